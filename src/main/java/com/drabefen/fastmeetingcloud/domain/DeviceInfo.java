package com.drabefen.fastmeetingcloud.domain;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class DeviceInfo {
}
