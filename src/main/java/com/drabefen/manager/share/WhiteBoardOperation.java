/*
 * Renders a shared whiteboard page onto Android bitmaps and canvases and maps touch input back
 * onto page data. redrawBitmap builds a board's bitmap from a background image or a blank fill,
 * then replays the page's graphics objects onto it. fitBitmapForRect, zoom, move and judgeOffset
 * keep the board's scale and offsets, which onDraw uses to place that bitmap in the view. A pencil
 * stroke goes willDraw, then drawing per move, then drawed, which hands it to the model. Stored
 * points are in bitmap coordinates (page coordinates divided by inSampleSize), and
 * resetPointInPage recomputes that divisor and rescales them.
 */
package com.drabefen.manager.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.BitmapUtils;
import com.drabefen.manager.util.ColorUtils;
import com.drabefen.manager.util.FileShareUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.MeetingConstants;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBArrowGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBEllipseGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBGraphicsObj;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBLineGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBLineStyle;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBObjectType;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPencilGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPictureGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPointGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBRectGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBRoundRectGraphics;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBTextGraphics;
import com.drabefen.nativeapi.adaptor.WbData.WBPageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static: per-board state lives in the WhiteBoard passed to each call, while the
 * model reference and the scale, offset and decode modes are shared by all boards.
 */
public class WhiteBoardOperation {
    /**
     * 图片的不同缩放显示方法
     */
    public static final int SCALE_SCALING = 0;
    /**
     * SCALE_CUT has no branch of its own in fitBitmapForRect; it and any unknown value take the
     * last branch, which uses the larger ratio so the image covers the whole rect and is cropped
     * on one axis.
     */
    public static final int SCALE_CUT = 1;
    /**
     * Fit width always takes the width ratio, while fit page takes the smaller ratio and turns off
     * every drag flag.
     */
    public static final int SCALE_TV_FIT_WIDTH = 2;
    public static final int SCALE_TV_FIT_PAGE = 3;
    /**
     * 适配页面时候图片是居中的还是紧靠顶部的
     */
    public static final int OFFSET_CENTER = 0;
    public static final int OFFSET_TOP = 1;
    /**
     * 图片解码的不同方式
     */
    public static final int DECODE_MEMORY = 0;
    /**
     * In screen mode redrawBitmap decodes through the ForRect helper, resetPointInPage uses
     * calculateSampleForScreen, and onDraw draws into a destination RectF, so the matrix is not
     * used for the bitmap in that mode.
     */
    public static final int DECODE_SCREEN = 1;

    private static final String TAG = "WhiteBoardOperation";
    /**
     * The handler ignores what and content, so any message sent to it has the same effect.
     */
    private static final int HANDLE_UPDATE_MESSAGE = 0;
    /**
     * Null until setWhiteBoardModel and again after releaseObj; every use is guarded, so with no
     * model, notifications and removals are skipped.
     */
    private static WhiteBoardModel whiteBoardModel = null;
    /**
     * pageFlipOver only flips when the y0 it gets is above 300 or below -300.
     */
    private static final int DEFAULT_SLIP_DISTANCE = 300;
    // 图片显示方式,缩放适应页面
    protected static int scaleMode = SCALE_SCALING;
    // 适配页面时候图片是居中的还是紧靠顶部的
    protected static int offsetMode = OFFSET_CENTER;
    // 图片解码方式, 按照内存解码
    protected static int decodeMode = DECODE_MEMORY;

    /**
     * Built with no Looper, so it runs on the looper of the thread that loads this class. It
     * always calls updateRect with id 0, not the id of the board that posted the message.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (whiteBoardModel != null) {
                whiteBoardModel.updateRect(0);
            }
        }
    };

    /**
     * Stores the shared default and pushes the mode into every board that WhiteBoardManager lists,
     * without refitting or posting a refresh; the package overload below changes one board and
     * posts an update.
     */
    public static void setScaleMode(int mode) {
        scaleMode = mode;
        for (WhiteBoard whiteBoard : WhiteBoardManager.getWhiteBoardList()) {
            whiteBoard.setScaleMode(mode);
        }
    }

    /**
     * Boards with no bitmap are skipped, because fitting needs the bitmap size. The refresh is
     * posted through the handler rather than calling updateRect directly.
     */
    static void setScaleMode(WhiteBoard whiteBoard, int scaleMode) {
        if (whiteBoard == null || whiteBoard.bitmap == null) {
            return;
        }
        whiteBoard.setScaleMode(scaleMode);
        handler.sendEmptyMessage(HANDLE_UPDATE_MESSAGE);
    }

    /**
     * Returns the shared default only; a board whose mode was set through the one-board overload
     * may hold a different value in getScaleMode().
     */
    protected static int getScaleMode() {
        return scaleMode;
    }

    public static void setOffsetMode(int mode) {
        offsetMode = mode;
    }

    public static void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    /**
     * All three modes go back to their defaults before the model is stored, so a new model starts
     * from scaling, centered and memory decoding, whatever was set earlier.
     */
    protected static void setWhiteBoardModel(WhiteBoardModel model) {

        scaleMode = SCALE_SCALING;
        offsetMode = OFFSET_CENTER;
        // 图片解码方式, 按照内存解码
        decodeMode = DECODE_MEMORY;

        whiteBoardModel = model;

    }

    /**
     * 绘制白板图片以及正在绘制的笔迹
     */
    public static void onDraw(WhiteBoard whiteBoard, Canvas canvas, Matrix matrix, Rect rect) {
        // Nothing is drawn until redrawBitmap has produced a bitmap.
        if (whiteBoard.bitmap != null) {
            // The canvas is kept so that zoom can read its maximum bitmap size; zoom does nothing
            // before the first draw.
            if (whiteBoard.canvas != canvas) {
                whiteBoard.canvas = canvas;
            }
            // 旋转矩阵
            int bitmapWidth = whiteBoard.bitmap.getWidth();
            int bitmapHeight = whiteBoard.bitmap.getHeight();
            // setRotate replaces whatever the matrix held, and the rotation pivots on the bitmap's
            // own center before any scale or translation.
            matrix.setRotate(whiteBoard.getDegrees(), bitmapWidth / 2, bitmapHeight / 2);

            // The board is refitted on the first draw, when the view size changes, or when the
            // board asks for a redraw. A plain pan or zoom keeps its scale and offsets.
            if (whiteBoard.rect == null || whiteBoard.rect.width() != rect.width() || whiteBoard.rect.height() != rect.height() || whiteBoard.isShouldRedraw()) {
                // 重置屏幕大小变化标志
                whiteBoard.setShouldRedrawFalse();
                whiteBoard.rect = new Rect(0, 0, rect.width(), rect.height());
                fitBitmapForRect(whiteBoard);
            }
            Paint paint = new Paint();

            // In memory mode a bitmap point is rotated, then scaled, then shifted. With scale 0.5
            // and offsetX 40, bitmap x 200 lands at 140 in the view.
            if (decodeMode == DECODE_MEMORY) {
                // 缩放矩阵
                matrix.postScale(whiteBoard.scale, whiteBoard.scale);
                // 平移矩阵
                matrix.postTranslate(whiteBoard.offsetX, whiteBoard.offsetY);

                paint.setFilterBitmap(true);
                canvas.drawBitmap(whiteBoard.bitmap, matrix, paint);
            } else {
                // The destination is the scaled bitmap size placed at the offsets. With offsetX
                // 40, width 1000 and scale 0.5, it spans x 40 to 540.
                RectF rectf = new RectF(whiteBoard.offsetX, whiteBoard.offsetY, whiteBoard.offsetX
                        + (whiteBoard.bitmap.getWidth() * whiteBoard.scale), whiteBoard.offsetY
                        + (whiteBoard.bitmap.getHeight() * whiteBoard.scale));
                paint.setFilterBitmap(true);
                canvas.drawBitmap(whiteBoard.bitmap, null, rectf, paint);
            }

            // The in-progress stroke is painted over the view every frame and is not written into
            // the bitmap until drawed hands it to the model.
            if (whiteBoard.wbGraphicsObj != null) {
                // 直接在画布上绘制正在进行的笔迹
                drawViewGraphics(whiteBoard, canvas, matrix, paint);
            }
        }
    }

    //正在绘制时刷新操作
    private static void drawViewGraphics(WhiteBoard whiteBoard, Canvas canvas, Matrix matrix, Paint paint) {
        // Only pencil strokes are shown live; any other in-progress type draws nothing here.
        if (whiteBoard.wbGraphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue()) {
            Path path = null;
            Point previous = null;
            if (whiteBoard.pointList != null) {
                for (Point p : whiteBoard.pointList) {
                    // Bitmap coordinates are mapped to view coordinates with the same scale and
                    // offset as the bitmap, without rotation. With scale 0.5 and offsetX 20, x 100
                    // becomes 70.
                    Point now = new Point((int) (p.x * whiteBoard.scale + whiteBoard.offsetX), (int) (p.y * whiteBoard.scale + whiteBoard.offsetY));
                    if (path == null) {
                        path = new Path();
                        path.moveTo(now.x, now.y);
                        previous = now;
                        continue;
                    }
                    //贝塞尔曲线
                    path.quadTo(previous.x, previous.y, (previous.x + now.x) / 2, (previous.y + now.y) / 2);
                    previous = now;
                }
                //终点有延迟的话 弥补
                path.lineTo(previous.x, previous.y);
                WBGraphics.WBPencilGraphics lineGraphics = (WBGraphics.WBPencilGraphics) whiteBoard.wbGraphicsObj;
                paint.setColor(ColorUtils.cppColorToJavaColor((int) lineGraphics.pointColor));
                paint.setStyle(Paint.Style.STROKE);
                // Width is stored in bitmap units and scaled for the view, so width 10 at scale
                // 0.5 is drawn 5 wide.
                paint.setStrokeWidth(lineGraphics.pointWidth * whiteBoard.scale);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * The bitmap is rebuilt from scratch: first a background, then every stored graphics object
     * replayed on top, so any earlier drawing on the old bitmap is discarded.
     */
    protected static void redrawBitmap(WhiteBoard whiteBoard) {
        // 先绘制图片到bitmap上，再在图片上绘制图元
        if (whiteBoard.wbPageData.bg != null) {
            // With no local path, the background's file name decides whether a file is decoded or
            // a blank page is filled.
            if (whiteBoard.localPath == null) {
                // For a file name in an unsupported format a blank page is made at page size
                // divided by inSampleSize. A 1920x1080 page with inSampleSize 2 gives 960x540, and
                // the int casts drop any fraction.
                if (!FileShareUtils.isSupportFormatByFileName(whiteBoard.wbPageData.bg.fileName)) {
                    if (whiteBoard.wbPageData.pageSize.cx > 0 && whiteBoard.wbPageData.pageSize.cy > 0) {
                        int currentBitmapWidth = (int) (whiteBoard.wbPageData.pageSize.cx / whiteBoard.inSampleSize);
                        int currentBitmapHeight = (int) (whiteBoard.wbPageData.pageSize.cy / whiteBoard.inSampleSize);
                        whiteBoard.bitmap = null;
                        whiteBoard.bitmap = Bitmap.createBitmap(currentBitmapWidth, currentBitmapHeight, Bitmap.Config.ARGB_8888);
                    } else {
                        whiteBoard.bitmap = null;
                        // When the page size is unknown, a fixed 1280x720 blank page is used.
                        whiteBoard.bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                    }
                    Canvas canvas = new Canvas(whiteBoard.bitmap);
                    canvas.drawColor(whiteBoard.whiteBoardBackgroundColor);
                } else {
                    // The path is the picture folder constant, the document's converted file guid,
                    // "/", then the background file name.
                    if (whiteBoard.wbPageData.pageSize.cx > 0 && whiteBoard.wbPageData.pageSize.cy > 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH);
                        sb.append(FileShareUtils.changeFileGuidForPath(whiteBoard.pwbData.document.fileGuid));
                        sb.append("/");
                        sb.append(whiteBoard.wbPageData.bg.fileName);
                        if (decodeMode == DECODE_MEMORY) {
                            whiteBoard.bitmap = null;
                            whiteBoard.bitmap = FileShareUtils.decodeSampledBitmapFromFileForMemory(sb.toString());
                        } else {
                            whiteBoard.bitmap = null;
                            whiteBoard.bitmap = FileShareUtils.decodeSampledBitmapFromFileForRect(sb.toString());
                        }
                    } else {
                        whiteBoard.bitmap = null;
                        whiteBoard.bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(whiteBoard.bitmap);
                        canvas.drawColor(whiteBoard.whiteBoardBackgroundColor);
                    }
                }
            } else {
                // 从本地路径解码图片
                if (decodeMode == DECODE_MEMORY) {
                    // A local path is decoded as given, without the format check.
                    whiteBoard.bitmap = null;
                    whiteBoard.bitmap = FileShareUtils.decodeSampledBitmapFromFileForMemory(whiteBoard.localPath);
                } else {
                    whiteBoard.bitmap = null;
                    whiteBoard.bitmap = FileShareUtils.decodeSampledBitmapFromFileForRect(whiteBoard.localPath);
                }
            }

            // A failed decode leaves the bitmap null and returns before the graphics replay and
            // the update, so onDraw and the touch methods then do nothing for this board.
            if (whiteBoard.bitmap == null) {
                return;
            }
            // copy with mutable set to true yields a mutable ARGB_8888 bitmap; the blank branches
            // already get mutable ones from createBitmap.
            whiteBoard.bitmap = whiteBoard.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            // With no background at all, the page is blank at page size over inSampleSize, or
            // 1280x720 when the size is unknown.
            if (whiteBoard.wbPageData.pageSize.cx > 0 && whiteBoard.wbPageData.pageSize.cy > 0) {
                int currentBitmapWidth = (int) (whiteBoard.wbPageData.pageSize.cx / whiteBoard.inSampleSize);
                int currentBitmapHeight = (int) (whiteBoard.wbPageData.pageSize.cy / whiteBoard.inSampleSize);
                whiteBoard.bitmap = null;
                whiteBoard.bitmap = Bitmap.createBitmap(currentBitmapWidth, currentBitmapHeight, Bitmap.Config.ARGB_8888);
            } else {
                whiteBoard.bitmap = null;
                whiteBoard.bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(whiteBoard.bitmap);
            canvas.drawColor(whiteBoard.whiteBoardBackgroundColor);
        }

        // Graphics are drawn in list order, so later objects paint over earlier ones. drawGraphics
        // also notifies the model once per object.
        for (WBGraphicsObj graphicsObj : whiteBoard.wbPageData.graphicsobjList) {
            drawGraphics(whiteBoard, graphicsObj);
        }

        // This runs even with an empty graphics list, so the board is refreshed at least once.
        if (whiteBoardModel != null) {
            whiteBoardModel.updateRect(whiteBoard.getId());
        }
    }

    /**
     * Only updates page data and leaves the bitmap unchanged. If no page has this index, the
     * object is dropped with no effect.
     */
    protected static void addGraphics(WhiteBoard whiteBoard, int page, WBGraphicsObj graphicsObj) {
        for (WBPageData pageData : whiteBoard.pwbData.document.pageVector) {
            // 是本页数据才进行计算
            if (pageData.pageIndex == page) {
                // 按采样比例转换点的坐标
                if (whiteBoard.inSampleSize != 1 && graphicsObj instanceof WBPointGraphics) {
                    // A point object's points are divided in place, from page coordinates to
                    // bitmap coordinates.
                    for (Point point : ((WBPointGraphics) graphicsObj).point) {
                        // The int cast truncates. With inSampleSize 1.5, x 301 becomes 200.
                        point.x = (int) (point.x / whiteBoard.inSampleSize);
                        point.y = (int) (point.y / whiteBoard.inSampleSize);
                    }
                }
                // 将新的绘制对象加入之前的集合中
                List<WBGraphicsObj> wbGraphicsObjs = new ArrayList<WBGraphicsObj>();
                wbGraphicsObjs.addAll(Arrays.asList(pageData.graphicsobjList));
                wbGraphicsObjs.add(graphicsObj);

                pageData.graphicsobjList = wbGraphicsObjs.toArray(new WBGraphicsObj[wbGraphicsObjs.size()]);
                // Only the first page with this index is changed.
                break;
            }
        }
    }

    /**
     * Removes only the first object whose id matches; any duplicate ids remain.
     */
    protected static void removeGraphics(WhiteBoard whiteBoard, int page, long graphicsObjId) {
        for (WBPageData pageData : whiteBoard.pwbData.document.pageVector) {
            // 是本页数据才进行计算
            if (pageData.pageIndex == page) {
                List<WBGraphicsObj> wbGraphicsObjs = new ArrayList<WBGraphicsObj>();
                wbGraphicsObjs.addAll(Arrays.asList(pageData.graphicsobjList));
                // 在原有基础上移除元素
                WBGraphicsObj tempGraphicsObj = null;
                for (WBGraphicsObj graphicsObj : wbGraphicsObjs) {
                    if (graphicsObj.id == graphicsObjId) {
                        tempGraphicsObj = graphicsObj;
                        break;
                    }
                }
                // With no match, the loop has visited every element without a null, so
                // remove(null) leaves the list unchanged.
                wbGraphicsObjs.remove(tempGraphicsObj);

                pageData.graphicsobjList = wbGraphicsObjs.toArray(new WBGraphicsObj[wbGraphicsObjs.size()]);
                break;
            }
        }
    }

    /**
     * Unlike removeGraphics, every object whose id is in the list is removed, duplicates included.
     */
    protected static void removeGraphicsList(WhiteBoard whiteBoard, int page,
            List<Long> graphicsObjIds) {
        for (WBPageData pageData : whiteBoard.pwbData.document.pageVector) {
            // 是本页数据才进行计算
            if (pageData.pageIndex == page) {
                List<WBGraphicsObj> wbGraphicsObjs = new ArrayList<WBGraphicsObj>();
                wbGraphicsObjs.addAll(Arrays.asList(pageData.graphicsobjList));
                List<WBGraphicsObj> beRemoveObjs = new ArrayList<WBGraphicsObj>();
                for (WBGraphicsObj obj : pageData.graphicsobjList) {
                    for (Long id : graphicsObjIds) {
                        // obj.id == id unboxes the Long, so the ids are compared by number, not by
                        // reference.
                        if (obj.id == id) {
                            beRemoveObjs.add(obj);
                        }
                    }
                }
                // removeAll drops every occurrence, so an object added twice by matching ids is
                // still removed only once.
                wbGraphicsObjs.removeAll(beRemoveObjs);
                pageData.graphicsobjList = wbGraphicsObjs.toArray(new WBGraphicsObj[wbGraphicsObjs.size()]);
                break;
            }
        }
    }


    /**
     * 放大后反推出真正绘制一点的位置
     */
    public static void willDraw(WhiteBoard whiteBoard, int type, int color, int x0, int y0) {
        // Subtracting the offsets gives a position in the scaled bitmap; dividing by scale later
        // gives bitmap coordinates.
        int realX = x0 - whiteBoard.offsetX;
        int realY = y0 - whiteBoard.offsetY;
        // Touches outside the scaled bitmap, or with no bitmap yet, are ignored entirely.
        if (whiteBoard.bitmap == null || !WhiteBoardOperation.isDrawInBitmap(whiteBoard, realX, realY)) {
            return;
        }

        switch (type) {
            // Starts a new stroke and replaces any unfinished one. With x0 500, offsetX 100 and
            // scale 2, the first point's x is 200.
            case 7:
                whiteBoard.wbGraphicsObj = new WBPencilGraphics();
                WBPencilGraphics wbPencilGraphics = (WBPencilGraphics) whiteBoard.wbGraphicsObj;
                wbPencilGraphics.lineStyle = WBLineStyle.WB_LINESTYLE_SOLID.getValue();
                wbPencilGraphics.objType = WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue();
                wbPencilGraphics.pointColor = ColorUtils.javaColorToCppColor(color);
                whiteBoard.pointList = new ArrayList<>();
                // The stroke width is fixed at 10 bitmap units.
                wbPencilGraphics.pointWidth = 10;
                Point point = new Point((int) (realX / whiteBoard.scale), (int) (realY / whiteBoard.scale));
                whiteBoard.pointList.add(point);
                break;
            // Every point-based object whose bounding box strictly contains the touch is collected
            // for removal.
            case 2:
                List<Long> beRemoveId = new ArrayList<Long>();
                for (WBGraphicsObj graphicsObj : whiteBoard.wbPageData.graphicsobjList) {
                    if (!(graphicsObj instanceof WBPointGraphics)) {
                        continue;
                    }
                    WBPointGraphics lineGraphics = (WBPointGraphics) graphicsObj;
                    // Minimums start at MAX_VALUE and maximums at 0, so with no points the box
                    // stays empty and never matches.
                    int top = Integer.MAX_VALUE;
                    int left = Integer.MAX_VALUE;
                    int right = 0;
                    int bottom = 0;
                    for (Point p : lineGraphics.point) {
                        if (left >= p.x) {
                            left = p.x;
                        }
                        if (top >= p.y) {
                            top = p.y;
                        }
                        if (right <= p.x) {
                            right = p.x;
                        }
                        if (bottom <= p.y) {
                            bottom = p.y;

                        }
                    }
                    // The test is strict and in bitmap coordinates, so an object whose points all
                    // share one x or one y can never be hit.
                    if (realX / whiteBoard.scale > left && realX / whiteBoard.scale < right && realY / whiteBoard.scale > top && realY / whiteBoard.scale < bottom) {
                        beRemoveId.add(graphicsObj.id);
                    }
                }
                if (beRemoveId.size() > 0 && whiteBoardModel != null) {
                    // Deletion goes through the model with the flag true; this method does not
                    // edit the page list itself.
                    whiteBoardModel.removeWBObjects(whiteBoard.id, whiteBoard.currentPage, beRemoveId, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 正在绘制中
     */
    public static void drawing(WhiteBoard whiteBoard, int type, int x0, int y0) {

        // Uses the same view to bitmap mapping as willDraw.
        int realX = x0 - whiteBoard.offsetX;
        int realY = y0 - whiteBoard.offsetY;
        if (whiteBoard.bitmap == null || !WhiteBoardOperation.isDrawInBitmap(whiteBoard, realX, realY)) {
            return;
        }
        switch (type) {
            case 7:
                // Points are added only to a stroke that willDraw started. Moves outside the
                // bitmap are dropped, so the stroke jumps straight between in-bounds points.
                if (whiteBoard.wbGraphicsObj != null) {
                    WBPencilGraphics wbGraphicsObj = (WBPencilGraphics) whiteBoard.wbGraphicsObj;
                    Point point = new Point((int) (realX / whiteBoard.scale), (int) (realY / whiteBoard.scale));
                    whiteBoard.pointList.add(point);
                } else {
                    return;
                }
                break;
            // Repeats the erase hit-test on every move, so dragging removes each object passed
            // over.
            case 2:
                List<Long> beRemoveId = new ArrayList<Long>();
                for (WBGraphicsObj graphicsObj : whiteBoard.wbPageData.graphicsobjList) {
                    if (!(graphicsObj instanceof WBPointGraphics)) {
                        continue;
                    }
                    WBPointGraphics lineGraphics = (WBPointGraphics) graphicsObj;
                    int top = Integer.MAX_VALUE;
                    int left = Integer.MAX_VALUE;
                    int right = 0;
                    int bottom = 0;
                    for (Point p : lineGraphics.point) {
                        if (left >= p.x) {
                            left = p.x;
                        }
                        if (top >= p.y) {
                            top = p.y;
                        }
                        if (right <= p.x) {
                            right = p.x;
                        }
                        if (bottom <= p.y) {
                            bottom = p.y;

                        }
                    }
                    if (realX / whiteBoard.scale > left && realX / whiteBoard.scale < right && realY / whiteBoard.scale > top && realY / whiteBoard.scale < bottom) {
                        beRemoveId.add(graphicsObj.id);
                    }
                }
                if (beRemoveId.size() > 0 && whiteBoardModel != null) {
                    whiteBoardModel.removeWBObjects(whiteBoard.id, whiteBoard.currentPage, beRemoveId, true);
                }
                break;
            default:
                break;
        }
        // Refreshing after each accepted move lets onDraw repaint the live stroke; moves outside
        // the bitmap return early and skip it.
        if (whiteBoardModel != null) {
            whiteBoardModel.updateRect(whiteBoard.getId());
        }
    }

    /**
     * 绘制完毕并发送消息
     */
    public static void drawed(WhiteBoard whiteBoard, int type, boolean isCanDraw) {
        switch (type) {
            case 7:
                // When drawing is not allowed, the stroke is discarded without being sent.
                if (!isCanDraw) {
                    whiteBoard.wbGraphicsObj = null;
                    whiteBoard.pointList = null;
                } else {
                    if (whiteBoard.wbGraphicsObj == null) {
                        return;
                    }
                    WBPencilGraphics wbPencilGraphics = ((WBPencilGraphics) whiteBoard.wbGraphicsObj);
                    // 将点的坐标转化为原图上的位置
                    if (whiteBoard.inSampleSize != 1) {
                        for (Point point : whiteBoard.pointList) {
                            point.x = (int) (point.x * whiteBoard.inSampleSize);
                            point.y = (int) (point.y * whiteBoard.inSampleSize);
                        }
                    }
                    // The array holds the same Point objects, now in page coordinates.
                    wbPencilGraphics.point = whiteBoard.pointList.toArray(new Point[whiteBoard.pointList.size()]);
                    if (whiteBoardModel != null) {
                        // The model receives the finished object; with no model the stroke is
                        // simply dropped when the state is cleared below.
                        whiteBoardModel.addWbObject(whiteBoard.id, whiteBoard.currentPage, whiteBoard.wbGraphicsObj, true);
                    }
                    // Clearing these stops onDraw showing the live preview.
                    whiteBoard.wbGraphicsObj = null;
                    whiteBoard.pointList = null;
                }
                break;
            default:
                // Any other type only clears in-progress state.
                whiteBoard.wbGraphicsObj = null;
                whiteBoard.pointList = null;
                break;
        }
    }

    private static boolean isDrawInBitmap(WhiteBoard whiteBoard, int realX, int realY) {
        // Bounds are inclusive and ignore rotation. A 1000-wide bitmap at scale 0.5 accepts realX
        // 0 through 500.
        if (realX < 0 || realY < 0 || realX > whiteBoard.bitmap.getWidth() * whiteBoard.scale || realY > whiteBoard.bitmap.getHeight() * whiteBoard.scale) {
            return false;
        }
        return true;
    }

    /**
     * Paints one object onto the board's bitmap by objType. Pencil, straight line and line types
     * all go through drawLine, the mask pencil passes an extra 0x7F argument, and an unknown type
     * draws nothing but still notifies the model.
     */
    protected static void drawGraphics(WhiteBoard whiteBoard, WBGraphicsObj graphicsObj) {
        if (graphicsObj == null || whiteBoard.bitmap == null) {
            return;
        }
        // A point-based object with no points is skipped, and the model is not notified for it.
        if (graphicsObj instanceof WBPointGraphics) {
            if (((WBPointGraphics) graphicsObj).point == null) {
                return;
            }
        }

        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_BEELINE.getValue()) {
            BitmapUtils.drawLine(whiteBoard.bitmap, (WBLineGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_ARROW.getValue()) {
            BitmapUtils.drawArrow(whiteBoard.bitmap, (WBArrowGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue()) {
            BitmapUtils.drawLine(whiteBoard.bitmap, (WBLineGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_MASKPENCIL.getValue()) {
            BitmapUtils.drawLine(whiteBoard.bitmap, (WBLineGraphics) graphicsObj, 0x7F);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_RECT.getValue()) {
            BitmapUtils.drawRect(whiteBoard.bitmap, (WBRectGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_ELLIPSE.getValue()) {
            BitmapUtils.drawEllipse(whiteBoard.bitmap, (WBEllipseGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_ROUNDRECT.getValue()) {
            BitmapUtils.drawRoundRect(whiteBoard.bitmap, (WBRoundRectGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_PIC.getValue()) {
            BitmapUtils.drawPicture(whiteBoard.bitmap, (WBPictureGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_LINE.getValue()) {
            BitmapUtils.drawLine(whiteBoard.bitmap, (WBLineGraphics) graphicsObj);
        }
        if (graphicsObj.objType == WBObjectType.WB_OBJECT_TYPE_TEXT.getValue()) {
            BitmapUtils.drawText(whiteBoard.bitmap, (WBTextGraphics) graphicsObj);
        }

        if (whiteBoardModel != null) {
            whiteBoardModel.updateRect(whiteBoard.getId());
        }
    }

    /**
     * Picks scale from the ratios of view size to bitmap size for the board's own mode, then
     * places the bitmap. Offsets are set directly, without judgeOffset, so the drag flags come
     * from setDragDirection.
     */
    protected static void fitBitmapForRect(WhiteBoard whiteBoard) {
        if (whiteBoard.rect == null || whiteBoard.bitmap == null) {
            return;
        }

        LogUtil.d(TAG, "degrees : " + whiteBoard.getDegrees());
        float bitmapWidth;
        float bitmapHeight;
        // 旋转90度时宽高互换
        if (Math.abs(whiteBoard.getDegrees()) % 180 == 0) {
            bitmapWidth = whiteBoard.bitmap.getWidth();
            bitmapHeight = whiteBoard.bitmap.getHeight();
        } else {
            bitmapWidth = whiteBoard.bitmap.getHeight();
            bitmapHeight = whiteBoard.bitmap.getWidth();
        }

        // With a 1080x1920 view and a 1920x1080 bitmap, xRatio is 0.5625 and yRatio is about 1.78.
        float xRatio = whiteBoard.rect.width() / bitmapWidth;
        float yRatio = whiteBoard.rect.height() / bitmapHeight;
        int scaleMode = whiteBoard.getScaleMode();
        // Scaling takes the smaller ratio so the whole image fits. When height limits it, the top
        // and bottom flags are set, which lets pageFlipOver act at once.
        if (scaleMode == SCALE_SCALING) {
            offsetMode = OFFSET_CENTER;
            if (xRatio > yRatio) {
                whiteBoard.scale = yRatio;
                setDragDirection(whiteBoard, false, true, false, true);
            } else {
                whiteBoard.scale = xRatio;
                setDragDirection(whiteBoard, true, false, true, false);
            }
        } else if (scaleMode == SCALE_TV_FIT_WIDTH) {
            // 宽度适配后高度超出窗口时，从顶部开始显示
            if (xRatio < yRatio) {
                // Every mode's fit sets the shared offsetMode, so a board is placed by its own mode.
                offsetMode = OFFSET_CENTER;
                // When the width-fitted image is shorter than the view it is centered with no drag
                // flags; otherwise it is pinned to the top with the left and right flags set.
                setDragDirection(whiteBoard, false, false, false, false);
            } else {
                offsetMode = OFFSET_TOP;
                setDragDirection(whiteBoard, true, false, true, false);
            }
            whiteBoard.scale = xRatio;
        } else if (scaleMode == SCALE_TV_FIT_PAGE) {
            // Fit page takes the smaller ratio, so the whole page is visible.
            if (xRatio > yRatio) {
                whiteBoard.scale = yRatio;
            } else {
                whiteBoard.scale = xRatio;
            }
            offsetMode = OFFSET_CENTER;
            setDragDirection(whiteBoard, false, false, false, false);
        } else {
            // With the example ratios, scale is about 1.78 and the image is about 3413 wide in a
            // 1080 view, cropped left and right.
            offsetMode = OFFSET_CENTER;
            if (xRatio < yRatio) {
                whiteBoard.scale = yRatio;
                setDragDirection(whiteBoard, false, true, false, true);
            } else {
                whiteBoard.scale = xRatio;
                setDragDirection(whiteBoard, true, false, true, false);
            }
        }

        // 居中显示
        whiteBoard.offsetX = whiteBoard.rect.centerX() - ((int) (whiteBoard.bitmap.getWidth() * whiteBoard.scale)) / 2;
        // offsetX always centers using the unrotated width. A 1920 bitmap at 0.5625 is 1080 wide,
        // so in a 1080 view offsetX is 540 - 540 = 0. Offsets go negative when the image is larger
        // than the view.
        if (offsetMode == OFFSET_CENTER) {
            whiteBoard.offsetY = whiteBoard.rect.centerY() - ((int) (whiteBoard.bitmap.getHeight() * whiteBoard.scale)) / 2;
        } else {
            whiteBoard.offsetY = 0;
        }
        LogUtil.d(TAG, "whiteBoard.offsetX : " + whiteBoard.offsetX);
        LogUtil.d(TAG, "whiteBoard.offsetY : " + whiteBoard.offsetY);
    }

    /**
     * 双指缩放
     */
    public static void zoomByTwoFinger(WhiteBoard whiteBoard, int x0, int y0, int x1, int y1) {
        // The new scale is the old one times the change in finger spread. Last distance 200, now
        // 300, scale 0.5 gives 0.75.
        Point firstFingerPoint = new Point(x0, y0);
        Point secondFingerPoint = new Point(x1, y1);
        float distance = (float) distance(firstFingerPoint, secondFingerPoint);
        float lastDistance = (float) distance(whiteBoard.firstPoint, whiteBoard.secondPoint);

        float tempScale = whiteBoard.scale * distance / lastDistance;
        zoom(whiteBoard, tempScale);
        // The current points are stored so the next call measures change from this event;
        // setFirstAndSecondPoint must be called at the gesture start for the first ratio.
        setFirstAndSecondPoint(whiteBoard, x0, y0, x1, y1);
    }

    private static void zoom(WhiteBoard whiteBoard, float tempScale) {
        // Needs the canvas that onDraw stores, so zoom does nothing before the first draw.
        if (whiteBoard.bitmap != null && whiteBoard.canvas != null && whiteBoard.rect != null) {
            // 如果缩小后图片的长宽比窗口还要小就不进行缩放了
            if (whiteBoard.bitmap.getWidth() * tempScale < whiteBoard.rect.width() && whiteBoard.bitmap.getHeight() * tempScale < whiteBoard.rect.height()) {
                return;
            }
            // 防止图片撑爆内存
            else if (whiteBoard.bitmap.getWidth() * tempScale > whiteBoard.canvas.getMaximumBitmapWidth() || whiteBoard.bitmap.getHeight() * tempScale > whiteBoard.canvas.getMaximumBitmapHeight()) {
                return;
            }
            // Offsets are not moved around the fingers; judgeOffset only clamps them, so zooming
            // anchors on the bitmap's current top-left.
            whiteBoard.scale = tempScale;//记录现在图片的缩放倍数
            judgeOffset(whiteBoard);
            if (whiteBoardModel != null) {
                whiteBoardModel.updateRect(whiteBoard.getId());
            }
        }
    }

    /**
     * 将图片漂移到某点
     */
    public static void move(WhiteBoard whiteBoard, int x0, int y0) {
        if (whiteBoard.bitmap != null && whiteBoard.rect != null) {
            // Deltas are subtracted, so a positive x0 moves the image left. offsetX 0 and x0 30
            // give -30.
            whiteBoard.offsetX -= x0;
            whiteBoard.offsetY -= y0;
            // 边界问题
            judgeOffset(whiteBoard);
            if (whiteBoardModel != null) {
                whiteBoardModel.updateRect(whiteBoard.getId());
            }
        }
    }

    /**
     * 拖动到图片尽头后继续拖动的话 就进行相应翻页操作
     */
    public static void pageFlipOver(WhiteBoard whiteBoard, int x0, int y0) {
        if (whiteBoard == null || whiteBoard.bitmap == null || whiteBoard.rect == null) {
            return;
        }
        // Only a local user for whom isMainSpeakerDone() is true can flip pages.
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        if (localUser == null || !localUser.isMainSpeakerDone()) {
            return;
        }

        if (whiteBoardModel != null) {

            // The flags hold the edge hit at the last clamp or fit. Only one branch can fire,
            // since y0 cannot be both above 300 and below -300.
            if (whiteBoard.isBitmapDragBottom) {
                if (y0 > DEFAULT_SLIP_DISTANCE) {
                    whiteBoardModel.nextPage(whiteBoard.getId());
                }
            }

            if (whiteBoard.isBitmapDragTop) {
                if (y0 < -DEFAULT_SLIP_DISTANCE) {
                    whiteBoardModel.previousPage(whiteBoard.getId());
                }
            }
        }
    }

    /**
     * 将图片拖动到指定位置
     */
    public static void moveTo(WhiteBoard whiteBoard, int x0, int y0) {
        if (whiteBoard.bitmap == null || whiteBoard.rect == null) {
            return;
        }
        // 将图片拖动到指定位置
        whiteBoard.offsetX = x0;
        whiteBoard.offsetY = y0;
        judgeOffset(whiteBoard);

        if (whiteBoardModel != null) {
            whiteBoardModel.updateRect(whiteBoard.getId());
        }
    }

    /**
     * 向下滚动一屏
     */
    static void scrollDownOneScreen(WhiteBoard whiteBoard) {
        if (whiteBoard == null || whiteBoard.bitmap == null) {
            return;
        }
        // The target screen is one past the current one; its percentage times the scaled bitmap
        // height gives the offset. 0.25 of 2000 at scale 0.5 moves offsetY to -250.
        int currentScreen = whiteBoard.getCurrentScreen();
        LogUtil.d(TAG, "currentScreen : " + currentScreen);
        currentScreen++;
        whiteBoard.calcScrollPercentage(currentScreen);
        int moveHeight = (int) (whiteBoard.getScrollPercentage() * whiteBoard.bitmap.getHeight() * whiteBoard.scale);
        moveHeight = -moveHeight;
        // A board with one screen is not moved, but the update message is still posted.
        if (whiteBoard.getScreens() != 1) {
            moveTo(whiteBoard, whiteBoard.offsetX, moveHeight);
        }
        handler.sendEmptyMessage(HANDLE_UPDATE_MESSAGE);
    }

    /**
     * 向上滚动一屏
     */
    static void scrollUpOneScreen(WhiteBoard whiteBoard) {
        if (whiteBoard == null || whiteBoard.bitmap == null) {
            return;
        }
        // Mirrors scrollDownOneScreen for the previous screen.
        int currentScreen = whiteBoard.getCurrentScreen();
        currentScreen--;
        whiteBoard.calcScrollPercentage(currentScreen);
        int moveHeight = (int) (whiteBoard.getScrollPercentage() * whiteBoard.bitmap.getHeight() * whiteBoard.scale);
        moveHeight = -moveHeight;
        if (whiteBoard.getScreens() != 1) {
            moveTo(whiteBoard, whiteBoard.offsetX, moveHeight);
        }
        handler.sendEmptyMessage(HANDLE_UPDATE_MESSAGE);
    }

    /**
     * 旋转恢复图片
     */
    static void rotateByAngle(WhiteBoard whiteBoard, int angle) {
        if (whiteBoard == null || whiteBoard.bitmap == null) {
            return;
        }
        // The new angle is applied at the next onDraw, where the matrix rotates around the bitmap
        // center.
        whiteBoard.setDegrees(angle);
        handler.sendEmptyMessage(HANDLE_UPDATE_MESSAGE);
    }

    static void refreshScaleMode(WhiteBoard whiteBoard) {
        if (whiteBoard == null) {
            return;
        }
        // Reapplies the board's own mode and posts a refresh.
        setScaleMode(whiteBoard, whiteBoard.getScaleMode());
    }

    static void changeFitWidthAndFitPageMode(WhiteBoard whiteBoard) {
        // Any mode other than fit width switches to fit width, and fit width switches to fit page.
        int scaleMode = whiteBoard.getScaleMode();
        if (scaleMode != SCALE_TV_FIT_WIDTH) {
            setScaleMode(whiteBoard, SCALE_TV_FIT_WIDTH);
        } else {
            setScaleMode(whiteBoard, SCALE_TV_FIT_PAGE);
        }
    }

    private static void judgeOffset(WhiteBoard whiteBoard) {
        // 边界问题
        int w = (int) (whiteBoard.bitmap.getWidth() * whiteBoard.scale);
        int h = (int) (whiteBoard.bitmap.getHeight() * whiteBoard.scale);

        // When the right edge has moved inside the view, the image is pulled back so its right
        // edge meets the view's. With view 1080, width 2000 and offsetX -1000, offsetX becomes
        // -920 and the right flag is set. An image narrower than the view is pinned to 0.
        if (whiteBoard.offsetX <= 0 && Math.abs(whiteBoard.offsetX) > w - whiteBoard.rect.width()) {
            whiteBoard.offsetX = whiteBoard.rect.width() > w ? 0 : whiteBoard.rect.width() - w;
            whiteBoard.isBitmapDragRight = true;
        } else {
            whiteBoard.isBitmapDragRight = false;
        }

        // When the left edge is inside the view while the image still overflows, offsetX goes back
        // to 0; a narrower image is limited to view width minus image width. Together with the
        // check above, a narrower image stays between 0 and that value.
        if (whiteBoard.offsetX >= 0 && whiteBoard.offsetX + w > whiteBoard.rect.width()) {
            whiteBoard.offsetX = whiteBoard.rect.width() > w ? whiteBoard.rect.width() - w : 0;
            whiteBoard.isBitmapDragLeft = true;
        } else {
            whiteBoard.isBitmapDragLeft = false;
        }

        // The vertical checks use the same rules, and they set the bottom and top flags that
        // pageFlipOver reads.
        if (whiteBoard.offsetY <= 0 && Math.abs(whiteBoard.offsetY) > h - whiteBoard.rect.height()) {
            whiteBoard.offsetY = whiteBoard.rect.height() > h ? 0 : whiteBoard.rect.height() - h;
            whiteBoard.isBitmapDragBottom = true;
        } else {
            whiteBoard.isBitmapDragBottom = false;
        }

        if (whiteBoard.offsetY >= 0 && whiteBoard.offsetY + h > whiteBoard.rect.height()) {
            whiteBoard.offsetY = whiteBoard.rect.height() > h ? whiteBoard.rect.height() - h : 0;
            whiteBoard.isBitmapDragTop = true;
        } else {
            whiteBoard.isBitmapDragTop = false;
        }
    }

    private static double distance(Point firstPoint, Point secondPoint) {
        // Euclidean distance computed from int coordinate differences.
        return Math.sqrt((firstPoint.x - secondPoint.x) * (firstPoint.x - secondPoint.x) + (firstPoint.y - secondPoint.y) * (firstPoint.y - secondPoint.y));
    }

    public static void setFirstAndSecondPoint(WhiteBoard whiteBoard, int x0, int y0, int x1, int y1) {
        // Updates the existing Point objects in place rather than replacing them.
        whiteBoard.firstPoint.set(x0, y0);
        whiteBoard.secondPoint.set(x1, y1);
    }

    private static void setDragDirection(WhiteBoard whiteBoard, boolean isBitmapDragLeft,
            boolean isBitmapDragTop, boolean isBitmapDragRight, boolean isBitmapDragBottom) {
        whiteBoard.isBitmapDragBottom = isBitmapDragBottom;
        whiteBoard.isBitmapDragTop = isBitmapDragTop;
        whiteBoard.isBitmapDragLeft = isBitmapDragLeft;
        whiteBoard.isBitmapDragRight = isBitmapDragRight;
    }

    protected static void setPageBackground(WhiteBoard whiteBoard, int page,
            WBPictureGraphics wbPictureGraphics) {
        // Only the first page with this index gets the new background; nothing is redrawn here.
        for (WBPageData wbPageData : whiteBoard.pwbData.document.pageVector) {
            // 是本页数据才进行计算
            if (wbPageData.pageIndex == page) {
                wbPageData.bg = wbPictureGraphics;
                break;
            }
        }
    }

    protected static void resetPointInPage(WhiteBoard whiteBoard, long page,
            WBPictureGraphics wbPictureGraphics) {
        // Recomputes inSampleSize from the background image's header and rescales the page's
        // stored points to match. It returns early with no change for an unknown page, an
        // unsupported format, an unknown page size, or an image already as wide as the page.
        WBPageData pageData = null;
        for (WBPageData data : whiteBoard.pwbData.document.pageVector) {
            if (data.pageIndex == page) {
                pageData = data;
                break;
            }
        }
        if (pageData == null) {
            return;
        }
        if (!FileShareUtils.isSupportFormatByFileName(wbPictureGraphics.fileName)) {
            return;
        }

        if (pageData.pageSize.cx <= 0 || pageData.pageSize.cy <= 0) {
            return;
        }

        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight, without allocating
        // pixels.
        op.inJustDecodeBounds = true;

        StringBuilder sb = new StringBuilder();
        sb.append(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH);
        sb.append(FileShareUtils.changeFileGuidForPath(wbPictureGraphics.fileGuid));
        sb.append("/");
        sb.append(wbPictureGraphics.fileName);
        BitmapFactory.decodeFile(sb.toString(), op);

        if (op.outWidth == pageData.pageSize.cx) {
            return;
        }
        // 先把缩放比例还原为1
        if (whiteBoard.inSampleSize != 1) {
            // First, any earlier sampling is undone, returning points to page coordinates.
            for (WBGraphicsObj graphicsObj : pageData.graphicsobjList) {
                if (graphicsObj instanceof WBPointGraphics) {
                    WBPointGraphics pointObj = (WBPointGraphics) graphicsObj;
                    if (pointObj.point != null) {
                        for (Point point : pointObj.point) {
                            point.x = (int) (point.x * whiteBoard.inSampleSize);
                            point.y = (int) (point.y * whiteBoard.inSampleSize);
                        }
                    }
                }
            }
            // From here the points are in page coordinates until the new divisor is applied.
            whiteBoard.inSampleSize = 1;
        }
        int sampleSize = 0;
        if (WhiteBoardOperation.decodeMode == WhiteBoardOperation.DECODE_MEMORY) {
            sampleSize = FileShareUtils.calculateSampleForMemory(op.outWidth, op.outHeight);
        } else {
            sampleSize = FileShareUtils.calculateSampleForScreen(op.outWidth, op.outHeight);
        }
        // sampleSize is used as a divisor on the image width. For example, an outWidth of
        // 2000 divided by 2 gives nWidth 1000.
        int nWidth = op.outWidth / sampleSize;
        // inSampleSize is page width over decoded width. A 4000-wide page with a 2000-wide image
        // and sample 2 gives 4.0, so each point is divided by 4. With no width read, inSampleSize
        // stays at 1.
        if (op.outWidth > 0) {
            whiteBoard.inSampleSize = (double) pageData.pageSize.cx / (double) nWidth;
            // 转换原先图元数据的坐标
            if (pageData.graphicsobjList != null && pageData.graphicsobjList.length > 0) {
                for (WBGraphicsObj graphicsObj : pageData.graphicsobjList) {
                    if (graphicsObj instanceof WBPointGraphics) {
                        WBPointGraphics pointObj = (WBPointGraphics) graphicsObj;
                        if (pointObj.point != null) {
                            for (Point point : pointObj.point) {
                                point.x = (int) (point.x / whiteBoard.inSampleSize);
                                point.y = (int) (point.y / whiteBoard.inSampleSize);
                            }
                        }
                    }
                }
            }
        }
    }

    protected static void releaseObj() {
        // Afterwards every model-guarded call skips its notification, and handler messages do
        // nothing.
        whiteBoardModel = null;
    }
}
