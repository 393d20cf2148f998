package com.drabefen.nativeapi.adaptor;

/**
 * The room's window layout.
 * Placeholder for the class another issue writes; only the members this branch uses.
 */
public class RoomWndState {

    public enum DataType {
        DATA_TYPE_WB(1),
        DATA_TYPE_APPSHARE(2),
        DATA_TYPE_MEDIASHARE(3);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
