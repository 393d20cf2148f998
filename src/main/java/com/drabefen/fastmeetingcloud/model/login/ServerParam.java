package com.drabefen.fastmeetingcloud.model.login;

/**
 * A server the user entered: address and port (as text). Two are equal when both match.
 */
public class ServerParam {
    public String mServerAddress;
    public String mServerPort;

    public ServerParam(String address, String port) {
        mServerAddress = address;
        mServerPort = port;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServerParam)) {
            return false;
        }
        ServerParam other = (ServerParam) o;
        return String.valueOf(mServerAddress).equals(String.valueOf(other.mServerAddress))
                && String.valueOf(mServerPort).equals(String.valueOf(other.mServerPort));
    }

    @Override
    public int hashCode() {
        return (mServerAddress + ":" + mServerPort).hashCode();
    }
}
