package com.drabefen.nativeapi.adaptor;

/**
 * A whiteboard's content as the native whiteboard hands it over in onInitWB: one document with its
 * pages, each page with its size, background and objects.
 */
public class WbData {

    public static class PWBData {
        public WBDocument document = new WBDocument();
    }

    public static class WBDocument {
        public String fileGuid;
        public WBPageData[] pageVector = new WBPageData[0];
    }

    public static class WBPageData {
        /** Pages count from 1. */
        public int pageIndex;
        public WBSize pageSize = new WBSize();
        /** Null for a blank page. */
        public WBGraphics.WBPictureGraphics bg;
        public WBGraphics.WBGraphicsObj[] graphicsobjList = new WBGraphics.WBGraphicsObj[0];
    }

    public static class WBSize {
        public int cx;
        public int cy;
    }
}
