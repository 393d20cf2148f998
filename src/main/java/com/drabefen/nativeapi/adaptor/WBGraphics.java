package com.drabefen.nativeapi.adaptor;

import android.graphics.Point;

/**
 * Whiteboard objects as the native whiteboard sends and receives them. Points are page
 * coordinates; colours are native (0x00BBGGRR) colours.
 */
public class WBGraphics {

    public enum WBObjectType {
        WB_OBJECT_TYPE_PENCIL(1),
        WB_OBJECT_TYPE_BEELINE(2),
        WB_OBJECT_TYPE_ARROW(3),
        WB_OBJECT_TYPE_MASKPENCIL(4),
        WB_OBJECT_TYPE_RECT(5),
        WB_OBJECT_TYPE_ELLIPSE(6),
        WB_OBJECT_TYPE_ROUNDRECT(7),
        WB_OBJECT_TYPE_PIC(8),
        WB_OBJECT_TYPE_LINE(9),
        WB_OBJECT_TYPE_TEXT(10);

        private final int value;

        WBObjectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WBLineStyle {
        WB_LINESTYLE_SOLID(0),
        WB_LINESTYLE_DASH(1);

        private final int value;

        WBLineStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class WBGraphicsObj {
        public int objType;
        /** Given by the native whiteboard when the object is added. */
        public long id;
    }

    /** An object made of points: lines, shapes (two corner points) and pictures. */
    public static class WBPointGraphics extends WBGraphicsObj {
        public Point[] point;
    }

    public static class WBLineGraphics extends WBPointGraphics {
        public int lineStyle;
        public long pointColor;
        public int pointWidth;
    }

    /** A pencil stroke is drawn as a line through its points. */
    public static class WBPencilGraphics extends WBLineGraphics {
    }

    public static class WBArrowGraphics extends WBLineGraphics {
    }

    public static class WBRectGraphics extends WBLineGraphics {
    }

    public static class WBEllipseGraphics extends WBLineGraphics {
    }

    public static class WBRoundRectGraphics extends WBLineGraphics {
    }

    /** A picture file; as a page background it has no points. */
    public static class WBPictureGraphics extends WBPointGraphics {
        public String fileName;
        public String fileGuid;
    }

    public static class WBTextGraphics extends WBGraphicsObj {
        public Point pos;
        public String text;
        public long color;
        public int size;
    }
}
