/*
 * Shows a shared audio or video stream inside a fragment and passes taps to a presenter.
 * onCreateView builds a MediaShareView, adds it hidden over the inflated layout, starts the
 * presenter and creates a loading dialog. From then on the presenter drives the view through
 * setters that show the surface, toggle the pause icon, pick the audio or video background and
 * show or dismiss the dialog. setPresenter has to run before onCreateView, because initValues
 * calls start on the presenter; onDestroyView pairs that with onStop.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IMediaShareContract;
import com.drabefen.manager.share.BaseShareBean;
import com.drabefen.manager.share.MediaShareView;
import com.drabefen.manager.share.ShareBeanManager;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.List;

/**
 *
 * 文件名：MediaShareFragment
 * 描述：音视频共享的fragment
 */
public class MediaShareFragment extends BaseFragment implements IMediaShareContract.IMediaShareView, View.OnTouchListener {
    /**
     * Set through setPresenter. The lifecycle and touch methods here call into it without a null
     * check.
     */
    IMediaShareContract.IMediaSharePresenter mediaSharePresenter;

    @BindView(R.id.media_share_layout)
    RelativeLayout mediaShareLayout;

    // 控制media共享的暂停和播放的显示
    @BindView(R.id.pause_image_view)
    ImageView pauseImageView;

    // media共享的默认背景
    @BindView(R.id.default_background_image_view)
    ImageView defaultBackgroundImageView;

    /**
     * Built in code rather than bound from the layout, so it exists only after initViews has run,
     * and the setters that use it rely on that.
     */
    MediaShareView surfaceView;

    /**
     * Position of the last ACTION_DOWN, kept for the tap test in onTouch.
     */
    int startX = 0;
    int startY = 0;

    // 媒体共享的加载对话框
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    public void setPresenter(IMediaShareContract.IMediaSharePresenter presenter) {
        this.mediaSharePresenter = presenter;
    }

    @Override
    protected void initViews(View view) {
        surfaceView = new MediaShareView(getContext(), R.drawable.default_audio, R.drawable.default_media);
        RelativeLayout layout = view.findViewById(R.id.media_share_layout);
        layout.addView(surfaceView);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(params);
        // Stays hidden until the presenter calls setSurfaceViewVisible, or until the fragment is
        // shown again while a media share exists.
        surfaceView.setVisibility(View.GONE);
        // The touch listener is set on the root view, so taps anywhere on the fragment reach
        // onTouch.
        view.setOnTouchListener(this);
    }

    @Override
    protected void initValues() {
        mediaSharePresenter.start();
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.waiting));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_media, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != surfaceView) {
            if (hidden) {
                surfaceView.setVisibility(View.GONE);
            } else {
                // When the fragment becomes visible, the surface is shown only if ShareBeanManager
                // holds at least one media share item. A null or empty list leaves the surface's
                // visibility as it was.
                List<BaseShareBean> beanList = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
                if (null != beanList && beanList.size() > 0) {
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setSurfaceViewVisible(int visibility) {
        surfaceView.setVisibility(visibility);
    }

    @Override
    public MediaShareView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void showLoadingDialog() {
        // loadingDialog exists only after initValues, so the presenter may call this and
        // dismissLoadingDialog only after onCreateView.
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void setIsAudio(boolean isAudio) {
        surfaceView.setIsAudio(isAudio);
        // 如果是音频，默认背景为音频图片
        if (isAudio) {
            defaultBackgroundImageView.setImageResource(R.drawable.default_audio);
        } else {
            defaultBackgroundImageView.setImageResource(R.drawable.default_media);
        }
    }

    @Override
    public void setPauseState(boolean isPause) {
        if (null != pauseImageView) {
            if (isPause) {
                // The surface view was added last in initViews, so it draws above the layout's own
                // children. Moving the pause icon to the front keeps it on top of the surface.
                mediaShareLayout.bringChildToFront(pauseImageView);
                pauseImageView.setVisibility(View.VISIBLE);
            } else {
                pauseImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mediaSharePresenter.onStop();

        if (null != surfaceView) {
            surfaceView.setOnTouchListener(null);
        }
    }

    // 按下与抬起位置相差不足12像素时视为点击
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = (int)event.getX();
                startY = (int)event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only when both offsets are under 12 pixels. For example, down at
                // (100, 200) and up at (110, 205) gives offsets of 10 and 5, which is a click; up
                // at (113, 200) gives 13, which is not.
                if (Math.abs(startX - event.getX()) < 12 && Math.abs(startY - event.getY()) < 12) {
                    mediaSharePresenter.onClick();
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, is what keeps the later ACTION_UP
        // of the gesture coming to this listener.
        return true;
    }
}
