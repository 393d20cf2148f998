/*
 * Builds the bottom menu for one BaseUser. initViews reads the user, the local user's control
 * permission and the meeting type once, choosing each row's visibility and text; the menu is not
 * refreshed while it is open. onClick closes the menu and then hands the action to AudioModel,
 * UserModel, UserAction, a VideoChannelListDialog or VideoModel. The bound fields are set by
 * ButterKnife in the constructor, before initViews reads them.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.UserAction;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import org.greenrobot.eventbus.EventBus;

/**
 * The menu of one user of the attendee list: microphone and camera on or off, the main speaker
 * role, the choice of a video channel and the user's video full screen. A row is shown only
 * when the local user may use it; every row closes the menu first.
 */
public class UserMenuDialog extends BottomMenuDialog implements View.OnClickListener {

    @BindView(R.id.tv_username)
    TextView userNameTextView;
    @BindView(R.id.tv_av)
    TextView avTextView;
    @BindView(R.id.tv_audio)
    TextView audioTextView;
    @BindView(R.id.tv_video)
    TextView videoTextView;
    @BindView(R.id.main_speaker_text_view)
    TextView mainTextView;
    @BindView(R.id.main_speaker_Image_view)
    ImageView mainSpeakerImageView;
    @BindView(R.id.tv_switch)
    TextView switchTextView;
    @BindView(R.id.tv_full)
    TextView fullTextView;

    private final Context context;
    private final BaseUser user;

    public UserMenuDialog(Context context, BaseUser user) {
        super(context);
        this.context = context;
        this.user = user;
        setContentView(R.layout.dialog_user_menu);
        // The bound views stay null until this binding runs, so it must come before initViews and
        // initListener.
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        userNameTextView.setText(user.getNickName());
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // The user's own menu, or a local user with control permission over remote users, may
        // toggle that user's devices.
        boolean mayControl = user.isLocalUser() || localUser.checkControlRemotePermission();

        // A remote telephone user never gets the audio row, even for a controller; the row also
        // needs audio permission and a connected device.
        boolean audioShown = mayControl && !(user.isTelephoneUser() && !user.isLocalUser())
                && user.checkAudioPermission() && user.isAudioDeviceConnected();
        show(audioTextView, audioShown);
        // The label offers the opposite of the current state: a user with no speech sees the text
        // for turning audio on.
        audioTextView.setText(user.isSpeechNone() ? R.string.user_menu_audio_on : R.string.user_menu_audio_off);

        // The video row follows the same rules, with no telephone exception, and stays hidden in
        // an audio-only meeting.
        boolean videoShown = mayControl && user.checkVideoPermission() && user.isVideoDeviceConnected()
                && !MeetingModel.getInstance().isAudioMeeting();
        show(videoTextView, videoShown);
        videoTextView.setText(user.isVideoNone() ? R.string.user_menu_video_on : R.string.user_menu_video_off);
        // The audio/video header shows whenever at least one of the two rows beneath it shows.
        show(avTextView, audioShown || videoShown);

        // The local user asks for or gives up the role; the chair grants it or takes it back.
        boolean mainShown = user.isLocalUser() ? !user.isListener()
                : localUser.checkControlRemotePermission() && !user.isListener();
        show(mainTextView, mainShown);
        show(mainSpeakerImageView, mainShown);
        // A user with the role sees the text for ending it. While waiting, the local user sees the
        // text for giving up the request and a controller sees the text for granting it. With no
        // role, the local user sees the text for asking and a controller the text for granting.
        if (user.isMainSpeakerDone()) {
            mainSpeakerImageView.setImageResource(R.drawable.more_speaker_applied);
            mainTextView.setText(R.string.user_menu_main_off);
        } else if (user.isMainSpeakerWait()) {
            mainSpeakerImageView.setImageResource(R.drawable.more_speaker_applying);
            mainTextView.setText(user.isLocalUser() ? R.string.giveUpApply : R.string.user_menu_main_on);
        } else {
            mainSpeakerImageView.setImageResource(R.drawable.more_speaker);
            mainTextView.setText(user.isLocalUser() ? R.string.title_mainspeck : R.string.user_menu_main_on);
        }

        // Choosing a channel needs the video row, a remote user and more than one channel; a user
        // with two channels gets the row, and one with a single channel does not.
        show(switchTextView, videoShown && !user.isLocalUser() && user.getVideoChannelList().size() > 1);
        // Full screen does not depend on mayControl: any remote user whose video is open
        // qualifies, if the local user receives video and the meeting is not audio-only.
        show(fullTextView, !user.isLocalUser() && user.isVideoDone() && ReceiveDataRules.isReceiveVideoEnable()
                && !MeetingModel.getInstance().isAudioMeeting());
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void initListener() {
        audioTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);
        mainTextView.setOnClickListener(this);
        mainSpeakerImageView.setOnClickListener(this);
        switchTextView.setOnClickListener(this);
        fullTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The menu closes first, so any dialog opened below opens with the menu already gone.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_audio:
                AudioModel.getInstance().broadcastAudio(user);
                break;
            case R.id.tv_video:
                onVideo();
                break;
            case R.id.main_speaker_text_view:
            // The text and the icon of the role row act alike; the local user requests or gives up
            // the role, and for another user the decision is left to dealMainSpeaker.
            case R.id.main_speaker_Image_view:
                if (user.isLocalUser()) {
                    UserModel.getInstance().requestOrGiveUpLocalMainSpeaker();
                } else {
                    UserModel.getInstance().dealMainSpeaker(user);
                }
                break;
            case R.id.tv_switch:
                new VideoChannelListDialog(context, user).show();
                break;
            case R.id.tv_full:
                showFullScreen();
                break;
            default:
                break;
        }
    }

    /**
     * The same rules as the camera icon of the user's row.
     */
    private void onVideo() {
        UserModel userModel = UserModel.getInstance();
        // A local attender without the role, while another user holds it, gets the apply dialog
        // only when the camera is off; when it is on, the tap does nothing.
        if (user.isLocalUser() && user.isAttender() && !user.isMainSpeakerDone() && userModel.haveMainSpeaker()) {
            if (user.isVideoNone()) {
                new ApplyMainDialog(context).setMsgText(R.string.has_main_operate).show();
            }
        } else if (user.isLocalUser() && !ReceiveDataRules.isReceiveVideoEnable()) {
            ReceiveDataRules.showGotoSettingDialog(context);
        } else {
            UserAction.onVideo(context, user);
        }
    }

    /**
     * The user's first open channel goes full screen, and the attendee list closes over it.
     */
    private void showFullScreen() {
        // Channels are tried in list order, and only the first open one goes full screen; with no
        // open channel, nothing is sent.
        for (VideoChannel channel : user.getVideoChannelList()) {
            if (user.isVideoChannelDone(channel.id)) {
                VideoModel.getInstance().broadcastVideoFullScreen(new VideoInfo(user.getUserID(), channel.id), true);
                EventBus.getDefault().post(new BaseDto(215));
                return;
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space in the menu.
     */
    private static void show(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
