package com.drabefen.fastmeetingcloud.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import java.io.File;

/**
 * Shows the progress of an APK download and, when it ends, opens the installer or tells of the
 * failure. A forced update that did not reach the installer cannot go on.
 */
public class DownloadAPKCallback {
    private static final String TAG = "DownloadAPKCallback";

    private final Activity activity;
    private final boolean mustUpdate;
    private ProgressDialog progressDialog;
    private DismissCallback dismissCallback;

    public DownloadAPKCallback(Activity activity, boolean mustUpdate) {
        this.activity = activity;
        this.mustUpdate = mustUpdate;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /** Called on the main thread before the first byte. */
    public void onStart() {
        if (!UiHelper.isActivityActive(activity)) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(activity.getString(R.string.downloading_update));
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /** Called on the main thread with the percentage done. */
    public void onProgress(int percent) {
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    /** Called on the main thread with the complete file. */
    public void onSuccess(File apk) {
        closeProgress();
        boolean installing = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24 a file:// Uri throws here, so the installer gets a content Uri (FileProvider).
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            installing = true;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            ToastUtils.shortToast(R.string.download_update_fail);
        }
        notifyDismiss(installing || !mustUpdate);
    }

    /** Called on the main thread when the download failed. */
    public void onFail() {
        closeProgress();
        ToastUtils.shortToast(R.string.download_update_fail);
        notifyDismiss(!mustUpdate);
    }

    private void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void notifyDismiss(boolean canContinue) {
        if (dismissCallback != null) {
            dismissCallback.canContinueAfterDismiss(canContinue);
        }
    }

    public interface DismissCallback {
        void canContinueAfterDismiss(boolean canContinue);
    }
}
