package com.syvazo.model;

/**
 * Posted when a language download has ended, well or not.
 */
public class LanguageDownloadFinishEvent {
}
