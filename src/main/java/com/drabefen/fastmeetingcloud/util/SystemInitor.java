package com.drabefen.fastmeetingcloud.util;

import android.content.res.XmlResourceParser;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class SystemInitor {
    private static SystemInitor instance = new SystemInitor();

    public static SystemInitor getInstance() {
        return instance;
    }

    public void initor(XmlResourceParser parser) {
    }
}
