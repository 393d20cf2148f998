/*
 * List adapter for a user's video channels. Each row shows the channel name with a camera icon and
 * text color chosen by whether that user has the channel marked as done. Rows are inflated once
 * and recycled through a ViewHolder kept in the view's tag, and initUI refreshes every row for its
 * current position.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ResUtils;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import java.util.List;

/**
 *  视频通道列表适配器
 */
public class VideoChannelListAdapter extends CustomAdapter<VideoChannel>
        implements CustomAdapter.LayoutView {

    private Context context;

    /**
     * All rows are judged against this one user, passed in at construction.
     */
    private BaseUser user;
    public VideoChannelListAdapter(Context context, List<VideoChannel> objects, BaseUser user) {
        super(objects);
        this.context = context;
        this.user = user;
        setLayoutView(this);
    }

    @Override
    public <T> View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false so the adapter view can add the row itself, while parent still
            // supplies layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_channel, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This runs for new and recycled rows alike, so a reused row never keeps the previous
        // channel's icon, color or name.
        initUI(viewHolder, position);
        return convertView;
    }

    private void initUI(ViewHolder viewHolder, final int position) {
        VideoChannel videoChannel = mObjects.get(position);
        // Channels the user has marked done get the applied camera icon and the open color; all
        // others get the plain icon and the close color.
        if (user.isVideoChannelDone(videoChannel.id)) {
            viewHolder.cameraImageView.setImageResource(R.drawable.ul_camera_applie);
            viewHolder.titleTextView.setTextColor(ResUtils.getColor(R.color.item_open_color));
        }
        else {
            viewHolder.cameraImageView.setImageResource(R.drawable.ul_camera);
            viewHolder.titleTextView.setTextColor(ResUtils.getColor(R.color.item_close_color));
        }
        viewHolder.titleTextView.setText(videoChannel.name);
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        public TextView titleTextView;
        @BindView(R.id.iv_camera)
        public ImageView cameraImageView;

        public ViewHolder(View view) {
            // Fills the two annotated fields from the row view passed in.
            ButterKnife.bind(this, view);
        }
    }
}
