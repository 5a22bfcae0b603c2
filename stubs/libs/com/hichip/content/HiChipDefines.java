// Stand-in for the HiChip camera SDK's structures (a device SDK served by no registry). Each structure
// is packed little-endian by parseContent and read back by its constructor; the stand-in camera
// (HiCamera) reads the requests and writes the replies in the same layouts.
package com.hichip.content;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Locale;

public class HiChipDefines {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Day and time, 8 bytes: year (2), month, day, week day, hour, minute, second. */
    public static class STimeDay {
        private final Calendar time = Calendar.getInstance();

        public STimeDay(byte[] data, int offset) {
            ByteBuffer in = wrap(data);
            in.position(offset);
            int year = in.getShort();
            int month = in.get();
            int day = in.get();
            in.get();
            time.clear();
            time.set(year, month - 1, day, in.get(), in.get(), in.get());
        }

        public STimeDay(long millis) {
            time.setTimeInMillis(millis / 1000 * 1000);
        }

        public byte[] parseContent() {
            return buffer(8).putShort((short) time.get(Calendar.YEAR)).put((byte) (time.get(Calendar.MONTH) + 1))
                    .put((byte) time.get(Calendar.DAY_OF_MONTH)).put((byte) time.get(Calendar.DAY_OF_WEEK))
                    .put((byte) time.get(Calendar.HOUR_OF_DAY)).put((byte) time.get(Calendar.MINUTE))
                    .put((byte) time.get(Calendar.SECOND)).array();
        }

        public long getTimeInMillis() {
            return time.getTimeInMillis();
        }

        /** Moves the time by the given hours. */
        public void resetData(int hours) {
            time.add(Calendar.HOUR_OF_DAY, hours);
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                    time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
        }
    }

    /** Pan and tilt: channel, control (0 stop, 1 left, 2 right, 3 up, 4 down, 9/10 zoom), mode, speed, turn time. */
    public static class HI_P2P_S_PTZ_CTRL {
        public int u32Ctrl;

        public HI_P2P_S_PTZ_CTRL(byte[] data) {
            u32Ctrl = wrap(data).getInt(4);
        }

        public static byte[] parseContent(int channel, int ctrl, int mode, short speed, short turnTime) {
            return buffer(16).putInt(channel).putInt(ctrl).putInt(mode).putShort(speed).putShort(turnTime).array();
        }
    }

    /** A user and password: type (4), user (32), password (32). */
    public static class HI_P2P_S_AUTH {
        public static final int SIZE = 68;
        public String strUsername;
        public String strPassword;

        public HI_P2P_S_AUTH(byte[] data, int offset) {
            strUsername = text(data, offset + 4);
            strPassword = text(data, offset + 36);
        }

        private static String text(byte[] data, int offset) {
            int end = offset;
            while (end < offset + 32 && data[end] != 0) {
                end++;
            }
            return new String(data, offset, end - offset, UTF8);
        }

        public static byte[] parseContent(int type, String user, String password) {
            ByteBuffer out = buffer(SIZE).putInt(type);
            out.put(user.getBytes(UTF8), 0, Math.min(32, user.getBytes(UTF8).length));
            out.position(36);
            out.put(password.getBytes(UTF8), 0, Math.min(32, password.getBytes(UTF8).length));
            return out.array();
        }
    }

    /** A password change: the new user and password, then the current ones. */
    public static class HI_P2P_SET_AUTH {
        public HI_P2P_S_AUTH sNewAuth;
        public HI_P2P_S_AUTH sOldAuth;

        public HI_P2P_SET_AUTH(byte[] data) {
            sNewAuth = new HI_P2P_S_AUTH(data, 0);
            sOldAuth = new HI_P2P_S_AUTH(data, HI_P2P_S_AUTH.SIZE);
        }

        public static byte[] parseContent(byte[] newAuth, byte[] oldAuth) {
            return buffer(2 * HI_P2P_S_AUTH.SIZE).put(newAuth).put(oldAuth).array();
        }
    }

    /** Picture settings: channel, mirror, flip. */
    public static class HI_P2P_S_DISPLAY {
        public static final int SIZE = 12;
        public int u32Mirror;
        public int u32Flip;

        public HI_P2P_S_DISPLAY(byte[] data) {
            u32Mirror = wrap(data).getInt(4);
            u32Flip = wrap(data).getInt(8);
        }

        public static byte[] parseContent(int mirror, int flip) {
            return buffer(SIZE).putInt(0).putInt(mirror).putInt(flip).array();
        }
    }

    /** Motion detection: channel, then the area (number, enable, x, y, width, height, sensitivity). */
    public static class HI_P2P_S_MD_PARAM {
        public MdArea struArea;

        public HI_P2P_S_MD_PARAM(byte[] data) {
            struArea = new MdArea();
            struArea.u32Area = wrap(data).getInt(4);
        }

        public static class MdArea {
            public int u32Area;
        }
    }

    /** The recordings asked for: channel, start, end, type. */
    public static class HI_P2P_S_PB_LIST_REQ {
        public STimeDay sStartTime;
        public STimeDay sEndTime;

        public HI_P2P_S_PB_LIST_REQ(byte[] data) {
            sStartTime = new STimeDay(data, 4);
            sEndTime = new STimeDay(data, 12);
        }

        public static byte[] parseContent(int channel, long start, long end, int type) {
            return buffer(24).putInt(channel).put(new STimeDay(start).parseContent()).put(new STimeDay(end).parseContent())
                    .putInt(type).array();
        }
    }

    /** One recording: start, end, size in bytes, type. */
    public static class HI_P2P_FILE_INFO {
        public STimeDay sStartTime;
        public STimeDay sEndTime;
        public int u32size;

        public HI_P2P_FILE_INFO(byte[] data) {
            sStartTime = new STimeDay(data, 0);
            sEndTime = new STimeDay(data, 8);
            u32size = wrap(data).getInt(16);
        }

        public static int sizeof() {
            return 24;
        }

        public static byte[] parseContent(long start, long end, int size) {
            return buffer(sizeof()).put(new STimeDay(start).parseContent()).put(new STimeDay(end).parseContent()).putInt(size).array();
        }
    }

    /** A playback command: channel, command (3 pause/resume), the recording's start. */
    public static class HI_P2P_S_PB_PLAY_REQ {
        public short command;

        public HI_P2P_S_PB_PLAY_REQ(byte[] data) {
            command = wrap(data).getShort(4);
        }

        public static byte[] parseContent(int channel, short command, byte[] time) {
            return buffer(16).putInt(channel).putShort(command).putShort((short) 0).put(time, 0, 8).array();
        }
    }

    /** The camera's time zone: offset in minutes, then 1 when summer time is on. */
    public static class HI_P2P_S_TIME_ZONE {
        public static final int SIZE = 8;
        public int s32GMTDiff;
        public int u32DstMode;

        public HI_P2P_S_TIME_ZONE(byte[] data) {
            s32GMTDiff = wrap(data).getInt(0);
            u32DstMode = wrap(data).getInt(4);
        }

        public static byte[] parseContent(int gmtDiff, int dstMode) {
            return buffer(SIZE).putInt(gmtDiff).putInt(dstMode).array();
        }
    }
}
