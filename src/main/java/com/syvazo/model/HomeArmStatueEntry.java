package com.syvazo.model;

public class HomeArmStatueEntry {
}
