package com.drabefen.fastmeetingcloud.model.login;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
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
        return mServerAddress.equalsIgnoreCase(other.mServerAddress) && mServerPort.equals(other.mServerPort);
    }

    @Override
    public int hashCode() {
        return mServerAddress.toLowerCase().hashCode() * 31 + mServerPort.hashCode();
    }
}
