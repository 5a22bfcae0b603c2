/*
 * Holds one recording's name, date and size, all fixed by the constructor, plus an SDK file-info
 * record that can be attached and replaced later.
 */
package com.syvazo.model;

import com.hichip.content.HiChipDefines;

/**
 * One recording on the camera's SD card.
 */
public class RecordFile {

    private String name;
    private String date;
    private int size;
    /**
     * The constructor does not set it, so it is null until setFile_info is called.
     */
    private HiChipDefines.HI_P2P_FILE_INFO file_info;

    public RecordFile(String name, String date, int size) {
        this.name = name;
        this.date = date;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public HiChipDefines.HI_P2P_FILE_INFO getFile_info() {
        return file_info;
    }

    public void setFile_info(HiChipDefines.HI_P2P_FILE_INFO file_info) {
        this.file_info = file_info;
    }
}
