/*
 * Bottom menu that lets the local user switch between front and rear camera or stop sending local
 * video, with the choice in effect highlighted. Each show() first recomputes the close item's
 * visibility, the item layout and the highlight from UserModel and CameraDeviceController. It then
 * registers a listener that stays registered until dismiss(). While registered, a main-speaker
 * change re-lays out the items, and loss of the local attender's video closes the menu. A click
 * dismisses the menu before acting, so the next show() reads the state afresh.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.wbtech.ums.UmsAgent;

public class CamerasMenuDialog extends BottomMenuDialog implements View.OnClickListener {
    @BindView(R.id.front_camera_textview)
    TextView frontTextView;
    @BindView(R.id.back_camera_textview)
    TextView backTextView;
    @BindView(R.id.back_camera_linearlayout)
    LinearLayout backCameraContainer;
    @BindView(R.id.close_camera_textview)
    TextView closeTextView;
    @BindView(R.id.close_camera_linearlayout)
    LinearLayout closeCameraContainer;

    /**
     * Registered with UserModel only between show() and dismiss(), so the menu receives no user
     * updates while hidden.
     */
    private MainSpeakerListener listener;
    private Resources res;
    private Context context;

    /**
     * Views must be bound before initViews() reads backCameraContainer and before initListener()
     * attaches the click handlers.
     */
    public CamerasMenuDialog(Context context) {
        super(context);
        this.context = context;
        res = context.getResources();
        setContentView(R.layout.dialog_cameras_menu);
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        // The rear item is hidden on single-camera devices; this is decided once at construction,
        // not on every show.
        backCameraContainer.setVisibility(CameraDeviceController.getInstance().hasMultipleCameras() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initValues() {
        listener = new MainSpeakerListener();
    }

    @Override
    protected void initListener() {
        frontTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
    }

    @Override
    public void show() {
        UmsAgent.onEvent(context, "cam_menu_load");
        // State is refreshed before super.show() so the menu does not appear with a highlight left
        // over from a previous opening.
        dealCameraTextViewState();
        super.show();
        UserModel.getInstance().addUserStateChangedListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UserModel.getInstance().removeUserStateChangedListener(listener);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    public void onClick(android.view.View v) {
        // Dismissing first also unregisters the listener, so user-state callbacks caused by the
        // actions below no longer reach this menu.
        dismiss();

        switch (v.getId()) {
            case R.id.front_camera_textview:
                dealFrontCamera();
                break;
            case R.id.back_camera_textview:
                dealBackCamera();
                break;
            case R.id.close_camera_textview:
                dealCloseCamera();
                break;
            default:
                break;
        }
    }

    private void dealFrontCamera() {
        UmsAgent.onEvent(context, "cam_menu_fore");
        // Only the front item is highlighted; the rear item is left as is because the menu is
        // closing and show() recomputes both.
        setFrontTextViewState(true);
        CameraDeviceController.getInstance().switchRearAndFrontCamera(true);
    }

    private void dealBackCamera() {
        UmsAgent.onEvent(context, "cam_menu_back");
        setBackTextViewState(true);
        CameraDeviceController.getInstance().switchRearAndFrontCamera(false);
    }

    private void dealCloseCamera() {
        UmsAgent.onEvent(context, "cam_menu_close");
        // Closing clears both highlights and stops broadcasting local video instead of switching
        // cameras.
        setFrontTextViewState(false);
        setBackTextViewState(false);
        CameraDeviceController.getInstance().broadcastLocalVideo(false);
    }

    private void dealCameraTextViewState() {
        updateItemViewLayout();

        // With local video done, the item matching isRearCamera() is selected; with video off,
        // neither item is.
        if(UserModel.getInstance().getLocalUser().isVideoDone()) {
            boolean isRear = CameraDeviceController.getInstance().isRearCamera();

            if(!isRear) {
                setFrontTextViewState(true);
                setBackTextViewState(false);
            } else {
                setFrontTextViewState(false);
                setBackTextViewState(true);
            }
        }else {
            setFrontTextViewState(false);
            setBackTextViewState(false);
        }

    }

    private void updateItemViewLayout() {
        // Layout params change only when the close item's visibility flips, so reopening with the
        // same state does no relayout and the first show keeps the XML layout if the computed
        // visibility matches it.
        int lastCloseViewVisibleState = closeCameraContainer.getVisibility();
        int curVisible = setCloseViewVisible();
        if(lastCloseViewVisibleState != curVisible) {
            if(curVisible == View.VISIBLE) {
                setViewLayoutParams(frontTextView, Gravity.CENTER_HORIZONTAL, new int[]{0, 0, 0, 0});
                setViewLayoutParams(backTextView, Gravity.CENTER_HORIZONTAL, new int[]{0, 0, 0, 0});
            }else {
                // Without the close item the two camera items are pulled toward the middle: front
                // aligns to the end with a 35dp right margin, rear to the start with a 35dp left
                // margin.
                int margin = DensityUtil.dip2px(context, 35);
                setViewLayoutParams(frontTextView, Gravity.END, new int[]{0, 0, margin, 0});
                setViewLayoutParams(backTextView, Gravity.START, new int[]{margin, 0, 0, 0});
            }
        }
    }

    private void setViewLayoutParams(View view, int gravity, int[] margins) {
        // The cast assumes the view sits directly in a LinearLayout; margins are ordered left,
        // top, right, bottom.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        // Setting the params back is what requests a new layout; changing their fields alone would
        // not.
        view.setLayoutParams(layoutParams);
    }

    private int setCloseViewVisible() {
        int visibility = shouldShowCloseVideoView() ? View.VISIBLE : View.GONE;
        closeCameraContainer.setVisibility(visibility);
        return visibility;
    }

    private boolean shouldShowCloseVideoView() {
        UserModel userModel = UserModel.getInstance();
        BaseUser localUser = userModel.getLocalUser();
        // Example: a user with highest permission sees the close item whenever local video is
        // done; an attender sees it only with video done and no main speaker; with video off
        // nobody sees it.
        return (localUser.checkHighestPermission() || (localUser.isAttender() && !userModel.haveMainSpeaker())) && localUser.isVideoDone();
    }

    private int getTextColorBySelect(boolean isSelect) {
        return isSelect ? res.getColor(R.color.pop_tv_select_color) : res.getColor(R.color.textColorGray_666666);
    }

    private void setFrontTextViewState(boolean select) {
        frontTextView.setTextColor(getTextColorBySelect(select));
        setTextViewTopDrawable(frontTextView, R.drawable.menu_video_frontcamera_sel, R.drawable.front_camera_state, select);
    }

    private void setTextViewTopDrawable(TextView textView, int selDrawableId, int drawableId, boolean isSelect) {
        Drawable topDrawable;

        if(isSelect) {
            topDrawable = res.getDrawable(selDrawableId);
        }else {
            topDrawable = res.getDrawable(drawableId);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size here; with empty bounds the icon would not be drawn.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());

        textView.setCompoundDrawables(null, topDrawable, null, null);
    }

    private void setBackTextViewState(boolean select) {
        backTextView.setTextColor(getTextColorBySelect(select));
        setTextViewTopDrawable(backTextView, R.drawable.menu_video_rearcamera_sel, R.drawable.back_camera_state, select);
    }

    private class MainSpeakerListener extends UserModel.SimpleUserStateChangedListener {
        @Override
        public void onUserMainSpeakerChanged(BaseUser baseUser) {
            // haveMainSpeaker() feeds shouldShowCloseVideoView(), so a main-speaker change can
            // show or hide the close item.
            updateItemViewLayout();
        }

        @Override
        public void onUserVideoChanged(BaseUser baseUser) {
            // Other users' video changes are ignored; the isShowing() check keeps a hidden menu
            // from being dismissed again.
            if(baseUser.isLocalUser() && baseUser.isAttender() && baseUser.isVideoNone() && isShowing()) {
                dismiss();
            }
        }
    }
}
