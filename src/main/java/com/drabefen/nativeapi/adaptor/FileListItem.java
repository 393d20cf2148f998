package com.drabefen.nativeapi.adaptor;

/**
 * One entry of the room's document tree: a folder or a file.
 * Placeholder for the class another issue writes; only the members this branch uses.
 */
public class FileListItem {
    public String guid;
    public String guidParent;
    public String name;
    public boolean isDir;
}
