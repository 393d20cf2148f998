package com.drabefen.nativeapi.adaptor;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class SysParam {
}
