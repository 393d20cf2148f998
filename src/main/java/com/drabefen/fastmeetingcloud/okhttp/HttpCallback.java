package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an HTTP request, called on an OkHttp worker thread. success must read the body before
 * it returns; fail gets an HTTP status or one of the 2000 codes of HttpConstants.
 */
public interface HttpCallback {
    void success(Call call, Response response);

    void fail(Call call, int errorCode);
}
