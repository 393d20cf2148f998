package com.drabefen.manager.share;

import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's document tree (folders and files) as the native side keeps it. The top folder's
 * parent is the null guid.
 */
public class DocManager {

    public static final String NULL_GUID = "00000000,0000,0000,00,00,00,00,00,00,00,00";

    /**
     * Told when the room adds or removes a folder or file.
     */
    public interface DocListListener {
        void onDocListChanged();
    }

    private static FileListItem[] items = new FileListItem[0];
    private static final List<DocListListener> listeners = new ArrayList<>();

    public static synchronized void addDocListListener(DocListListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeDocListListener(DocListListener listener) {
        listeners.remove(listener);
    }

    /** At the end of a meeting: its screens stop listening. */
    public static synchronized void clearDocListListeners() {
        listeners.clear();
    }

    /** The room's tree changed: the listeners read it again. */
    public static void notifyDocListChanged() {
        List<DocListListener> copy;
        synchronized (DocManager.class) {
            copy = new ArrayList<>(listeners);
        }
        for (DocListListener listener : copy) {
            listener.onDocListChanged();
        }
    }

    /**
     * Reads the room's tree again and lists the entries of a folder, in the room's order.
     */
    public static synchronized List<FileListItem> getCurDocList(String parentGuid) {
        FileListItem[] list = ConfDataContainer.getInstance().getRoomFileList();
        items = list != null ? list : new FileListItem[0];
        List<FileListItem> folder = new ArrayList<>();
        for (FileListItem item : items) {
            if (item.guidParent != null && item.guidParent.equals(parentGuid)) {
                folder.add(item);
            }
        }
        return folder;
    }

    /** The top folder's guid, or the null guid while the tree is not read. */
    public static synchronized String getRootDirGuid() {
        for (FileListItem item : items) {
            if (item.isDir && NULL_GUID.equals(item.guidParent)) {
                return item.guid;
            }
        }
        return NULL_GUID;
    }

    /** The entry with this guid as last read, or null. */
    public static synchronized FileListItem getFileListItem(String guid) {
        for (FileListItem item : items) {
            if (item.guid.equals(guid)) {
                return item;
            }
        }
        return null;
    }
}
