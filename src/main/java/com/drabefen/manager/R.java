package com.drabefen.manager;

public final class R {

    public static final class drawable {
        public static final int disable_camera;

        static {
            disable_camera = 2130837726;
        }
    }

    public static final class string {
        public static final int app_name = 2131165266;
    }
}
