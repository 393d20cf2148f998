package com.drabefen.manager.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBGraphicsObj;
import com.drabefen.nativeapi.adaptor.WbData;

import java.util.List;

/**
 * One whiteboard: its pages from the native side and the state of its view (bitmap of the
 * current page, zoom, offset, rotation, the stroke being drawn). WhiteBoardOperation and
 * WhiteBoardModel work on the fields directly.
 */
public class WhiteBoard extends BaseShareBean {

    /** The current page with its objects drawn, in bitmap coordinates (page / inSampleSize). */
    Bitmap bitmap;
    Canvas canvas;
    /** The view's size at the last fit. */
    Rect rect;
    float scale = 1f;
    int offsetX;
    int offsetY;
    /** The stroke being drawn and its points (bitmap coordinates). */
    WBGraphicsObj wbGraphicsObj;
    List<Point> pointList;
    WbData.PWBData pwbData;
    WbData.WBPageData wbPageData;
    /** The local picture file of a board opened from a picture, else null. */
    String localPath;
    double inSampleSize = 1;
    int whiteBoardBackgroundColor = Color.WHITE;
    Point firstPoint = new Point();
    Point secondPoint = new Point();
    boolean isBitmapDragLeft;
    boolean isBitmapDragTop;
    boolean isBitmapDragRight;
    boolean isBitmapDragBottom;
    int currentPage;
    private int totalPage;
    private int degrees;
    private boolean shouldRedraw;
    private int scaleMode = WhiteBoardOperation.getScaleMode();
    private float scrollPercentage;

    /** An empty board (id -1) that a view draws nothing for. */
    public WhiteBoard() {
        this(-1, null);
    }

    WhiteBoard(long id, String title) {
        setId(id);
        setTitle(title);
        setType(RoomWndState.DataType.DATA_TYPE_WB);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    int getDegrees() {
        return degrees;
    }

    void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    int getScaleMode() {
        return scaleMode;
    }

    /** The next draw fits the page to the view again. */
    void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        shouldRedraw = true;
    }

    boolean isShouldRedraw() {
        return shouldRedraw;
    }

    void setShouldRedraw() {
        shouldRedraw = true;
    }

    void setShouldRedrawFalse() {
        shouldRedraw = false;
    }

    /** How many view heights the scaled page takes, at least 1. */
    int getScreens() {
        if (bitmap == null || rect == null || rect.height() <= 0) {
            return 1;
        }
        return Math.max(1, (int) Math.ceil(bitmap.getHeight() * scale / rect.height()));
    }

    /** The view height the top of the view is in, from 0. */
    int getCurrentScreen() {
        if (rect == null || rect.height() <= 0) {
            return 0;
        }
        return -offsetY / rect.height();
    }

    /** Sets the scroll position to the top of a screen, kept within the page. */
    void calcScrollPercentage(int screen) {
        int screens = getScreens();
        screen = Math.max(0, Math.min(screen, screens - 1));
        scrollPercentage = screens == 1 ? 0 : screen * rect.height() / (bitmap.getHeight() * scale);
    }

    float getScrollPercentage() {
        return scrollPercentage;
    }
}
