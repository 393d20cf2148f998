/*
 * An ImageView that draws the current WhiteBoard through WhiteBoardOperation and, as its own
 * OnTouchListener, turns touches into drawing, panning, zooming, page turns and taps. In
 * MODE_DRAW, down, move and up call willDraw, drawing and drawed to build one stroke. In
 * MODE_MOVE_OR_ZOOM, one finger pans by the change since the last point, two fingers zoom, and a
 * horizontal swipe of more than 200 px asks ChangePageCallback for the next or previous page. A
 * movement under 6 px counts as a click. downX/downY keep the gesture's start point, and
 * startX/startY keep the last point used for panning.
 */
package com.drabefen.manager.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class WhiteBoardView extends ImageView implements View.OnTouchListener {

    public static final int MODE_DRAW = 1;
    public static final int MODE_MOVE_OR_ZOOM = 2;

    private static final String TAG ="WhiteBoardView";

    /**
     * Defaults to a new WhiteBoard; onDraw skips drawing while its id is -1.
     */
    WhiteBoard whiteBoard = null;

    Context myContext = null;

    /**
     * Touch-down point kept for the whole gesture; ACTION_UP compares against it for swipe and tap
     * detection.
     */
    private int downX;

    private int downY;

    /**
     * Last position used for panning, updated after each move so each move applies only the new
     * change.
     */
    private int startX;

    private  int startY;
    // 绘制工具
    private  int drawTool = 7;
    // 画板的模式
    private  int modeSelect = MODE_MOVE_OR_ZOOM;

    private Rect rect;

    /**
     * Reused on every draw and resized to the view's current bounds.
     */
    private Rect drawRect;

    private int position;

    /**
     * Set once any second finger lifts, so a pinch that ends with one finger is not read as a
     * swipe or tap; cleared on the next ACTION_DOWN.
     */
    private boolean isMorePointer = false;

    private  int color;

    // 自己定义的控件接口
    private ChangePageCallback changePageCallback;

    public WhiteBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WhiteBoardView(Context context) {
        super(context);
        initData(context);
    }

    /**
     * Shared by all three constructors, so every way of inflating the view starts with the same
     * board, rects and black color.
     */
    private void initData(Context context) {
        myContext = context;
        rect = new Rect();
        drawRect = new Rect();
        whiteBoard = new WhiteBoard();
        setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 如果白板没有被赋值，就不进行绘制
        if (whiteBoard == null || whiteBoard.getId() == -1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        Log.i(TAG,"onDraw() width="+width+" height="+height
                +" rect.right="+rect.right+" rect.bottom="+rect.bottom);
        // The target area is the whole view, in view coordinates starting at 0,0.
        drawRect.set(0,0,width,height);

        // A copy of the image matrix is passed, so the operation works on its own matrix and not
        // on the view's.
        Matrix matrix=new Matrix();
        matrix.set(getImageMatrix());
        WhiteBoardOperation.onDraw(whiteBoard,canvas,matrix,drawRect);
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action's bits are a subset of the raw action, so this AND equals the masked
        // action and strips the pointer index, letting POINTER_DOWN/UP match for any finger.
        int action = (event.getAction() & event.getActionMasked());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isMorePointer = false;
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (modeSelect == MODE_DRAW) {
                    // Starts a stroke with the current tool and color at the touch-down point.
                    WhiteBoardOperation.willDraw(whiteBoard, drawTool, color, (int) event.getX(), (int) event.getY());
                } else if (modeSelect == MODE_MOVE_OR_ZOOM) {
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (modeSelect == MODE_DRAW) {
                    WhiteBoardOperation.drawing(whiteBoard, drawTool, (int) event.getX(), (int) event.getY());
                } else if (modeSelect == MODE_MOVE_OR_ZOOM) {
                    // Both are called on every move, but each returns unless the pointer count
                    // fits it (two for zoom, one for move), so only one acts.
                    zoomWhiteBoard(event);
                    moveWhiteBoard(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (modeSelect == MODE_DRAW) {
                    WhiteBoardOperation.drawed(whiteBoard, drawTool, true);
                } else if (modeSelect == MODE_MOVE_OR_ZOOM) {
                    int endX = (int) event.getX();
                    // A negative value means a leftward swipe; for example, down at 500 and up at
                    // 250 gives -250, which passes the 200 px check and requests the next page if
                    // isBitmapDragRight is set.
                    final int  value = endX - downX;
                    Log.i(TAG,"ACTION_UP endX="+endX+" downX="+downX
                            +" value="+value+"Right= "+whiteBoard.isBitmapDragRight);
                    if (value < 0 && !isMorePointer && Math.abs(value) > 200&&whiteBoard.isBitmapDragRight) {
                        nextPage(event);
                    }
                    if (value > 0 && !isMorePointer && Math.abs(value) > 200&&whiteBoard.isBitmapDragLeft) {
                        backPage(event);
                    }
                    // A tap must stay under 6 px on both axes with no second finger, and is
                    // reported through onClick.
                    if (Math.abs(downX - event.getX()) < 6 && Math.abs(downY - event.getY()) < 6 && !isMorePointer) {
                        if (changePageCallback!=null){
                            changePageCallback.onClick(event);
                        }
                    }
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.i(TAG,"ACTION_POINTER_DOWN pointerCount="+event.getPointerCount());
                // The zoom start points are recorded only when exactly two fingers are down.
                if (modeSelect == MODE_MOVE_OR_ZOOM && event.getPointerCount() == 2) {
                    WhiteBoardOperation.setFirstAndSecondPoint(whiteBoard,(int) event.getX(0), (int) event.getY(0),
                            (int) event.getX(1), (int) event.getY(1));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.i(TAG,"ACTION_POINTER_UP pointerCount="+event.getPointerCount());
                isMorePointer = true;
                // A one-finger drag goes on from the finger that stays down.
                int stayIndex = event.getActionIndex() == 0 ? 1 : 0;
                startX = (int) event.getX(stayIndex);
                startY = (int) event.getY(stayIndex);
                break;

        }
        return true;
    }

    public WhiteBoard getWhiteBoard() {
        return whiteBoard;
    }

    public void setWhiteBoard(WhiteBoard whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    /**
     * 放大或缩小白板(双指)
     *
     * @param event
     */
    private void zoomWhiteBoard(MotionEvent event) {
        if (event == null) {
            return;
        }
        if (event.getPointerCount() != 2) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.set(getImageMatrix());
        WhiteBoardOperation.zoomByTwoFinger(whiteBoard,
                (int) event.getX(0), (int) event.getY(0),
                (int) event.getX(1), (int) event.getY(1));
    }

    /**
     * 移动白板（单指）
     *
     * @param event
     */
    private void moveWhiteBoard(MotionEvent event) {
        if (event == null) {
            return;
        }
        if (event.getPointerCount() != 1) {
            return;
        }
        int x, y;
        synchronized (WhiteBoardView.class) {
            x = (int) event.getX();
            y = (int) event.getY();
            // The offset is previous minus current, so a finger moving from x=100 to x=90 calls
            // move with 10; startX/startY then advance so the next move adds only its own change.
            WhiteBoardOperation.move(whiteBoard, startX - x, startY - y);
            startX = x;
            startY = y;
        }
    }

    /**
     * The view only requests page changes by board id; the implementer performs them and supplies
     * tap handling.
     */
    public interface ChangePageCallback {
        void nextPage(long dwWbId);
        void backPage(long dwWbId);
        void onClick(MotionEvent event);
    }

    /**
     * 下一页
     * @param event
     */
    private void nextPage(MotionEvent event) {
        if (event == null) {
            return;
        }
        if (event.getPointerCount() != 1) {
            return;
        }
        Log.i(TAG, "nextPage() currentPagerNum=" + whiteBoard.getCurrentPage()
                +" totalPagerCount="+whiteBoard.getTotalPage());
        // 最后一页时候不能向后翻页
        if (whiteBoard.getCurrentPage() < whiteBoard.getTotalPage()) {
            if (changePageCallback!=null && whiteBoard!=null) {
                changePageCallback.nextPage(whiteBoard.getId());
            }
        }
    }

    /**
     * 上一页
     * @param event
     */
    private void backPage(MotionEvent event) {
        if (event == null) {
            return;
        }
        if (event.getPointerCount() != 1) {
            return;
        }
        Log.i(TAG, "backPage() currentPagerNum=" + whiteBoard.getCurrentPage());
        // 第一页时候不能向前翻页
        if (whiteBoard.getCurrentPage() != 1) {
            if (changePageCallback!=null && whiteBoard!=null) {
                changePageCallback.backPage(whiteBoard.getId());
            }
        }
    }

    /**
     * Read by willDraw, so a new color applies from the next stroke onward.
     */
    public void setColor(int color){
        this.color=color;
    }
    /**
     * The tool is passed to willDraw, drawing and drawed, so changing it in the middle of a stroke
     * changes what the later calls receive.
     */
    public void setDrawModel(int drawTool){
        this.drawTool=drawTool;
    }
    public void setMode(int mode){
        this.modeSelect=mode;
    }
    /**
     * Holds one callback; a second call replaces the first.
     */
    public void addChangePageCallback(ChangePageCallback callback){
        changePageCallback=callback;
    }
    /**
     * Ends the current stroke without a touch-up, with isSend passed to drawed, unlike ACTION_UP,
     * which always passes true.
     */
    public void stopDraw(boolean isSend) {
        WhiteBoardOperation.drawed(whiteBoard, drawTool, isSend);
    }
}
