/*
 * Confirmation dialog for leaving the room list. Once the right button is pressed it switches into
 * a waiting state: both buttons are hidden, outside taps and the back key no longer close it, and
 * the message changes. isCanceling is only ever set to true, so the dialog stays in that state for
 * its lifetime.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;

public class ExitRoomListDialog extends StandardDialog {

    private boolean isCanceling = false;

    public ExitRoomListDialog(Context context) {
        super(context, DialogLayout.LARGE_151_HEIGHT_MATCH_PARENT_WIDTH);
    }

    @Override
    protected void initViews() {
        super.initViews();

        msgTextView.setText(R.string.exitLoginTip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                isCanceling = true;

                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);

                setCanceledOnTouchOutside(false);

                msgTextView.setText(R.string.quit_room_list_tips);
                break;
            default:
                break;
        }
        // StandardDialog's own click handling still runs after the state change, for the right
        // button and for any other view.
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        if(!isCanceling) {
            super.onBackPressed();
        }
    }
}
