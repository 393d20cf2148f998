/*
 * Builds a two-button dialog either from four strings or from four string resources read through
 * the activity. onCreate fills the layout with the held strings and routes both buttons to
 * onClick, which hands the dialog to the listener's left or right method. With a listener set,
 * closing the dialog is left to that listener.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * A dialog with a title, a message and two buttons; each button is handed to the listener.
 */
public class DoubleButtonDialog extends Dialog implements View.OnClickListener {

    private final String title;
    private final String message;
    private final String leftText;
    private final String rightText;
    private IOnClickListener listener;

    /**
     * Each resource id is turned into a string before the other constructor runs; an unknown id
     * throws here.
     */
    public DoubleButtonDialog(Activity activity, int titleRes, int msgRes, int leftRes, int rightRes) {
        this(activity, activity.getString(titleRes), activity.getString(msgRes),
                activity.getString(leftRes), activity.getString(rightRes));
    }

    public DoubleButtonDialog(Activity activity, String title, String message, String leftText,
                              String rightText) {
        super(activity);
        // Has to come before setContentView in onCreate, since a window feature requested after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_button);
        ((TextView) findViewById(R.id.title_textview)).setText(title);
        ((TextView) findViewById(R.id.msg_textview)).setText(message);
        Button left = findViewById(R.id.left_button);
        Button right = findViewById(R.id.right_button);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    public void setOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener either button only dismisses; with one, the dialog stays open until the
     * listener dismisses it.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.left_button) {
            listener.leftButtonClick(this);
        } else {
            // Any view other than the left button is taken as the right one.
            listener.rightButtonClick(this);
        }
    }

    public interface IOnClickListener {
        void leftButtonClick(Dialog dialog);

        void rightButtonClick(Dialog dialog);
    }
}
