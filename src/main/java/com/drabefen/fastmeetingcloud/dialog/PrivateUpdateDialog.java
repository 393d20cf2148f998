/*
 * Update prompt driven by an UpdateResponse that should be set before show(), because show() fills
 * the title, description and the later/quit button text from it and skips them when it is null.
 * Choosing to update hides the dialog and starts downloading the APK to external storage, and the
 * download callback later decides whether the host activity ends. When the update is mandatory
 * (optionalUpdate false), every dismissal with finish true also finishes the activity, including
 * plain dismiss() calls from outside.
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
import com.drabefen.fastmeetingcloud.util.DownloadManager;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import java.io.File;

/**
 * 更新 apk 弹出框
 */
public class PrivateUpdateDialog extends Dialog implements View.OnClickListener {

    private Button btnUpdateLater, btnUpdateNow;
    private TextView tvTitle, tvDesc;

    private Activity activity;

    private UpdateResponse updateResponse;

    public PrivateUpdateDialog(Activity context, int themeResId) {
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
                // Declining a mandatory update finishes the activity; for an optional one this
                // only hides the dialog.
                dismissWithFinishActivity(true);
                break;
            case R.id.btn_update_now:
                // finish is false so the activity stays alive while the download runs.
                dismissWithFinishActivity(false);
                // 下载 apk
                downloadAPK();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Routing every dismiss through here makes outside dismiss() calls apply the same finish
        // rule as the later button.
        dismissWithFinishActivity(true);
    }

    /**
     * 隐藏当前对话框，不可选更新时直接退出程序
     */
    private void dismissWithFinishActivity(boolean finish) {
        super.dismiss();
        // With no response set, or with an optional update, the activity is never finished here.
        if (updateResponse != null && !updateResponse.optionalUpdate) {
            if (finish) {
                activity.finish();
            }
        }
    }

    /**
     * 设置更新标题，为空时显示新版本号
     *
     * @param title
     */
    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // Reached only from show() after the null check, so updateResponse is non-null here.
            title = updateResponse.newVersion;
        }
        tvTitle.setText(title);
    }

    /**
     * 设置更新的内容
     *
     * @param desc
     */
    private void setDesc(String desc) {
        // An empty server description falls back to a fixed message that differs for optional and
        // mandatory updates.
        if (TextUtils.isEmpty(desc)) {
            if (updateResponse.optionalUpdate) {
                desc = activity.getString(R.string.find_new_version_optional_update);
            } else {
                desc = activity.getString(R.string.find_new_version_must_update);
            }
        }
        tvDesc.setText(desc);
    }

    public void setUpdateResponse(UpdateResponse response) {
        updateResponse = response;
    }

    /**
     * 下载 apk
     */
    private void downloadAPK() {
        if (updateResponse == null) {
            return;
        }

        String url = updateResponse.downloadUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(activity.getString(R.string.no_sd_card));
            return;
        }

        // A fixed name in the external storage root; any older file there is removed first so the
        // download starts from an empty path.
        String fileName = "fsmeeting.apk";
        // 文件的路径
        File newFile = new File(Environment.getExternalStorageDirectory().getPath(), fileName);
        if (newFile.exists()) {
            newFile.delete();
        }


        // The second argument is true for a mandatory update.
        DownloadAPKCallback callback = new DownloadAPKCallback(activity, !updateResponse.optionalUpdate);
        callback.setDismissCallback(new DownloadAPKCallbackDismissCallback());

        DownloadManager.downloadAPK(url, newFile, callback);
    }

    @Override
    public void show() {
        super.show();
        if (updateResponse == null) {
            return;
        }
        setTitle(updateResponse.title);
        setDesc(updateResponse.desc);
        setCancelButtonText();
    }


    /**
     * 根据是否是强制更新，展示不同的对话框
     */
    private void setCancelButtonText() {
        if (updateResponse.optionalUpdate) {
            btnUpdateLater.setText(activity.getString(R.string.updateLater));
        } else {
            // 不能选择稍后更新
            btnUpdateLater.setText(activity.getString(R.string.update_quit));
        }
    }

    /**
     * Maps the download result onto the dismiss rule: canContinue true hides the dialog and keeps
     * the activity, and false finishes it when the update is mandatory. For example, a mandatory
     * update whose callback reports false ends in activity.finish().
     */
    class DownloadAPKCallbackDismissCallback implements DownloadAPKCallback.DismissCallback {
        @Override
        public void canContinueAfterDismiss(boolean canContinue) {
            if (canContinue) {
                dismissWithFinishActivity(false);
            } else {
                dismissWithFinishActivity(true);
            }
        }
    }
}
