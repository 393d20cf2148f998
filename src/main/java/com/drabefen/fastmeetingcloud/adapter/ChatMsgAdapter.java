package com.drabefen.fastmeetingcloud.adapter;

import com.drabefen.fastmeetingcloud.model.DetailMsg;
import com.drabefen.manager.adapter.CustomAdapter;

import java.util.List;

/**
 * Chat messages; the view type is the message's direction (DetailMsg.TYPE_MSG_IN or
 * TYPE_MSG_OUT), so received and sent rows are recycled apart.
 */
public class ChatMsgAdapter extends CustomAdapter<DetailMsg> {

    public ChatMsgAdapter(List<DetailMsg> objects) {
        super(objects);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).msgType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
