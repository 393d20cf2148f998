/*
 * List adapter that shows one BaseUser per row, creating a UserItemViewHolder for new rows and
 * rebinding the existing holder when a row view is recycled.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.view.UserItemViewHolder;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.model.user.BaseUser;

import java.util.List;

/**
 * 用户列表适配器
 */

public class UserListAdapter extends CustomAdapter<BaseUser> implements CustomAdapter.LayoutView {
    private Context mContext;

    public UserListAdapter(Context context, List<BaseUser> objects) {
        super(objects);
        mContext = context;
        setLayoutView(this);
    }

    @Override
    public <T> View setView(int position, View convertView, ViewGroup parent) {
        // A new row builds its holder from the user at this position; a recycled row reuses the
        // holder stored in its tag and switches it to the new user.
        if (convertView == null) {
            UserItemViewHolder viewHolder = new UserItemViewHolder(mContext, mObjects.get(position), parent);
            convertView = viewHolder.getRootView();

            // The holder is stored on the row so a later recycle can find it without building
            // views again.
            convertView.setTag(viewHolder);
        } else {
            UserItemViewHolder viewHolder = (UserItemViewHolder) convertView.getTag();
            viewHolder.setUserAndView(mObjects.get(position));
        }
        return convertView;
    }

}
