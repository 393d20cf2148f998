/*
 * Dialog that lists one user's video channels under the user's nickname. Tapping a channel
 * switches that channel's video state through VideoModel and closes the dialog, but only while
 * UserModel still counts the user as in the meeting. While open, the dialog observes UserModel:
 * show subscribes and dismiss unsubscribes. Each notification either refreshes the title and
 * channel list or closes the dialog when the user is no longer in the notified list.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.VideoChannelListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class VideoChannelListDialog extends BaseDialog implements Observer{
    private Context context;
    private BaseUser user;
    @BindView(R.id.listview_videoChannle)
    ListView videoChannelListView;
    @BindView(R.id.tv_title)
    TextView titleTextView;

    VideoChannelListAdapter adapter;

    public VideoChannelListDialog(Context context, BaseUser user){
        super(context);
        this.context = context;
        this.user = user;
        setContentView(R.layout.dialog_video_channel_list);
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        titleTextView.setText(user.getNickName());
        // The adapter gets the user's channel list as it is now; later changes reach it only
        // through update.
        adapter = new VideoChannelListAdapter(context,user.getVideoChannelList(),user);
        videoChannelListView.setAdapter(adapter);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        videoChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the user has left the meeting, the tap is ignored and the dialog stays open.
                if(UserModel.getInstance().isUserInMeeting(user)){
                    byte videoChannelId = adapter.getItem(position).id;
                    VideoModel.getInstance().switchVideoState(user,videoChannelId);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // The notification argument is cast to the user list. contains relies on BaseUser equality
        // to find this dialog's user.
        ArrayList<BaseUser> baseUsers = (ArrayList<BaseUser>)arg;
        // Notifications that arrive while the dialog is hidden are dropped.
        if(isShowing()){
            if(baseUsers.contains(user)) {
                titleTextView.setText(user.getNickName());
                adapter.updateDataAndNotifyDataChanged(user.getVideoChannelList());
            }else{
                // dismiss also removes this observer, so no further updates arrive after the user
                // disappears.
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Registering on show and removing on dismiss limits UserModel's reference to this dialog
        // to the time it is open.
        UserModel.getInstance().addObserver(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UserModel.getInstance().deleteObserver(this);
    }
}
