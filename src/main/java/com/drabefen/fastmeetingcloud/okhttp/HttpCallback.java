package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an HTTP request, called on an OkHttp worker thread. The body must be read inside
 * success, because it is closed right after.
 */
public interface HttpCallback {
    void success(Call call, Response response);

    void fail(Call call, int errorCode);
}
