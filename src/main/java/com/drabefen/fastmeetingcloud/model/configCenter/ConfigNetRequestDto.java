package com.drabefen.fastmeetingcloud.model.configCenter;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class ConfigNetRequestDto {
}
