package com.syvazo.model;

public class HueEntry {
}
