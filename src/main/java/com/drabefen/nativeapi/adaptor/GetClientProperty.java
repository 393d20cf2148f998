package com.drabefen.nativeapi.adaptor;

/**
 * Called by the native config channel to learn a device property; null when it is unknown.
 */
public interface GetClientProperty {
    String getPropertyValue(String property);
}
