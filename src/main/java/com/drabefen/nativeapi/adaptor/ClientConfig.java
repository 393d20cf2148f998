package com.drabefen.nativeapi.adaptor;

public class ClientConfig {
    /** Addresses of the default (cloud) servers; never null. */
    public String[] lsDefServer;

    public ClientConfig(){
        lsDefServer = new String[0];
    }
}
