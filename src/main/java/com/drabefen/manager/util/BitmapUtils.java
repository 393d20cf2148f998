/*
 * Draws whiteboard lines, arrows, shapes, pictures and text straight into a caller's bitmap, and
 * scales bitmaps or converts them to NV21 bytes. Each draw method wraps the bitmap in a new
 * Canvas, which needs a mutable bitmap, and keeps no state between calls, so later calls paint
 * over earlier ones. The line-based objects share one stroke paint built from the native colour
 * and width. The rectangle, ellipse, round rectangle and picture take their box from the first and
 * last point only.
 */
package com.drabefen.manager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.drabefen.nativeapi.adaptor.WBGraphics.WBArrowGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBEllipseGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBLineGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPictureGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBRectGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBRoundRectGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBTextGraphics;

/**
 * Draws whiteboard objects onto a page bitmap (points in bitmap coordinates) and converts
 * pictures for the camera path.
 */
public class BitmapUtils {

    public static Bitmap scaleImg(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }
        // Passing true filters while scaling, so shrinking does not give jagged edges.
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** NV21: the Y plane, then interleaved V and U for each 2x2 block. */
    public static byte[] bitmapToNV21(int width, int height, Bitmap bitmap) {
        // Reads width by height pixels from the top left, so the bitmap must be at least that
        // large.
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // The Y plane takes width*height bytes and the chroma half as many again. For 4x2 that is
        // 8 + 4 = 12 bytes, with chroma starting at index 8.
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                // These are the integer BT.601 studio-range weights, so Y falls in roughly
                // 16..235. Alpha is ignored, and the clamps guard the byte casts.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // One chroma pair is sampled at each even row and column. The length check stops
                // writing when a pair would overrun the array, which happens with odd sizes: 3x3
                // allots 4 chroma bytes but samples 4 pairs.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // V is written before U, which is the NV21 order.
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }

    private static Paint strokePaint(WBLineGraphics g) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The converted colour is opaque, so callers that want transparency must set alpha after
        // this.
        paint.setColor(ColorUtils.cppColorToJavaColor((int) g.pointColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(g.pointWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public static void drawLine(Bitmap bitmap, WBLineGraphics g) {
        drawLine(bitmap, g, 0xFF);
    }

    /** A smooth line through the points with the given alpha (0x7F for the mask pencil). */
    public static void drawLine(Bitmap bitmap, WBLineGraphics g, int alpha) {
        if (g.point.length == 0) {
            return;
        }
        Path path = new Path();
        Point previous = g.point[0];
        path.moveTo(previous.x, previous.y);
        for (int i = 1; i < g.point.length; i++) {
            Point now = g.point[i];
            // Each point is a control point and the curve ends halfway to the next one. For
            // (0,0),(10,0),(10,10) the path is quadTo (0,0)->(5,0), then (10,0)->(10,5).
            path.quadTo(previous.x, previous.y, (previous.x + now.x) / 2f, (previous.y + now.y) / 2f);
            previous = now;
        }
        // The curves stop at midpoints, so this reaches the real last point, (10,10) in that
        // example.
        path.lineTo(previous.x, previous.y);
        Paint paint = strokePaint(g);
        // This overrides the opaque alpha set by strokePaint.
        paint.setAlpha(alpha);
        new Canvas(bitmap).drawPath(path, paint);
    }

    /** A line from the first to the last point with a head at the last. */
    public static void drawArrow(Bitmap bitmap, WBArrowGraphics g) {
        if (g.point.length < 2) {
            return;
        }
        Point from = g.point[0];
        Point to = g.point[g.point.length - 1];
        Canvas canvas = new Canvas(bitmap);
        Paint paint = strokePaint(g);
        canvas.drawLine(from.x, from.y, to.x, to.y, paint);
        double angle = Math.atan2(to.y - from.y, to.x - from.x);
        // The head is four times the stroke width but at least 10; width 5 gives 20.
        float head = Math.max(10, g.pointWidth * 4);
        // Turning 150 degrees either way from the line's direction points both head strokes back
        // along the line.
        for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
            canvas.drawLine(to.x, to.y, (float) (to.x + head * Math.cos(angle + side)),
                    (float) (to.y + head * Math.sin(angle + side)), paint);
        }
    }

    private static RectF bounds(Point[] points) {
        if (points == null || points.length < 2) {
            return null;
        }
        Point a = points[0];
        Point b = points[points.length - 1];
        // Min and max order the corners whichever way the shape was dragged, so (30,40) and (10,5)
        // give left 10, top 5, right 30, bottom 40.
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public static void drawRect(Bitmap bitmap, WBRectGraphics g) {
        RectF rect = bounds(g.point);
        if (rect != null) {
            new Canvas(bitmap).drawRect(rect, strokePaint(g));
        }
    }

    public static void drawEllipse(Bitmap bitmap, WBEllipseGraphics g) {
        RectF rect = bounds(g.point);
        if (rect != null) {
            new Canvas(bitmap).drawOval(rect, strokePaint(g));
        }
    }

    public static void drawRoundRect(Bitmap bitmap, WBRoundRectGraphics g) {
        RectF rect = bounds(g.point);
        if (rect != null) {
            // The corner radius is a fixed 20 on both axes, whatever the stroke width.
            new Canvas(bitmap).drawRoundRect(rect, 20, 20, strokePaint(g));
        }
    }

    /** The picture file of the object's document, stretched over its two points. */
    public static void drawPicture(Bitmap bitmap, WBPictureGraphics g) {
        RectF rect = bounds(g.point);
        // The picture is decoded at full size before the box is checked, so a background without
        // points is read and then not drawn.
        Bitmap picture = BitmapFactory.decodeFile(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH
                + FileShareUtils.changeFileGuidForPath(g.fileGuid) + "/" + g.fileName);
        if (rect == null || picture == null) {
            return;
        }
        // A null source rectangle stretches the whole picture over the box.
        new Canvas(bitmap).drawBitmap(picture, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public static void drawText(Bitmap bitmap, WBTextGraphics g) {
        if (g.text == null || g.pos == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorUtils.cppColorToJavaColor((int) g.color));
        // A size of 0 or less falls back to 24.
        paint.setTextSize(g.size > 0 ? g.size : 24);
        Rect textBounds = new Rect();
        paint.getTextBounds(g.text, 0, g.text.length(), textBounds);
        // The bounds top is negative above the baseline, so this treats pos as the top of the
        // text. With pos.y 100 and top -18, the baseline is 118.
        new Canvas(bitmap).drawText(g.text, g.pos.x, g.pos.y - textBounds.top, paint);
    }
}
