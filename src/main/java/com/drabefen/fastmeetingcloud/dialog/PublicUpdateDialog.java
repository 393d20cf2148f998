/*
 * Update prompt built on an UpdateResultDto, which can be set directly or converted from an
 * UpdateResponse. Unlike the private variant, it never finishes the activity itself. Every outcome
 * goes through an optional DismissCallback instead: true when the user may carry on, false when a
 * mandatory update was declined. Download results are forwarded to that same callback. show()
 * fills the title, description and button text only when a DTO has been set.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;
import com.drabefen.fastmeetingcloud.util.DownloadManager;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import java.io.File;

/**
 * description：更新 apk 弹出框
 */
public class PublicUpdateDialog extends Dialog implements View.OnClickListener {

    private Button btnUpdateLater;
    private Button btnUpdateNow;
    private TextView tvTitle;
    private TextView tvDesc;

    private Activity activity;

    private UpdateResultDto updateResultDto;
    /**
     * When null, every outcome below is dropped without notice.
     */
    DismissCallback dismissCallback = null;

    public PublicUpdateDialog(Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
        initData();
    }

    private void initView() {
        btnUpdateLater = findViewById(R.id.btn_update_later);
        btnUpdateNow = findViewById(R.id.btn_update_now);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
    }

    private void initData() {
        btnUpdateLater.setOnClickListener(this);
        btnUpdateNow.setOnClickListener(this);
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_update_later:
                dismissWithFinishActivity(true);
                break;
            case R.id.btn_update_now:
                // finish is false, so nothing is reported now; the outcome arrives later through
                // DownloadAPKCallbackDismissCallback.
                dismissWithFinishActivity(false);
                downloadAPK();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Every outside dismiss() is reported as a user dismissal, so the callback hears it too.
        dismissWithFinishActivity(true);
    }

    /**
     * 隐藏当前对话框，并通知回调是否可以继续（强制更新时不可继续）
     */
    private void dismissWithFinishActivity(boolean finish) {
        super.dismiss();
        // With finish true, a mandatory DTO reports false, while an optional DTO or no DTO at all
        // reports true.
        if (finish) {
            if (updateResultDto != null && !updateResultDto.isOptionalUpdate()) {
                if (dismissCallback != null) {
                    dismissCallback.canContinueAfterDismiss(false);
                }
            } else {
                if (dismissCallback != null) {
                    dismissCallback.canContinueAfterDismiss(true);
                }
            }
        }
    }

    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // An empty title falls back to the new version, as in PrivateUpdateDialog.
            title = updateResultDto.getNewVersion();
        }
        tvTitle.setText(title);
    }

    /**
     * 设置更新的内容
     *
     * @param desc
     */
    private void setDesc(String desc) {
        // For a mandatory update the fixed message always comes first, and any server text follows
        // after a blank line. For example, desc "Fixes" becomes the fixed text, "\n\n", then
        // "Fixes"; an empty desc gives just the fixed text.
        if (updateResultDto.isOptionalUpdate()) {
            // 可选更新
            if (TextUtils.isEmpty(desc)) {
                desc = activity.getString(R.string.find_new_version_optional_update);
            }
        } else {
            desc = activity.getString(R.string.find_new_version_must_update)
                    + (TextUtils.isEmpty(desc) ? "" : "\n\n" + desc);
        }
        tvDesc.setText(desc);
    }

    public void setUpdateResponse(UpdateResultDto response) {
        updateResultDto = response;
    }

    /**
     * 设置更新
     */
    public void setUpdateResponse(UpdateResponse updateResponse ) {
        UpdateResultDto updateResultDto = new UpdateResultDto();
        updateResultDto.setDesc(updateResponse.desc);
        updateResultDto.setUpdateUrl(updateResponse.downloadUrl);
        updateResultDto.setNewVersion(updateResponse.newVersion);
        updateResultDto.setOptionalUpdate(updateResponse.optionalUpdate);
        updateResultDto.setTitle(updateResponse.title);
        this.updateResultDto = updateResultDto;
    }

    /**
     * 下载 apk
     */
    private void downloadAPK() {
        if (updateResultDto == null) {
            return;
        }

        String url = updateResultDto.getUpdateUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(activity.getString(R.string.no_sd_card));
            return;
        }

        // Same fixed path as the private dialog; an existing file is removed before the download
        // starts.
        String fileName = "fsmeeting.apk";
        // 文件的路径
        File newFile = new File(Environment.getExternalStorageDirectory().getPath(), fileName);
        if (newFile.exists()) {
            newFile.delete();
        }


        // The second argument is true when the update is mandatory.
        DownloadAPKCallback callback = new DownloadAPKCallback(activity, !updateResultDto.isOptionalUpdate());
        callback.setDismissCallback(new DownloadAPKCallbackDismissCallback());

        DownloadManager.downloadAPK(url, newFile, callback);
    }

    @Override
    public void show() {
        super.show();
        if (updateResultDto == null) {
            return;
        }
        setTitle(updateResultDto.getTitle());
        setDesc(updateResultDto.getDesc());
        setCancelButtonText();
    }

    /**
     * 根据是否是强制更新，展示不同的对话框
     */
    private void setCancelButtonText() {
        if (updateResultDto.isOptionalUpdate()) {
            // 可选更新
            btnUpdateLater.setText(activity.getString(R.string.updateLater));
        } else {
            // 不能选择稍后更新
            btnUpdateLater.setText(activity.getString(R.string.update_quit));
        }
    }

    class DownloadAPKCallbackDismissCallback implements DownloadAPKCallback.DismissCallback {

        @Override
        public void canContinueAfterDismiss(boolean canContinue) {
            // Passes the download result on unchanged; this dialog adds no rule of its own here.
            if (PublicUpdateDialog.this.dismissCallback != null) {
                PublicUpdateDialog.this.dismissCallback.canContinueAfterDismiss(canContinue);
            }
        }
    }

    public interface DismissCallback {
        void canContinueAfterDismiss(boolean canContinue);
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        // Only one callback is kept; a later call replaces the earlier one.
        this.dismissCallback = dismissCallback;
    }
}
