/*
 * Builds the feedback form: it counts typed characters, enables sending only for non-empty text,
 * and sends the report off the main thread. A send hides the keyboard and checks the network. It
 * then shows a progress dialog that the user cannot cancel, strips emoji from the text and hands
 * it to a worker thread, which builds the report, zips logs and uploads through Feedback. Results
 * come back as messages to UIHandler, which replaces the progress dialog with a success or failure
 * dialog. The back button, the success dialog's OK and the hardware back key all go to the
 * optional FeedbackListener. isInMeeting decides whether the local user goes into the report.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.NoNetDialog;
import com.drabefen.fastmeetingcloud.util.Feedback;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.StringUtil;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.wbtech.ums.UmsAgent;

public class FeedbackLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "FeedbackLayout";
    private TextView btnBack;
    private Button btnSend;
    private TextView tvNumber;
    private EditText edtTxtFeedback;
    private EditText edtTxtPhoneNumber;
    private ProgressDialog progressDialog;
    private Dialog feedbackSuccessDialog;
    private Button btnFeedbackOK;
    private Dialog feedbackFailDialog;
    private Button btnTryoutFeedback;
    private Button btnCancel;
    private UIHandler handler;
    private Feedback feedBack;
    /**
     * Read on the worker thread when the report is built, so changes made through setIsInMeeting
     * apply to the next send.
     */
    private boolean isInMeeting = false;
    private Context context;
    /**
     * Optional; every back path checks it for null before calling onBack.
     */
    private FeedbackListener feedbackListener;
    private NoNetDialog noNetDialog;


    public FeedbackLayout(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initData, because initData attaches listeners to the views that
     * initView looks up.
     */
    public FeedbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    private void initView() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_feedback_layout, this, true);
        btnBack = view.findViewById(R.id.btn_back);
        btnSend = view.findViewById(R.id.btn_send);
        edtTxtFeedback = view.findViewById(R.id.edtTxt_feedback);
        edtTxtPhoneNumber = view.findViewById(R.id.edtTxt_phone);
        tvNumber = view.findViewById(R.id.tv_number);
    }

    private void initData() {

        btnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        edtTxtFeedback.addTextChangedListener(editTextWatcher);
        feedBack = new Feedback(context);
        // The progress, success, failure and no-network dialogs are created once here and reused
        // for every send and retry.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.sending));
        // The no-argument Handler binds to the looper of the constructing thread, so this view
        // must be built on the UI thread for the dialog calls in handleMessage to run there.
        handler = new UIHandler();
        feedbackSuccessDialog = new Dialog(context, R.style.inputRoomPasswordDialog);
        feedbackSuccessDialog.setContentView(R.layout.dialog_feedback_success);
        btnFeedbackOK = feedbackSuccessDialog.findViewById(R.id.btn_ok);
        btnFeedbackOK.setOnClickListener(this);
        feedbackFailDialog = new Dialog(context, R.style.inputRoomPasswordDialog);
        feedbackFailDialog.setContentView(R.layout.dialog_feedback_fail);
        btnTryoutFeedback = feedbackFailDialog.findViewById(R.id.btn_tryout);
        btnCancel = feedbackFailDialog.findViewById(R.id.btn_cancel);
        btnTryoutFeedback.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        noNetDialog = new NoNetDialog(context, R.style.inputRoomPasswordDialog);



        //意见反馈页面加载
        UmsAgent.onEvent(context, "feedback_load");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (feedbackListener != null) {
                    feedbackListener.onBack();
                }
                break;
            case R.id.btn_send:
                //意见反馈----发送
                UmsAgent.onEvent(context, "feedback_send");

                startSendFeedback();
                break;
            case R.id.btn_ok:
                // Success ends the flow: the dialog closes and the page is left through the
                // listener.
                feedbackSuccessDialog.dismiss();
                if (feedbackListener != null) {
                    feedbackListener.onBack();
                }
                break;
            case R.id.btn_cancel:
                feedbackFailDialog.dismiss();
                break;
            case R.id.btn_tryout:
                // Retry closes the failure dialog and resends whatever the fields hold now, not a
                // stored copy of the earlier attempt.
                feedbackFailDialog.dismiss();
                startSendFeedback();
                break;
        }
    }

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts chars in the field after the edit: 12 typed characters show "12/400". The
            // label itself does not limit input.
            int length = edtTxtFeedback.length();
            tvNumber.setText(length + "/400");
            // Runs only on edits, so the button's state before the first edit comes from the
            // layout.
            if (StringUtil.isEmptyChat(s.toString())) {
                btnSend.setEnabled(false);
            } else {
                btnSend.setEnabled(true);
            }
        }
    };

    public void setIsInMeeting(boolean isInMeeting) {
        this.isInMeeting = isInMeeting;
    }


    /**
     * Receives the worker thread's results on the looper thread so that the dialogs can be touched
     * safely.
     */
    private class UIHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On failure the progress dialog goes away and the failure dialog offers cancel or
            // retry.
            if (msg.what == Feedback.MSG_UPLOAD_FAIL) {
                progressDialog.dismiss();
                feedbackFailDialog.show();
            } else if (msg.what == 104) {

            } else if (msg.what == Feedback.MSG_UPLOAD_SUCCESS) {
                progressDialog.dismiss();
                feedbackSuccessDialog.show();
            } else if (msg.what == 101) {
            }
        }
    }


    public void clearEditContent() {
        // Guards against use before the views are found.
        if (edtTxtFeedback == null || edtTxtPhoneNumber == null) {
            return;
        }
        // Clearing fires the text watcher, which resets the counter to 0/400 and updates the send
        // button.
        edtTxtFeedback.getText().clear();
        edtTxtPhoneNumber.getText().clear();
        edtTxtFeedback.requestFocus();
    }

    private void startSendFeedback() {
        // The keyboard is hidden first so that it does not cover the dialogs that follow.
        SystemUtils.hideSoftInput(context, btnSend);
        if (!NetUtil.isNetworkAvailable(context)) {
            // When offline nothing is sent and no progress dialog appears.
            noNetDialog.show();
        } else {
            // The progress dialog is dismissed only by UIHandler on message 102 or 103, so it
            // stays up until the worker thread reports one of them.
            progressDialog.show();
            // Both fields are read on the UI thread before the worker starts, so the worker never
            // touches views. An empty phone field stays "" rather than the null that deEmoji
            // returns.
            final String feedback = deEmoji(edtTxtFeedback.getText().toString());
            String edtPhoneText = edtTxtPhoneNumber.getText().toString();
            final String phoneNumber = edtPhoneText.isEmpty()?"": deEmoji(edtPhoneText);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Covers the null from deEmoji and text that was all emoji. In that case
                    // nothing is sent and the failure is reported, as is an error on the way.
                    if (!TextUtils.isEmpty(feedback)) {
                        try {
                            // The local user is attached only while in a meeting; otherwise null
                            // is passed.
                            feedBack.createFeedbackXML(feedback, phoneNumber,
                                    "User Feedback", isInMeeting ?
                                    UserManager.getInstance().getLocalUser() : null);
                            feedBack.zipLogFile();
                            // The handler is passed so that the upload can report success or
                            // failure back to UIHandler.
                            feedBack.uploadFTP(handler);
                        } catch (Throwable throwable) {
                            LogUtil.e(TAG, throwable);
                            handler.sendEmptyMessage(Feedback.MSG_UPLOAD_FAIL);
                        }
                    } else {
                        handler.sendEmptyMessage(Feedback.MSG_UPLOAD_FAIL);
                    }
                }
            }).start();
        }
    }


    /**
     * Returns null for null or empty input; otherwise keeps each char that isNoEmoji accepts. For
     * "hi😀" the emoji is the surrogate pair 0xD83D 0xDE00, both of which are rejected, so the
     * result is "hi".
     */
    private String deEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = source.length(); i < len; i++) {
            char codePoint = source.charAt(i);
            if (isNoEmoji(codePoint)) {
                sb.append(codePoint);
            }
        }
        return sb.toString();
    }

    /**
     * Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. A char tested here is a single
     * UTF-16 unit, so surrogates (0xD800–0xDFFF), and with them every character above U+FFFF, are
     * dropped, along with the other control chars and 0xFFFE/0xFFFF.
     */
    private boolean isNoEmoji(char codePoint) {
        return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD
                || (codePoint >= 0x20 && codePoint <= 0xD7FF)
                || (codePoint >= 0xE000 && codePoint <= 0xFFFD)
                || (codePoint >= 0x10000 && codePoint <= 0x10FFFF);
    }


    /**
     * Only the first back press (repeat count 0) is handled. It is consumed even when no listener
     * is set; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (feedbackListener != null) {
                feedbackListener.onBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implemented by the host to leave the feedback page.
     */
    public interface FeedbackListener {
        void onBack();
    }
}
