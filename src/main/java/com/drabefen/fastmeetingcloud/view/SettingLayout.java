/*
 * Inflates the settings rows into this vertical layout, sends row taps to hooks that subclasses
 * supply, and keeps the video receive radio group in step with ReceiveDataRules. The constructor
 * calls setServerVisibility and updateSettingState before it attaches the check listener, so the
 * first check never reports a change. Because these hooks run inside the super constructor, field
 * initialisers of a subclass have not yet run when they are called. Button ids and receive types
 * are mapped in both directions by two static helpers.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;

/**
 * The settings list: the video receive rule, About, Feedback and the server row. Subclasses
 * decide what the rows open and whether the server row shows.
 */
public abstract class SettingLayout extends LinearLayout implements View.OnClickListener {

    protected RelativeLayout rlSetServer;
    private RadioGroup receiveVideoGroup;

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_setting_layout, this, true);
        rlSetServer = findViewById(R.id.rl_set_server);
        receiveVideoGroup = findViewById(R.id.rg_receive_video);
        // All three rows share this object as their click listener, and onClick tells them apart
        // by view id.
        rlSetServer.setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        // This runs during construction, before the subclass's own fields are set, so an override
        // may use only what this class has already found.
        setServerVisibility();
        updateSettingState();
        receiveVideoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int type = typeOfButton(checkedId);
                // updateSettingState checks the button again later; if the stored rule is
                // WIFI_ONLY, checking rb_receive_wifi_only maps back to WIFI_ONLY, and no change
                // is reported.
                if (type != ReceiveDataRules.getReceiveType()) {
                    receiveVideoTypeChanged(type);
                }
            }
        });
    }

    /**
     * Shows the stored settings again.
     */
    public void updateSettingState() {
        receiveVideoGroup.check(buttonOfType(ReceiveDataRules.getReceiveType()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_server:
                showServerSettingView();
                break;
            case R.id.rl_about:
                showAboutView();
                break;
            case R.id.rl_feedback:
                showFeedBackView();
                break;
            default:
                break;
        }
    }

    /**
     * Any type other than the two named ones selects the never button, so a stored value that is
     * not recognised still checks exactly one button.
     */
    private static int buttonOfType(int type) {
        switch (type) {
            case ReceiveDataRules.RECEIVE_WIFI_AND_DATA:
                return R.id.rb_receive_wifi_and_data;
            case ReceiveDataRules.RECEIVE_WIFI_ONLY:
                return R.id.rb_receive_wifi_only;
            default:
                return R.id.rb_receive_never;
        }
    }

    /**
     * Inverse of buttonOfType; any other id, including -1 from a cleared group, counts as
     * RECEIVE_NEVER, so each of the three types maps back to itself.
     */
    private static int typeOfButton(int buttonId) {
        if (buttonId == R.id.rb_receive_wifi_and_data) {
            return ReceiveDataRules.RECEIVE_WIFI_AND_DATA;
        } else if (buttonId == R.id.rb_receive_wifi_only) {
            return ReceiveDataRules.RECEIVE_WIFI_ONLY;
        }
        return ReceiveDataRules.RECEIVE_NEVER;
    }

    protected abstract void showAboutView();

    protected abstract void showFeedBackView();

    /** The server row; only subclasses that show it open anything. */
    protected void showServerSettingView() {
    }

    /**
     * Called from the constructor to show or hide rlSetServer.
     */
    protected abstract void setServerVisibility();

    /** The user chose another video receive rule. */
    protected abstract void receiveVideoTypeChanged(int type);
}
