package com.drabefen.nativeapi.adaptor;

/**
 * One entry of the room's document tree: a folder or a file, linked to its folder by guid.
 */
public class FileListItem {
    public String guid;
    public String guidParent;
    public String name;
    public boolean isDir;
    public long fileSize;
}
