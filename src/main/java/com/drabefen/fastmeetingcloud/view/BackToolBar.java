/*
 * Inflates its layout into itself, so the title and back views can be looked up as soon as the
 * constructor returns. A tap on the back view goes to whichever BackListener was set last, and
 * does nothing while none is set. setPortrait only takes effect once the bar has layout params,
 * that is, once it sits in a parent.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * A title bar with a back button.
 */
public class BackToolBar extends RelativeLayout {

    private final TextView titleTextView;
    private BackListener backListener;

    public BackToolBar(Context context) {
        this(context, null);
    }

    public BackToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this bar puts the layout's views directly under it, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_back_toolbar, this, true);
        titleTextView = findViewById(R.id.back_toolbar_title);
        findViewById(R.id.back_toolbar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setBackListener are ignored.
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
    }

    public void setTitleTextView(String title) {
        titleTextView.setText(title);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Uses the bar height of the given orientation.
     */
    public void setPortrait(boolean isPortrait) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the bar is added to a parent there are no params, so the call does nothing. The
        // orientation is not stored, so the call must be repeated after the bar is attached.
        if (params != null) {
            params.height = getResources().getDimensionPixelSize(isPortrait
                    ? R.dimen.back_toolbar_height : R.dimen.back_toolbar_height_land);
            setLayoutParams(params);
        }
    }

    public interface BackListener {
        void onBack();
    }
}
