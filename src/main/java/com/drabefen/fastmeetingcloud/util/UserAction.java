package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.fastmeetingcloud.view.VideoChannelListDialog;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import java.util.List;

/**
 * Actions on one user of the attendee list.
 */
public class UserAction {

    /**
     * Turns the user's video on or off: the local user's camera broadcast, or a remote user's
     * only channel. A remote user with several channels gets the channel list to pick from.
     */
    public static void onVideo(Context context, BaseUser user) {
        if (user.isLocalUser()) {
            CameraDeviceController.getInstance().broadcastLocalVideo(user.isVideoNone());
            return;
        }
        List<VideoChannel> channels = user.getVideoChannelList();
        if (channels.size() > 1) {
            new VideoChannelListDialog(context, user).show();
        } else if (channels.size() == 1) {
            VideoModel.getInstance().switchVideoState(user, channels.get(0).id);
        }
    }
}
