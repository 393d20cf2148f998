/*
 * Runs the in-meeting "more" panel: a toolbar with a back button, plus rows for main speaker,
 * meeting info, inviting others and settings. Clicks on these rows go to a presenter, which calls
 * back into the view setters to show or hide rows, change the main speaker icon and text, open the
 * meeting info dialog or launch a share chooser. The settings dialog is created once and reused,
 * while a new meeting info dialog is created on each show and the field is set to null when it is
 * dismissed. The toolbar height follows the orientation, and a rotation rebuilds the meeting info
 * dialog if it is showing.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IMoreContract;
import com.drabefen.fastmeetingcloud.util.ResUtils;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.view.MeetingInfoDialog;
import com.drabefen.fastmeetingcloud.view.SettingDialog;

/**
 * 文件名：MoreFragment
 * 描述：会议功能列表
 */
public class MoreFragment extends BaseFragment implements IMoreContract.IMoreView, View.OnClickListener {

    /**
     * Set through setPresenter, which must happen before onCreateView because initViews calls
     * start on it.
     */
    private IMoreContract.IMorePresenter presenter;

    @BindView(R.id.back_imageview)
    TextView backImageView;

    @BindView(R.id.iv_more_main)
    ImageView mainImageView;

    @BindView(R.id.tv_more_main)
    TextView mainTextView;

    @BindView(R.id.layout_main)
    RelativeLayout mainSpeakerLayout;

    @BindView(R.id.layout_info)
    RelativeLayout meetingInfoLayout;

    @BindView(R.id.layout_share)
    RelativeLayout shareLayout;

    @BindView(R.id.title_textview)
    TextView titleTextView;

    @BindView(R.id.toolbar_more)
    Toolbar moreToolBar;

    @BindView(R.id.layout_setting)
    RelativeLayout settingLayout;

    /**
     * Null whenever the dialog is not shown; the dismiss listener set in showMeetingInfoDialog
     * clears it.
     */
    MeetingInfoDialog meetingInfoDialog;

    /**
     * Created once in initValues with the orientation at that moment, and reused for every later
     * show.
     */
    SettingDialog settingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    protected void initViews(View view) {
        // Uses the bound fields, so they must already be set when this runs. The presenter is
        // started here, before initValues has created settingDialog.
        titleTextView.setText(R.string.title_more);
        presenter.start();
    }

    @Override
    protected void initValues() {
        // Only phones get their toolbar resized here, while onConfigurationChanged resizes it on
        // any device.
        if (ScreenUtils.isPhone()) {
            setToolBarHeight();
        }

        settingDialog = new SettingDialog(getContext(), ScreenUtils.isPortrait(getContext()));
    }

    @Override
    protected void initListeners() {
        mainSpeakerLayout.setOnClickListener(this);
        meetingInfoLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row is passed to a presenter callback, except settings, which the fragment opens
        // itself.
        switch (v.getId()) {
            case R.id.layout_main:
                // 点击主讲
                presenter.onMainSpeaker();
                break;
            case R.id.back_imageview:
                // 返回
                presenter.onBack();
                break;
            case R.id.layout_info:
                // 显示会议信息
                presenter.onMeetingInfo();
                break;
            case R.id.layout_share:
                // 邀请好友
                presenter.onShare();
                break;
            case R.id.layout_setting:
                showSettingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter receives the opposite of hidden, that is, whether the panel is now
        // visible.
        presenter.onMoreViewVisible(!hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setToolBarHeight();
        // MeetingInfoDialog takes the orientation in its constructor, so after a rotation a
        // showing one is dismissed and rebuilt for the new orientation. A showing settings dialog
        // only has its toolbar height adjusted.
        if (isMeetingInfoDialogShowing()) {
            meetingInfoDialog.dismiss();
            meetingInfoDialog = null;
            showMeetingInfoDialog();
        }

        if (isSettingDialogShowing()) {
            settingDialog.setToolBarHeight();
        }
    }

    private void setToolBarHeight() {
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams params = moreToolBar.getLayoutParams();
            // getDimension returns pixels as a float and the cast truncates, so 56.7 becomes 56.
            params.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
            moreToolBar.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = moreToolBar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
            moreToolBar.setLayoutParams(params);
        }
    }

    @Override
    public void setPresenter(IMoreContract.IMorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setShareLayoutEnable(boolean enabled) {
        shareLayout.setEnabled(enabled);
    }

    @Override
    public void setMainSpeakerLayoutVisibility(boolean visible) {
        mainSpeakerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareLayoutVisibility(boolean visible) {
        shareLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMainSpeakerLayoutNone() {
        setMainSpeakerState(R.drawable.more_speaker, R.string.title_mainspeck);
    }

    @Override
    public void setMainSpeakerLayoutWait() {
        setMainSpeakerState(R.drawable.more_speaker_applying, R.string.title_mainspeck_appling);
    }

    @Override
    public void setMainSpeakerLayoutDone() {
        setMainSpeakerState(R.drawable.more_speaker_applied, R.string.title_mainspeck_applied);
    }

    @Override
    public void showMeetingInfo() {
        showMeetingInfoDialog();
    }

    @Override
    public void showShare(String attendUrl) {
        // The invitation text is the invite_msg string followed directly by the URL; no separator
        // is added here.
        String mShareString = getString(R.string.invite_msg) + attendUrl;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mShareString);
        shareIntent.setType("text/plain");
        // Sent as a plain text ACTION_SEND through a chooser titled with share_to, so the user
        // picks the receiving app.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * 更新主讲状态图标显示
     *
     * @param iconResId  图标res
     * @param descResId  文字res
     */
    private void setMainSpeakerState(int iconResId, int descResId) {
        mainImageView.setImageResource(iconResId);
        mainTextView.setText(descResId);
        // The colour depends only on descResId. The none state, which uses title_mainspeck, gets
        // the default colour, while the waiting and done states both get attend_speak_color.
        if (descResId == R.string.title_mainspeck) {
            // 设置默认颜色
            mainTextView.setTextColor(ResUtils.getColor(R.color.more_text_color));
        } else {
            // 设置红色
            mainTextView.setTextColor(ResUtils.getColor(R.color.attend_speak_color));
        }
    }

    /**
     *  显示会议信息对话框
     */
    private void showMeetingInfoDialog() {
        // Does nothing while a meeting info dialog is already showing, so repeated clicks do not
        // stack dialogs.
        if (!isMeetingInfoDialogShowing()) {
            meetingInfoDialog = new MeetingInfoDialog(getContext(), ScreenUtils.isPortrait(getContext()));
            meetingInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Compares with the current field so that a dismiss callback from a replaced
                    // dialog, if it arrives after a new one is assigned, does not clear the new
                    // one.
                    if (dialog == meetingInfoDialog) {
                        meetingInfoDialog = null;
                    }
                }
            });
            meetingInfoDialog.setToolBarHeight();
            meetingInfoDialog.show();
        }
    }

    /**
     *  显示设置对话框
     */
    private void showSettingDialog() {
        // Reapplies the toolbar height before each show, because the orientation may have changed
        // since the dialog was built.
        if (!isSettingDialogShowing()) {
            settingDialog.setToolBarHeight();
            settingDialog.show();
        }
    }

    /**
     * 判断会议信息对话框是否正在显示
     */
    private boolean isMeetingInfoDialogShowing() {
        return meetingInfoDialog != null && meetingInfoDialog.isShowing();
    }

    /**
     * 判断设置对话框是否正在显示
     */
    private boolean isSettingDialogShowing() {
        return settingDialog != null && settingDialog.isShowing();
    }
}
