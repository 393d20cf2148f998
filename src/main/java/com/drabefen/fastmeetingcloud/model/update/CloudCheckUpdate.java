/*
 * Checks for a public-cloud update over HTTP, using a request built by UpdateCenterModel. The
 * HttpCallback reads the response body, parses it with Gson into an UpdateResultDto and posts the
 * outcome to the main thread for the mCallBack inherited from BaseCheckUpdate. A new version leads
 * to checkSuccess with an UpdateResponse, no new version to LOCAL_VERSION_LATEST, and an
 * unreadable or unparsable body to CHECK_UPDATE_FAIL. Because each posted runnable reads mCallBack
 * only when it runs, a cancelCheckUpdate that clears it first makes the result be dropped.
 */
package com.drabefen.fastmeetingcloud.model.update;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateCenterModel;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateRequestDto;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能描述：公有云检查更新
 */
class CloudCheckUpdate extends BaseCheckUpdate {

    private static final String TAG = "CloudCheckUpdate";

    HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            String result = null;
            try {
                // An IOException leaves result null, and Gson.fromJson returns null for a null
                // string, so the null check below catches it.
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            UpdateResultDto parsed = null;
            try {
                parsed = new Gson().fromJson(result, UpdateResultDto.class);
            } catch (JsonParseException e) {
                // A body that is not JSON leaves the DTO null, so it fails below.
                e.printStackTrace();
            }
            final UpdateResultDto updateResultDto = parsed;
            if (updateResultDto == null) {
                // Goes through the same path as a network failure and ends in CHECK_UPDATE_FAIL;
                // the error code passed is not read by fail.
                fail(call, 0);
                return;
            }
            if (updateResultDto.isHasNewVersion()) {  // 有新版本更新，返回新版本
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread when the runnable runs, so a cancel made
                        // after the response arrived still stops delivery.
                        if (null != mCallBack) {
                            mCallBack.checkSuccess(createUpdateResponse(updateResultDto));
                        }
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mCallBack) {
                            mCallBack.checkFail(CheckUpdateManager.CheckUpdateState.LOCAL_VERSION_LATEST);
                        }
                    }
                });
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCallBack) {
                        mCallBack.checkFail(CheckUpdateManager.CheckUpdateState.CHECK_UPDATE_FAIL);
                    }
                }
            });
        }
    };

    @Override
    void checkUpdate(CheckUpdateManager.CheckUpdateCallBack callBack) {
        // Set before the request is sent so that the HTTP callback has a target.
        mCallBack = callBack;
        AnalysisRequest httpRequest = new AnalysisRequest();
        UpdateRequestDto updateRequestDto = UpdateCenterModel.getInstance().
                getUpdateRequestDto(null);
        httpRequest.getUpdateRequest(httpCallback, updateRequestDto);
    }

    @Override
    public void cancelCheckUpdate() {
        // checkCanceled is sent only when a callback exists and the check is not marked finished;
        // the callback is cleared in every case.
        if (null != mCallBack && !isCheckFinished) {
            mCallBack.checkCanceled();
        }
        mCallBack = null;
    }

    private UpdateResponse createUpdateResponse(UpdateResultDto updateResultDto) {
        UpdateResponse updateResponse = new UpdateResponse();
        updateResponse.desc = updateResultDto.getDesc();
        // The download link comes from the DTO's update URL.
        updateResponse.downloadUrl = updateResultDto.getUpdateUrl();
        updateResponse.newVersion = updateResultDto.getNewVersion();
        updateResponse.optionalUpdate = updateResultDto.isOptionalUpdate();
        updateResponse.title = updateResultDto.getTitle();
        return updateResponse;
    }
}
