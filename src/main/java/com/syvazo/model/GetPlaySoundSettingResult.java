/*
 * An empty type with no state and no behaviour of its own.
 */
package com.syvazo.model;

public class GetPlaySoundSettingResult {
}
