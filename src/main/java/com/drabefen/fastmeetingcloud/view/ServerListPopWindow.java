/*
 * Copies a list of server records into its own list and shows them in a popup placed over a target
 * view, so that each row reports a tap or a delete to one registered listener. The constructor
 * inflates the content, attaches the inner adapter to the ListView and sets the window size, and
 * it must finish before any show call, because the adapter is created there.
 * showAtTopLeftWithTargetView refills the shared list that the adapter reads. A delete does not
 * change the list here. The rows change only when the caller passes a new list to
 * showAtTopLeftWithTargetView.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-server history, shown over the address box. A row fills the inputs; its delete
 * button removes the record.
 */
public class ServerListPopWindow extends BasePopWindow {

    private final Context context;
    private final View targetView;
    /**
     * Owned by the popup: each show copies the caller's records into it, so later changes to the
     * caller's list are not seen until the next show.
     */
    private final List<ServerParam> servers = new ArrayList<>();
    private ServerAdapter adapter;
    private ServerListClickListener listener;

    public ServerListPopWindow(Context context, View targetView) {
        this.context = context;
        this.targetView = targetView;
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_server_list, null);
        setContentView(popView);
        // initViews gets the inflated root as objects[0]; it creates the adapter, so every show or
        // refresh depends on it having run.
        initViews(popView);
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... objects) {
        // objects[0] must be the popup's root view; any other argument fails on the cast or the
        // lookup.
        ListView listView = ((View) objects[0]).findViewById(R.id.server_listview);
        adapter = new ServerAdapter();
        listView.setAdapter(adapter);
        initWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0);
    }

    @Override
    protected void initValues(Object... objects) {
        // do nothing
    }

    @Override
    protected void initListeners(Object... objects) {
        // the rows set their own listeners
    }

    /**
     * May stay null; the rows check it, so a row tap then only closes the popup and a delete tap
     * does nothing.
     */
    public void setServerListItemClickListener(ServerListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the list with its top-left corner on the target view's, as wide as the target. When
     * it is already showing, only the rows are refreshed.
     */
    public void showAtTopLeftWithTargetView(List<ServerParam> serverParams) {
        // The contents are replaced before notifyDataSetChanged, so the adapter's count and items
        // match the new records when the rows are redrawn.
        servers.clear();
        servers.addAll(serverParams);
        adapter.notifyDataSetChanged();
        // While open, the window keeps its first width and place even if the target has since
        // moved or resized.
        if (isShowing()) {
            return;
        }
        // Before layout the target's width is 0, and the popup falls back to wrap content; a
        // target 600 px wide gives a popup 600 px wide.
        setWidth(targetView.getWidth() > 0 ? targetView.getWidth() : WindowManager.LayoutParams.WRAP_CONTENT);
        int[] pos = new int[2];
        targetView.getLocationInWindow(pos);
        showAtLocation(targetView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
    }

    private class ServerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public ServerParam getItem(int position) {
            return servers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Listeners are set again on every bind, so a recycled row always reports the record now
         * at its position and not the one it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_server_list, parent, false);
            final ServerParam server = getItem(position);
            TextView text = row.findViewById(R.id.server_item_textview);
            View delete = row.findViewById(R.id.server_item_delete);
            text.setText(server.mServerAddress + ":" + server.mServerPort);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so whatever the listener opens is
                    // not covered by the list.
                    dismiss();
                    if (listener != null) {
                        listener.onServerListItemClick(server.mServerAddress, server.mServerPort);
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A delete keeps the popup open; the listener can call
                    // showAtTopLeftWithTargetView with the shorter list to redraw the rows in
                    // place.
                    if (listener != null) {
                        listener.onDeleteButtonClick(server);
                    }
                }
            });
            return row;
        }
    }

    public interface ServerListClickListener {
        void onServerListItemClick(String address, String port);

        void onDeleteButtonClick(ServerParam serverParam);
    }
}
