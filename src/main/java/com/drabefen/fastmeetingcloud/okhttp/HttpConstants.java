/*
 * Status codes that the shared OkHttp callback compares against response codes, plus app-defined
 * codes from 2000 upward for failures that have no usable HTTP status.
 */
package com.drabefen.fastmeetingcloud.okhttp;

public class HttpConstants {
    public static final int HTTP_REQUEST_SUCCESS_200 = 200;
    public static final int HTTP_REQUEST_FAIL_400 = 400;
    public static final int HTTP_REQUEST_FAIL_403 = 403;
    public static final int HTTP_REQUEST_FAIL_502 = 502;
    public static final int HTTP_REQUEST_FAIL_NET = 2001;
    public static final int HTTP_REQUEST_FAIL_UKNOW = 2000;
    public static final int HTTP_REQUEST_FAIL_CERT = 2002;
}
