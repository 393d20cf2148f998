package com.drabefen.nativeapi.adaptor;

/**
 * serverPort counts only while setServerPort is true; otherwise the default server's port is used.
 */
public class NetworkParam {
    public boolean setServerPort;
    public int serverPort;
}
