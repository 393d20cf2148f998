/*
 * Builds one attendee row from a BaseUser and keeps its name, role, main-speaker, microphone and
 * camera icons in step with that user. The constructor inflates the row, binds the view fields,
 * fills them from the user and registers the holder as click listener for the camera, microphone
 * and main icons. setUserAndView can be called again with a new or changed user to refresh all
 * five views in place. Each view's state is worked out from the stored user plus shared UserModel
 * and MeetingModel state, so the row shows that state only as of the last refresh. Taps are routed
 * through onClick to the main-speaker, audio and video actions.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.ResUtils;
import com.drabefen.fastmeetingcloud.util.UserAction;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.wbtech.ums.UmsAgent;

public class UserItemViewHolder implements View.OnClickListener {
    private static final String TAG = "UserItemViewHolder";

    private Context context;
    /**
     * Row's current user; setUserAndView replaces it, and every state setter and click handler
     * reads it.
     */
    private BaseUser user;
    private View rootView;

    @BindView(R.id.iv_role)
    ImageView roleImageView;
    @BindView(R.id.iv_video)
    ImageView videoImageView;
    @BindView(R.id.iv_audio)
    ImageView audioImageView;
    @BindView(R.id.iv_main)
    ImageView mainImageView;
    @BindView(R.id.tv_username)
    TextView userNameTextView;

    public UserItemViewHolder(Context context, BaseUser user, ViewGroup parent) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.item_user, parent, false);
        // Binding must come before setUserAndView, because every setter writes to the bound view
        // fields, which are null until then.
        ButterKnife.bind(this, rootView);

        setUserAndView(user);
        initListeners();
    }

    public View getRootView() {
        return rootView;
    }

    private void initListeners() {
        videoImageView.setOnClickListener(this);
        audioImageView.setOnClickListener(this);
        mainImageView.setOnClickListener(this);
    }

    /**
     * Refreshes all five views from the given user. Each setter reads only the user and model
     * state, never another view, so their order does not change the result.
     */
    public void setUserAndView(BaseUser user) {
        this.user = user;
        setUserNameViewState();
        setRoleViewState();
        setMainSpeakViewState();
        setAudioViewState();
        setVideoViewState();
    }

    private void setUserNameViewState() {
        userNameTextView.setText(user.getNickName());
        userNameTextView.setTextColor(getUserNameTextColor());
    }

    /**
     * The main-speaker check comes first, so a chair who is also the confirmed main speaker gets
     * the speaker color, not the chair color.
     */
    private int getUserNameTextColor() {
        int color;
        if (user.isMainSpeakerDone()) {
            color = ResUtils.getColor(R.color.attend_speak_color);
        } else if (user.isChair()) {
            color = ResUtils.getColor(R.color.attend_chair_color);
        } else {
            color = ResUtils.getColor(R.color.attend_noraml_color);
        }
        return color;
    }

    private void setRoleViewState() {
        @DrawableRes int resId = getRoleDrawableId();
        // Zero means no role matched in getRoleDrawableId. INVISIBLE, unlike GONE, keeps the
        // icon's space in the layout.
        if (resId > 0) {
            roleImageView.setImageResource(resId);
            roleImageView.setVisibility(View.VISIBLE);
        } else {
            roleImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The first matching check wins, so a telephone user who is also chair gets the telephone
     * icon. The result is 0 when the user is none of the three.
     */
    @DrawableRes
    private int getRoleDrawableId() {
        // 1. 主讲人先
        // 2. 电话
        // 3. 主持
        int resId = 0;
        if (user.isMainSpeakerDone()) {
            resId = R.drawable.ul_role_speaker;
        } else if (user.isTelephoneUser()) {
            resId = R.drawable.ul_role_telphone;
        } else if (user.isChair()) {
            resId = R.drawable.ul_role_host;
        }
        return resId;
    }

    private void setMainSpeakViewState() {
        // The main icon shows only while the user's main-speaker request is waiting; GONE also
        // removes its space.
        mainImageView.setVisibility(user.isMainSpeakerWait() ? View.VISIBLE : View.GONE);
    }

    private void setAudioViewState() {
        if (isAudioViewVisible()) {
            audioImageView.setVisibility(View.VISIBLE);
            setAudioViewResAndEnable(isAudioViewEnable());
        } else {
            audioImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The microphone icon needs both audio permission and a connected audio device.
     */
    private boolean isAudioViewVisible() {
        return user.checkAudioPermission() && user.isAudioDeviceConnected();
    }

    /**
     * The local user may always use their own microphone icon. For a remote user, && binds tighter
     * than ||, so a telephone user is false even when the local user has remote control
     * permission. getLocalUser is dereferenced before isLocalUser is checked, so a local user must
     * exist.
     */
    private boolean isAudioViewEnable() {
        boolean hasControlPermission = UserModel.getInstance().getLocalUser()
                .checkControlRemotePermission();
        return user.isLocalUser() || !user.isTelephoneUser() && hasControlPermission;
    }

    private void setAudioViewResAndEnable(boolean enable) {
        if (enable) {
            setAudioViewEnableRes();
        } else {
            setAudioViewDisableRes();
        }
        audioImageView.setEnabled(enable);
    }

    /**
     * Done and waiting speech states share one disabled icon; only the enabled icons tell them
     * apart.
     */
    private void setAudioViewDisableRes() {
        if (user.isSpeechDone()) {
            audioImageView.setImageResource(R.drawable.ul_microphone_applied_disable);
        } else if (user.isSpeechWait()) {
            audioImageView.setImageResource(R.drawable.ul_microphone_applied_disable);
        } else {
            audioImageView.setImageResource(R.drawable.ul_microphone_disable);
        }
    }

    private void setAudioViewEnableRes() {
        if (user.isSpeechDone()) {
            audioImageView.setImageResource(R.drawable.ul_microphone_applied);
        } else if (user.isSpeechWait()) {
            audioImageView.setImageResource(R.drawable.ul_microphone_appling);
        } else {
            audioImageView.setImageResource(R.drawable.ul_microphone);
        }
    }

    private void setVideoViewState() {
        if (isVideoViewVisible()) {
            videoImageView.setVisibility(View.VISIBLE);
            setVideoViewResAndEnable(isVideoViewEnable());
        } else {
            videoImageView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isVideoViewVisible() {
        // In an audio-only meeting the camera icon is hidden whatever the device or permission
        // state.
        boolean isAudioProduct = MeetingModel.getInstance().isAudioMeeting();
        return user.isVideoDeviceConnected() && user.checkVideoPermission() && !isAudioProduct;
    }

    private boolean isVideoViewEnable() {
        // Unlike the microphone rule, telephone users are not excluded here; only local-user
        // status or remote control permission counts.
        return (user.isLocalUser() || UserModel.getInstance().getLocalUser().checkControlRemotePermission());
    }

    private void setVideoViewResAndEnable(boolean enabled) {
        @DrawableRes
        int resId;
        if (enabled) {
            // The plain camera icon marks a user with no video. For the local user it also shows
            // when receiving video is off in ReceiveDataRules, even if their video is not none.
            if (user.isVideoNone()
                    || (user.isLocalUser() && !ReceiveDataRules.isReceiveVideoEnable())) {
                resId = R.drawable.ul_camera;
            } else {
                resId = R.drawable.ul_camera_applie;
            }
        } else {
            if (user.isVideoNone()
                    || (user.isLocalUser() && !ReceiveDataRules.isReceiveVideoEnable())) {
                resId = R.drawable.ul_camera_disable;
            } else {
                resId = R.drawable.ul_camera_applied_disable;
            }
        }

        videoImageView.setImageResource(resId);
        videoImageView.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Only the three icons registered in initListeners reach this switch, so the default
        // branch is not hit by this row's own views.
        switch (v.getId()) {
            case R.id.iv_audio:
                onAudioClick();
                break;
            case R.id.iv_video:
                onVideoClick();
                break;
            case R.id.iv_main:
                onMainClick();
                break;
            default:
                break;
        }
    }

    private void onMainClick() {
        UserModel.getInstance().dealMainSpeaker(user);
    }

    private void onVideoClick() {
        // The event is logged before any check, so it counts every camera tap, including ones that
        // end in a dialog or nothing.
        UmsAgent.onEvent(context, "attendees_list_cam");

        // A local attendee who is not main speaker, while someone else is, only gets a notice
        // dialog, and only if their video is none. Otherwise the tap does nothing.
        if (isLocalAttenderAndRemoteMainSpeaker()) {
            // 已经有主讲人，并且不是自己的视频已播放，就不能在播放另一份视频了
            if (user.isVideoNone()) {
                new ApplyMainDialog(context).setMsgText(R.string.has_main_operate).show();
            }
        } else {
            // When the local user has video receiving turned off, the settings dialog replaces the
            // video action.
            if (!ReceiveDataRules.isReceiveVideoEnable() && user.isLocalUser()) {
                ReceiveDataRules.showGotoSettingDialog(context);
            } else {
                UserAction.onVideo(context, user);
            }
        }
    }

    private void onAudioClick() {
        UmsAgent.onEvent(context, "attendees_list_mic");

        // Disabled views do not deliver clicks. This therefore runs only if isAudioViewEnable held
        // at the last refresh.
        AudioModel.getInstance().broadcastAudio(user);
    }

    private boolean isLocalAttenderAndRemoteMainSpeaker() {
        boolean hasMainSpeaker = UserModel.getInstance().haveMainSpeaker();
        return user.isLocalUser() && user.isAttender() && !user.isMainSpeakerDone()
                && hasMainSpeaker;
    }
}
