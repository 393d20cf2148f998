package com.drabefen.manager.util;

import android.os.Environment;

import java.io.File;

/**
 * Fixed places of the meeting's files.
 */
public class MeetingConstants {

    /**
     * Whiteboard page pictures, one folder per document (FileShareUtils.changeFileGuidForPath of
     * its guid). Ends with a separator.
     */
    public static final String WHITE_BOARD_PICTURE_FOLDER_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Hst" + File.separator + "whiteboard" + File.separator;
}
