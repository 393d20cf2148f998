/*
 * Sends config-center, update-check and device-info requests as asynchronous OkHttp POSTs and
 * reports each outcome through an HttpCallback. Every public method first stores its callback in
 * the shared volatile field, then builds the request and calls startRequest, which attaches that
 * field's current value to the request as a tag. The shared Callback reads the tag back to choose
 * whom to notify and turns the HTTP status into an HttpConstants code. cancelCallback clears the
 * field, and results that arrive while it is null are dropped.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.DeviceInfo;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigLocalRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigNetRequestDto;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateRequestDto;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.UmsUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AnalysisRequest {

    private static final String TAG = "AnalysisRequest";

    /**
     * Media type for the two config-center bodies, which are raw JSON; the other two requests send
     * form bodies instead.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String NET_CONFIG = "/net";
    private static final String LOCAL_CONFIG = "/local";
    private static final String HTTP_REQUEST_CHECK_UPDATE = "/checkUpdate";
    private static final String UPLOAD_DEVICE_INFO = "/clients/devices";

    /**
     * Holds the callback of the latest request. startRequest reads it to tag the request, and
     * callbackOf reads it only to check whether results have been cancelled.
     */
    private volatile HttpCallback httpCallback;

    /**
     * Each request gets its own client with only the connect timeout set, in seconds. A null
     * request is dropped and no callback runs. Every result goes through the shared callback
     * below, which hands it to the httpCallback the request was started with (its tag).
     */
    private void startRequest(Request request, int timeout) {
        if (request == null) {
            return;
        }
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS);

        OkHttpClient mOkHttpClient = mBuilder.build();
        // The tag is keyed by HttpCallback.class so callbackOf can read it back with the same key;
        // newBuilder copies the request rather than changing it.
        Call call = mOkHttpClient.newCall(request.newBuilder().tag(HttpCallback.class, httpCallback).build());
        //请求加入调度
        call.enqueue(callback);

    }

    /**
     * Requests already in flight still finish, but they notify no one.
     */
    public void cancelCallback() {
        httpCallback = null;
    }

    /**
     * 获取网络配置
     *
     * @param httpCallback
     * @param dto
     */
    public void getNetConfigFromConfigCenter(HttpCallback httpCallback, ConfigNetRequestDto dto) {
        if (httpCallback == null) {
            return;
        }
        // The callback is stored before the dto check, so a null dto replaces the current callback
        // but sends nothing.
        this.httpCallback = httpCallback;
        if (dto == null) {
            return;
        }

        // The body is the dto serialized as JSON, posted to the config center base URL read from
        // NetworkXML with "/net" appended.
        String json = new Gson().toJson(dto);
        RequestBody requestBody = RequestBody.create(JSON, json);
        String url = NetworkXML.getConfigCenterUrl(HstApplication.getContext()) + NET_CONFIG;
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        requestBuilder.addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("connection", "close") //处理okhttp connection reset问题
                .post(requestBody);
        Request request = requestBuilder.build();

        //请求加入调度
        startRequest(request, 2);

    }

    /**
     * 获取本地配置
     *
     * @param httpCallback
     * @param dto
     */
    public void getLocalConfigFromConfigCenter(HttpCallback httpCallback, ConfigLocalRequestDto dto) {
        if (httpCallback == null) {
            return;
        }
        this.httpCallback = httpCallback;
        if (dto == null) {
            return;
        }

        String json = new Gson().toJson(dto);

        RequestBody requestBody = RequestBody.create(JSON, json);
        String url = NetworkXML.getConfigCenterUrl(HstApplication.getContext()) + LOCAL_CONFIG;
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        requestBuilder.addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("connection", "close") //处理okhttp connection reset问题
                .post(requestBody);
        // This request is started with a 3-second connect timeout, against 2 seconds for the
        // net-config request.
        Request request = requestBuilder.build();
        //请求加入调度
        startRequest(request, 3);

    }

    public void getUpdateRequest(HttpCallback httpCallback, UpdateRequestDto updateRequestDto) {
        if (httpCallback == null) {
            return;
        }
        this.httpCallback = httpCallback;
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (updateRequestDto == null) {
            return;
        }
        // Unlike the config requests, the JSON goes inside a form field named "content" and is
        // posted to the UmsUtils base URL with "/checkUpdate" appended.
        String json = new Gson().toJson(updateRequestDto);
        formBuilder.add("content", json);
        //构造Request对象
        RequestBody body = formBuilder.build();

        String url = UmsUtils.getBaseUrl() + HTTP_REQUEST_CHECK_UPDATE;

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        //处理okhttp connection reset问题
        builder.addHeader("connection", "close");
        Request request = builder
                .post(body)
                .build();

        //请求加入调度
        startRequest(request, 2);
    }

    /**
     * A null deviceInfo returns before the callback is stored, so here the previous callback stays
     * in place; the other methods store it first.
     */
    public void uploadDeviceInfo(DeviceInfo deviceInfo, HttpCallback httpCallback) {
        if (deviceInfo == null) {
            return;
        }
        if (httpCallback == null) {
            return;
        }
        this.httpCallback = httpCallback;
        //构造FormBody, 传入要提交的参数
        FormBody.Builder formBuilder = new FormBody.Builder();

        Gson gson = new Gson();

        String jsonInfo = gson.toJson(deviceInfo);

        // The full device JSON is written to the debug log before sending.
        LogUtil.d(TAG, jsonInfo);

        formBuilder.add("content", jsonInfo);

        RequestBody formBody = formBuilder.build();
        
        String url = UmsUtils.getBaseUrl() + UPLOAD_DEVICE_INFO;
        
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("Accept", "application/json")
                .addHeader("connection", "close") //处理okhttp connection reset问题
                .post(formBody);
        // Started with a 15-second connect timeout, the longest of the four requests.
        Request request = builder.build();
        //请求加入调度
        startRequest(request, 15);
    }

    /**
     * The callback a call's request was started with, or null once cancelCallback has run.
     */
    private HttpCallback callbackOf(Call call) {
        // The field serves only as a cancel flag. The callback returned is the request's own tag,
        // which can differ from the field once a later request has replaced it.
        return this.httpCallback == null ? null : call.request().tag(HttpCallback.class);
    }

    /**
     * Each result goes to the callback its own request was started with, so a later request does
     * not take an earlier one's result.
     */
    private Callback callback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            // Network-level failures such as a connect timeout are reported as
            // HTTP_REQUEST_FAIL_NET.
            HttpCallback httpCallback = callbackOf(call);
            e.printStackTrace();
            if (httpCallback != null) {
                httpCallback.fail(call, HttpConstants.HTTP_REQUEST_FAIL_NET);
            }
            call.cancel();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            HttpCallback httpCallback = callbackOf(call);
            // Only 200 counts as success. For example, 404 or 500 both reach the default branch
            // and are reported as HTTP_REQUEST_FAIL_UKNOW.
            switch (response.code()) {
                case HttpConstants.HTTP_REQUEST_SUCCESS_200:
                    if (httpCallback != null) {
                        // The callback receives the live Response; it must read the body before
                        // returning, because the body is closed right after this switch.
                        httpCallback.success(call, response);
                    }
                    break;
                case HttpConstants.HTTP_REQUEST_FAIL_400:
                    if (httpCallback != null) {
                        httpCallback.fail(call, HttpConstants.HTTP_REQUEST_FAIL_400);
                    }
                    break;
                case HttpConstants.HTTP_REQUEST_FAIL_403:
                    if (httpCallback != null) {
                        httpCallback.fail(call, HttpConstants.HTTP_REQUEST_FAIL_403);
                    }
                    break;
                case HttpConstants.HTTP_REQUEST_FAIL_502:
                    if (httpCallback != null) {
                        httpCallback.fail(call, HttpConstants.HTTP_REQUEST_FAIL_502);
                    }
                    break;
                default:
                    if (httpCallback != null) {
                        httpCallback.fail(call, HttpConstants.HTTP_REQUEST_FAIL_UKNOW);
                    }
                    break;

            }
            // The body is closed after whichever branch ran, whether or not a callback was
            // notified, so the connection is released even for dropped results.
            response.body().close();//最后要关闭不需要的连接
            call.cancel();
        }

    };

}
