/*
 * Uploads the newest crash report to a server at most once per crash file. postCrash asks
 * needPostCrash whether the newest crash file differs from the path stored after the last
 * successful upload and whether a crash time was saved. If so, initData fills the shared
 * crashModel field, buildCrashJson turns it into JSON, and postCrashRequest sends that JSON as the
 * form field "content" in an asynchronous POST. Only a 200 answer stores the file's path, so a
 * failed or non-200 upload qualifies again on a later postCrash call.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.CrashModel;
import com.drabefen.fastmeetingcloud.okhttp.HttpConstants;
import com.drabefen.fastmeetingcloud.util.AnalysisUtil;
import com.drabefen.fastmeetingcloud.util.DateUtils;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @ClassName: CrashAnalysis
 */
public class CrashAnalysis {
    private static final String TAG = "CrashAnalysis";
    /**
     * Kept for the object's lifetime and used for every preference, app-info and upload-address
     * lookup.
     */
    private Context context;
    public static final int MSG_RESPONE = 1;
    public static final int MSG_FAILURE = 2;
    /**
     * Filled by initData and read by buildCrashJson and the response callback; stays null until
     * postCrash finds a file to send.
     */
    private CrashModel crashModel;

    public CrashAnalysis(Context context) {
        this.context = context;
    }

    /**
     *判断程序启动时 ，是否有Crash 文件
     * @param context
     * @return
     */
    private boolean needPostCrash(Context context) {
        boolean flag = false;
        String pastCrashName = XmlUtil.getPostCrashFileName(context);//SharedPreference 获取上次发生的Crash文件路径
        String newCrashName = AnalysisUtil.getNewsCrashFilePath(context);//获取最新发生Crash文件路径
        long crashTime = XmlUtil.getCrashTime(context);//获取最新发生Crash文件时间
        if (!TextUtils.isEmpty(newCrashName)) {//新的Crash
            // The stored path must be empty or differ from the newest one. Example: stored
            // "crash_1" and newest "crash_1" gives false; newest "crash_2" gives true. An empty
            // newest path always gives false.
            if ((TextUtils.isEmpty(pastCrashName)) || (!TextUtils.isEmpty(pastCrashName) && !newCrashName.equals(pastCrashName))) {//无老Crash 或 有老的Crash 但是新的和老的Crash 路径不想等
                // A stored time of -1 blocks the upload even when the path is new.
                if (crashTime != -1) {//并且读取到Crash 文件的时间
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 初始化Crash 数据
     */
    private void initData() {
        crashModel = new CrashModel();
        crashModel.setAppKey(AnalysisUtil.getAppkey(context));
        crashModel.setVersion(AnalysisUtil.getVersion(context));
        crashModel.setDeviceId(AnalysisUtil.getUniqueId(context));
        // The same stored time feeds both the formatted time and the download URL, so both
        // describe the same crash.
        long crashTime = XmlUtil.getCrashTime(context);
        crashModel.setTime(DateUtils.getCrashTime(crashTime));
        // Address and description are both parsed from this newest file path, the same path
        // needPostCrash compared.
        String crashPath = AnalysisUtil.getNewsCrashFilePath(context);
        crashModel.setCrashFile(crashPath);
        crashModel.setCrashAddress(AnalysisUtil.getAnalysisException(crashPath));
        crashModel.setCrashDesc(AnalysisUtil.getAnalysisDesc(crashPath));
        crashModel.setDownloadURL(AnalysisUtil.getDownUrl(context, crashTime));
    }
    /**
     * 上传Crash 流程
     */
    public void postCrash() {
        boolean flag = needPostCrash(context);
        if (flag) {
            // initData must run before postCrashRequest because buildCrashJson reads every value
            // from crashModel.
            initData();
            postCrashRequest();
        }
    }

    /**
     * 开始提交Crash 数据
     */
    private void postCrashRequest() {
        String json = buildCrashJson();
        // A null result from buildCrashJson means nothing is sent and no path is recorded.
        if (!TextUtils.isEmpty(json)) {
            //form 表单
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("content", json);
            FormBody body = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            //设置提交地址
            requestBuilder.url(AnalysisUtil.getUrl(context));
            //提交方式 让http请求头部部分只包含一个报文首部
            requestBuilder.post(body);
            // Asks the server to close the connection after answering instead of keeping it alive.
            requestBuilder.addHeader("connection", "close");
            Request request = requestBuilder.build();
            //执行通讯
            runRequest(request);
        }
    }

    /**
     * 生成Json
     *
     * @return
     */
    private String buildCrashJson() {
        // Stays null if any put throws, which postCrashRequest treats as nothing to send.
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // With Android's JSONObject a null value removes the key, so model fields left null
            // are omitted rather than sent as null.
            jsonObject.put("appkey", crashModel.getAppKey());
            jsonObject.put("version", crashModel.getVersion());
            jsonObject.put("deviceId", crashModel.getDeviceId());
            jsonObject.put("time", crashModel.getTime());
            jsonObject.put("crashAddress", crashModel.getCrashAddress());
            jsonObject.put("crashFile", crashModel.getCrashFile());
            jsonObject.put("crashDesc", crashModel.getCrashDesc());
            jsonObject.put("downloadURL", crashModel.getDownloadURL());
            json = jsonObject.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return json;

    }

    /**
     * 执行通讯
     * @param request
     */
    private void runRequest(Request request) {
        // A new client is built for each upload. enqueue runs the call on OkHttp's own threads, so
        // the callbacks below are not on the main thread.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            // A network failure records nothing, so the same file qualifies again on the next
            // postCrash.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // 响应任务完成，
                if (crashModel != null && response.code() == HttpConstants.HTTP_REQUEST_SUCCESS_200) {//有Crash 文件并且 通讯返回成功的状态
                    try {
                        // Reading the body can throw. The catch keeps that from skipping the path
                        // record below.
                        LogUtil.i(TAG, "upload success, result = " + response.body().string());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "", e);
                    }
                    // Recording this path is what makes needPostCrash return false for this file
                    // afterwards.
                    XmlUtil.setPostCrashFileName(context, crashModel.getCrashFile());//记录当前操作的文件路径
                }
                // Closed on every status, so the connection is released.
                response.close();
            }
        });
    }


}
