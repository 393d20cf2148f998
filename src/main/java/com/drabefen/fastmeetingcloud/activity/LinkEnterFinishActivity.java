package com.drabefen.fastmeetingcloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen before a meeting that closes itself when the app enters a meeting through a link or
 * another app (broadcast "BROADCAST_INTENT_ENTER_MEETING"), so no stale screen stays behind it.
 */
public class LinkEnterFinishActivity extends AppCompatActivity {

    public static final String BROADCAST_INTENT_ENTER_MEETING = "BROADCAST_INTENT_ENTER_MEETING";

    private final BroadcastReceiver enterMeetingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(enterMeetingReceiver, new IntentFilter(BROADCAST_INTENT_ENTER_MEETING));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(enterMeetingReceiver);
        super.onDestroy();
    }
}
