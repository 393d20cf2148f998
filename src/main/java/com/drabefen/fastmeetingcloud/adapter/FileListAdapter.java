/*
 * The adapter hands itself to setLayoutView, and its setView builds each row: it inflates
 * item_file_list only when no row is given for reuse, then shows the folder or file icon by isDir
 * and the item's name.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.nativeapi.adaptor.FileListItem;

import java.util.List;

/**
 * The entries of one folder of the room's documents: a folder or file icon and the name.
 */
public class FileListAdapter extends CustomAdapter<FileListItem> implements CustomAdapter.LayoutView {

    private final Context context;

    public FileListAdapter(Context context, List<FileListItem> objects) {
        super(objects);
        this.context = context;
        setLayoutView(this);
    }

    @Override
    public <T> View setView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its views, but both are set again on each call, so nothing from the
        // earlier item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false);
        }
        FileListItem item = mObjects.get(position);
        ((ImageView) convertView.findViewById(R.id.file_icon_imageview))
                .setImageResource(item.isDir ? R.drawable.file_list_folder : R.drawable.file_list_file);
        ((TextView) convertView.findViewById(R.id.file_name_textview)).setText(item.name);
        return convertView;
    }
}
