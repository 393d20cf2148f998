package com.drabefen.nativeapi.adaptor;

/**
 * The room's window layout, shared by everyone in the room: a data layout showing one kind of
 * shared data, or a video layout split into several videos.
 */
public class RoomWndState {
    /**
     * Codes for wndMode.
     */
    public static final byte WND_MODE_DATA = 0;
    public static final byte WND_MODE_VIDEO = 1;

    public enum DataType {
        DATA_TYPE_NONE(0), DATA_TYPE_WB(1), DATA_TYPE_APPSHARE(2), DATA_TYPE_MEDIASHARE(3);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SplitStyle {
        SPLIT_STYLE_1(1), SPLIT_STYLE_4(4);

        private final int value;

        SplitStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public byte wndMode = WND_MODE_DATA;
    public DataType dataType = DataType.DATA_TYPE_NONE;
    public SplitStyle splitStyle = SplitStyle.SPLIT_STYLE_1;
}
