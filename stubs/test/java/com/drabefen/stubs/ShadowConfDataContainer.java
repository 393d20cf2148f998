package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native meeting data (ConfDataContainer). Placeholder of the room stand-in's
 * shadow: only the room's document tree, from BoardServer.
 */
@Implements(ConfDataContainer.class)
public class ShadowConfDataContainer {

    @Implementation
    protected FileListItem[] getRoomFileList() {
        return BoardServer.roomFileList();
    }
}
