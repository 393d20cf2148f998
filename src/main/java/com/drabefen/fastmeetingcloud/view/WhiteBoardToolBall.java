/*
 * A draggable floating tool ball for the whiteboard. Collapsed, it shows one button; tapping that
 * button expands a row of tools for mark, new board, document, picture, camera and switch. Each
 * tool collapses the ball and logs a UmsAgent event. All tools except switch then check the local
 * user's role in UserModel and the board count in WhiteBoardManager, and end in a toast, an
 * ApplyMainDialog, or a BaseDto posted on EventBus for another component to handle. Dragging the
 * collapsed button moves the ball inside its parent and below topRange. The host sets topRange,
 * button enablement and the two mark flags through the public setters.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.MemoryUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

/**
* @Description: 白板操作球
 */

public class WhiteBoardToolBall extends RelativeLayout implements View.OnClickListener{

    private static final String TAG="ToolsBall";

    private Context context;
    private LinearLayout llTools;
    private TextView ibShow;
    private TextView ibHide;
    private TextView ibDoc;
    private TextView ibNew;
    private TextView ibMark;
    private TextView ibPicture;
    private TextView ibCamera;
    private TextView ibSwitch;
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set in onMeasure so that drag clamping can read the parent's size.
     */
    private ViewGroup parentLayout;
    private WhiteBoardModel whiteBoardModel;
    /**
     * Smallest top coordinate, in parent pixels, that the ball can be dragged or dropped to; it
     * stays 0 until setTopRange is called.
     */
    private int topRange = 0;
    /**
     * Both mark flags start false, and startMark refuses to mark until the host has set each one
     * to true.
     */
    private boolean isMarkInShareScreen = false;
    private boolean isMarkInMediaShare = false;

    public WhiteBoardToolBall(Context context) {
        this(context,null);
    }

    public WhiteBoardToolBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the views found here are children of the ball
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ball_tools,this,true);
        ibShow = view.findViewById(R.id.ib_show);
        ibHide = view.findViewById(R.id.ib_hide);
        ibMark = view.findViewById(R.id.ib_mark);
        ibNew = view.findViewById(R.id.ib_new);
        ibDoc = view.findViewById(R.id.ib_doc);
        ibPicture = view.findViewById(R.id.ib_picture);
        ibCamera = view.findViewById(R.id.ib_camera);
        ibSwitch = view.findViewById(R.id.ib_switch);
        llTools = view.findViewById(R.id.ll_tools);
    }

    /**
     * Attached only to the collapsed show button, so only that button drags the ball. It keeps the
     * raw screen position of the last event and the time of the press.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {
        private int startX;
        private int startY;
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    startX = (int)event.getRawX();
                    startY = (int)event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, the position set by layout() is written into the layout params
                    // so a later layout pass keeps it. The top is raised to topRange if needed,
                    // and the left margin is reset to 16 px. Horizontally, the ball therefore
                    // returns to 16 px from the left edge; for example, with topRange 120 and
                    // getTop 100 the top margin becomes 120.
                    RelativeLayout.LayoutParams params = (LayoutParams)getLayoutParams();
                    int topMargin = getTop();
                    if(topMargin < topRange){
                        topMargin = topRange;
                    }
                    params.setMargins(16,topMargin,0,0);
                    WhiteBoardToolBall.this.setLayoutParams(params);
                    // A press longer than 200 ms counts as a drag. Returning true consumes the up
                    // event, so the button's click, which would expand the ball, does not fire. A
                    // shorter press returns false and the click goes through.
                    if(System.currentTimeMillis() - downTime > 200){
                        ibShow.setPressed(false);
                        return true;
                    }else {
                        return false;
                    }
                case MotionEvent.ACTION_MOVE:
                    // Deltas come from raw screen coordinates because the view itself moves during
                    // the drag. For example, a start rawX of 100 and a current rawX of 130 give
                    // changeX 30, which moves left from 50 to 80.
                    int changeX = (int)(event.getRawX() - startX);
                    int changeY = (int)(event.getRawY() - startY);
                    int left = getLeft() + changeX;
                    int right = getRight() + changeX;
                    int top = getTop() + changeY;
                    int bottom = getBottom() + changeY;
                    // The clamps keep the ball inside the parent and below topRange without
                    // changing its size. Right and bottom are checked last, so they win when the
                    // parent is smaller than the ball.
                    if(left < 0){
                        left = 0;
                        right = getWidth();
                    }
                    if(top < topRange){
                        top = topRange;
                        bottom = topRange + getHeight();
                    }
                    if( right > parentLayout.getWidth()){
                        right = parentLayout.getWidth();
                        left = right - getWidth();
                    }
                    if(bottom > parentLayout.getHeight()){
                        bottom = parentLayout.getHeight();
                        top = bottom - getHeight();
                    }
                    // layout() moves the view directly without changing its params, which is why
                    // ACTION_UP writes the position back.
                    layout(left,top,right,bottom);
                    invalidate();
                    // Resets the reference point so the next move applies only the new delta.
                    startX = (int)event.getRawX();
                    startY = (int)event.getRawY();
                    break;
                default:
                    break;
            }
            // Returning false for down and move lets the button still get its pressed state and
            // normal click handling.
            return false;
        }
    };

    private void initData() {
        ibShow.setOnClickListener(this);
        ibHide.setOnClickListener(this);
        ibMark.setOnClickListener(this);
        ibNew.setOnClickListener(this);
        ibDoc.setOnClickListener(this);
        ibPicture.setOnClickListener(this);
        ibCamera.setOnClickListener(this);
        ibSwitch.setOnClickListener(this);
        ibShow.setOnTouchListener(touchListener);
        whiteBoardModel = WhiteBoardModel.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_show:
                zoomBall(true);
                break;
            case R.id.ib_hide:
                zoomBall(false);
                break;
            case R.id.ib_mark:
                UmsAgent.onEvent(context,"share_tool_mark");
                startMark();
                break;
            case R.id.ib_new:
                UmsAgent.onEvent(context,"share_tool_whiteboard");
                openNewWhiteBoard();
                break;
            case R.id.ib_doc:
                UmsAgent.onEvent(context,"share_tool_doc");
                showFileList();
                break;
            case R.id.ib_picture:
                UmsAgent.onEvent(context,"share_tool_pic");
                sharePicture();
                break;
            case R.id.ib_camera:
                UmsAgent.onEvent(context,"share_tool_takephoto");
                takePhoto();
                break;
            case R.id.ib_switch:
                UmsAgent.onEvent(context,"share_tool_switch");
                showWhiteBoardList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the parent on each measure pass, because the drag clamping in ACTION_MOVE reads
        // its width and height.
        parentLayout = (ViewGroup) getParent();
    }

    /**
     * true hides the show button and shows the tool row; false does the reverse. Each tool action
     * collapses the ball first.
     */
    private void zoomBall(boolean isZoom){
        if(isZoom){
            ibShow.setVisibility(GONE);
            llTools.setVisibility(VISIBLE);
        }else{
            ibShow.setVisibility(VISIBLE);
            llTools.setVisibility(GONE);
        }
    }

    /**
     * The checks run in order and stop at the first failure. Listeners are refused, and both mark
     * flags must be true. A user with neither mark permission nor the main-speaker role is offered
     * ApplyMainDialog, and an empty WhiteBoardManager is refused. Only after all of these is event
     * 205 posted.
     */
    private void startMark(){
        zoomBall(false);
        if(UserModel.getInstance().getLocalUser().isListener()){
            ToastUtils.shortToast(context, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
            return;
        }
        if(!isMarkInShareScreen){
            ToastUtils.shortToast(context,R.string.can_not_mark_while_share_screem);
            return;
        }
        if(!isMarkInMediaShare){
            ToastUtils.shortToast(context,R.string.can_not_mark_while_share_media);
            return;
        }
        // 本地用户既无标注权限也不是主讲时，提示申请主讲
        if (!UserModel.getInstance().getLocalUser().isWBMarkDone() &&!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if(WhiteBoardManager.isEmpty()){
            ToastUtils.shortToast(context,R.string.no_white_board_mark);
            return;
        }
        EventBus.getDefault().post(new BaseDto(205));

    }

    /**
     * Listeners get a toast, users who are not main speaker get ApplyMainDialog, and a full set of
     * boards is refused before WhiteBoardModel opens a board.
     */
    private void openNewWhiteBoard() {
        zoomBall(false);
        if(UserModel.getInstance().getLocalUser().isListener()){
            ToastUtils.shortToast(context, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
            return;
        }
        // 本地用户不是主讲时，提示申请主讲
        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if(WhiteBoardManager.isFull()){ // 判断白板数量是否已满
            ToastUtils.shortToast(context,R.string.whiteBoardNum);
            return;
        }
        whiteBoardModel.openWb();
    }

    private boolean isMainSpeaker() {
        // 本地用户是否已是主讲
        return UserModel.getInstance().getLocalUser().isMainSpeakerDone();
    }


    /**
     * Passes the same gates as openNewWhiteBoard, then posts event 203 instead of opening a board
     * directly.
     */
    private void showFileList() {
        zoomBall(false);
        if(UserModel.getInstance().getLocalUser().isListener()){
            ToastUtils.shortToast(context, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
            return;
        }
        // 本地用户不是主讲时，提示申请主讲
        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if(WhiteBoardManager.isFull()){ // 判断白板数量是否已满
            ToastUtils.shortToast(context,R.string.whiteBoardNum);
            return;
        }
        EventBus.getDefault().post(new BaseDto(203));
    }

    /**
     * After the role and board-count gates, a low-memory check runs before event 204 is posted.
     */
    private void sharePicture(){
        zoomBall(false);
        if(UserModel.getInstance().getLocalUser().isListener()){
            ToastUtils.shortToast(context, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
            return;
        }
        // 本地用户不是主讲时，提示申请主讲
        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if(WhiteBoardManager.isFull()){ // 判断白板数量是否已满
            ToastUtils.shortToast(context,R.string.whiteBoardNum);
            return;
        }
        if (MemoryUtils.isLowMemory(context)) {
            ToastUtils.shortToast(context, context.getString(R.string.is_low_memory_can_not_start_album));
            return;
        }
        EventBus.getDefault().post(new BaseDto(204));
    }

    /**
     * Besides the role and board-count gates, this needs an SD card present and enough memory
     * before event 212 is posted.
     */
    private void takePhoto() {
        zoomBall(false);
        if(UserModel.getInstance().getLocalUser().isListener()){
            ToastUtils.shortToast(context, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
            return;
        }
        // 本地用户不是主讲时，提示申请主讲
        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if(WhiteBoardManager.isFull()){ // 判断白板数量是否已满
            ToastUtils.shortToast(context,R.string.whiteBoardNum);
            return;
        }
        if (!SDUtils.isExistSD()) {// 判断sd卡
            ToastUtils.shortToast(context, R.string.no_sd_card);
            return;
        }
        if (MemoryUtils.isLowMemory(context)) {
            ToastUtils.shortToast(context, context.getString(R.string.is_low_memory_can_not_start_camera));
            return;
        }
        EventBus.getDefault().post(new BaseDto(212));
    }

    /**
     * Unlike the other tools, this posts event 202 without any role or board-count check.
     */
    private void showWhiteBoardList() {
        zoomBall(false);
        EventBus.getDefault().post(new BaseDto(202));
    }

    /**
     * Places the ball's top edge, not its centre, at half the default display height; a 1920 px
     * display gives a 960 px top margin. It does nothing until the ball has a parent.
     */
    public void setVerticalCenter(){
        if(parentLayout == null){
            parentLayout = (ViewGroup)getParent();
            if(parentLayout == null){
                return;
            }
        }
        LayoutParams params = (LayoutParams)getLayoutParams();
        params.setMargins(16,((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 1/2,0,0);
        setLayoutParams(params);
    }

    /**
     * Sets the floor used by both ACTION_MOVE and ACTION_UP; it does not move the ball right away.
     */
    public void setTopRange(int top){
        topRange = top;
    }

    private void showMainSpeakerDialog() {
        ApplyMainDialog applyMainDialog = new ApplyMainDialog(context);
        applyMainDialog.show();
    }

    /**
     * These setters only change the enabled state. A disabled button receives no taps, so its gate
     * method never runs.
     */
    public void setMarkBtnEnable(boolean enable){
        ibMark.setEnabled(enable);
    }

    public void setNewBtnEnable(boolean enable){
        ibNew.setEnabled(enable);
    }

    public void setDocBtnEnable(boolean enable){
        ibDoc.setEnabled(enable);
    }

    public void setPictureBtnEnable(boolean enable){
        ibPicture.setEnabled(enable);
    }

    public void setCameraBtnEnable(boolean enable){
        ibCamera.setEnabled(enable);
    }

    /**
     * Read by startMark, where true allows marking to go on.
     */
    public void setShareScreenIsMark(boolean isMark){
        isMarkInShareScreen = isMark;
    }

    public void setMediaShareIsMark(boolean isMark){
        isMarkInMediaShare = isMark;
    }


}
