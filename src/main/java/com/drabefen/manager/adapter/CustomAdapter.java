package com.drabefen.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items whose rows are built by a LayoutView: either a subclass
 * that is its own LayoutView or the screen that owns the list.
 */
public class CustomAdapter<T> extends BaseAdapter {

    /**
     * Builds the row of one position.
     */
    public interface LayoutView {
        <T> View setView(int position, View convertView, ViewGroup parent);
    }

    protected List<T> mObjects;

    private LayoutView layoutView;

    public CustomAdapter(List<T> objects) {
        mObjects = objects != null ? objects : new ArrayList<T>();
    }

    public void setLayoutView(LayoutView layoutView) {
        this.layoutView = layoutView;
    }

    public List<T> getAdapterData() {
        return mObjects;
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void updateDataAndNotifyDataChanged(List<T> objects) {
        mObjects = objects != null ? objects : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(T object) {
        mObjects.add(object);
    }

    public void addDatas(List<T> objects) {
        mObjects.addAll(objects);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return layoutView.setView(position, convertView, parent);
    }
}
