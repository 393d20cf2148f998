package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

/**
 * Full-screen feedback page hosting FeedbackLayout, built with the caller's context. Its back
 * button clears the text and closes the page. It is for a meeting unless told otherwise, so the
 * local user goes with the feedback.
 */
public class FeedbackDialog extends Dialog implements FeedbackLayout.FeedbackListener {

    private final FeedbackLayout feedbackLayout;

    /**
     * The layout fits both orientations, so isPortrait changes nothing here.
     */
    public FeedbackDialog(Context context, boolean isPortrait) {
        super(context, R.style.settingFullScreenDialog);
        feedbackLayout = new FeedbackLayout(context);
        feedbackLayout.setIsInMeeting(true);
        feedbackLayout.setFeedbackListener(this);
        setContentView(feedbackLayout);
    }

    public void setIsInMeeting(boolean isInMeeting) {
        feedbackLayout.setIsInMeeting(isInMeeting);
    }

    @Override
    public void onBack() {
        feedbackLayout.clearEditContent();
        dismiss();
    }
}
