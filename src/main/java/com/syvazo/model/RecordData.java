package com.syvazo.model;

/**
 * One row of the recording list: a recording (none in an empty group's placeholder), its start
 * time and whether it was watched.
 */
public class RecordData {

    private RecordFile file;
    private long time;
    private boolean click;
    private boolean header;

    public RecordFile getFile() {
        return file;
    }

    public void setFile(RecordFile file) {
        this.file = file;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
