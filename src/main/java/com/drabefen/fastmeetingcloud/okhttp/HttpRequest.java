/*
 * Sends the app's account, room and binding calls to two configured servers over OkHttp,
 * asynchronously, and reports each outcome through an HttpCallback. Each public method stores the
 * caller's callback and builds a form body. It then builds a request with either a Bearer header
 * from the global login info (getRequest) or Basic client credentials (getBasicRequest), and
 * enqueues it on a fresh client. The shared callback maps the status to success or a numeric fail
 * code. A 403 on an untagged request runs refreshTokenRequest, which stores new login info in
 * GlobalData and replays the last built request, tagged so a second 403 is reported. The
 * httpCallback and builder fields hold only the latest call's state, so results go to whichever
 * caller set them last.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.SystemUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;

public class HttpRequest {

  private static final String TAG = "HttpRequest";
  // ----------------------------------Oauth-------------------------------------------
  public static final String GRANT_TYPE_ACCOUNT_PWD = "password";
  /**
   * Alternative grant types for loginRequest besides the password grant; any of these strings is
   * sent unchanged as the grant_type form field.
   */
  public static final String GRANT_TYPE_WX = "third_party_wx";
  public static final String GRANT_TYPE_QQ = "third_party_qq";
  /**
   * These four values are static, and both constructors overwrite them, so every instance uses
   * whatever the most recently constructed instance loaded.
   */
  private static String SERVER_OUTH = "https://oauth.service.example";
  private static String SERVER_INTERFACE = "https://interface.service.example";
  private static String OUTH_ID = "YOUR_OAUTH_CLIENT_ID";
  private static String OUTH_VALUE = "YOUR_OAUTH_CLIENT_SECRET";

  // interface paths
  private static final String HTTP_REQUEST_LOGIN_SERVER = "/oauth2/token";
  private static final String HTTP_REQUEST_ROOM_LIST_SERVER = "/security/roomlookupservice/having";
  private static final String HTTP_REQUEST_ROOM_INFO = "/security/roomservice/getroominfo";
  private static final String HTTP_REQUEST_GET_ROOM_INFO = "/open/rooms/getroominfo";
  private static final String HTTP_REQUEST_CREATE_ROOM = "/security/roomservice/create";
  private static final String HTTP_REQUEST_EDIT_ROOM = "/security/roomservice/update";
  private static final String HTTP_REQUEST_VERIFY_CODE = "/open/smsservice/getverifycode";
  private static final String HTTP_REQUEST_MOBILE_REGISTER = "/open/users/v2";
  private static final String HTTP_REQUEST_CURRENT_USER_INFO = "/api/users/myself";
  private static final String HTTP_REQUEST_EXPIRED_PRODUCTS_REMIND =
      "/security/productservice/remind";
  private static final String HTTP_REQUEST_MY_ROOM_LIST = "/security/roomlookupservice/mycreate";
  private static final String HTTP_REQUEST_DELETE_ROOM = "/security/roomservice/delete";

  private static final String HTTP_REQUEST_HEAD_AUTHORIZATION = "Authorization";
  private static final String HTTP_REQUEST_HEAD_LANGUAGE = "Accept-Language";

  // http请求成功返回码
  private static final int HTTP_RESPONSE_SUCCESS = 200;

  // http请求参数错误返回码
  private static final int HTTP_RESPONSE_PARAMS_ERROR = 400;

  // token过期，需要重新刷新
  private static final int HTTP_RESPONSE_TOKEN_FORBIDDEN = 403;

  // 服务器错误返回码
  private static final int HTTP_RESPONSE_ERROR = 502;

  // self define error code;
  private static final int HTTP_RESPONSE_NORMAL_ERROR = 2000;

  /**
   * Reported from onFailure for any IOException other than a TLS handshake failure, and from the
   * refresh call's onFailure.
   */
  private static final int HTTP_RESPONSE_NETWORK_ERROR = 2001;
  /**
   * Reported only when onFailure receives an SSLHandshakeException.
   */
  private static final int HTTP_RESPONSE_HTTPS_ERROR = 2002;

  // Tag of a request whose 403 no new token can cure: one replayed after a refresh, or one to
  // another host
  private static final String NO_TOKEN_REFRESH = "noTokenRefresh";

  /**
   * Values for bindingAccount's type argument; the chosen int is sent as the bindingType form
   * field, for example BINDING_TYPE_WX goes out as "3".
   */
  public static final int BINDING_TYPE_PHONE = 1;
  public static final int BINDING_TYPE_EMAIL = 2;
  public static final int BINDING_TYPE_WX = 3;
  public static final int BINDING_TYPE_QQ = 4;

  /**
   * Set by every public method before it sends, and read by the shared callback and the refresh
   * path, so overlapping requests on one instance all report to the last one set.
   */
  private HttpCallback httpCallback;
  /**
   * Holds the builder of the request this instance built most recently; refreshTokenRequest
   * rebuilds and replays it after a successful token refresh.
   */
  private Request.Builder builder;

  /**
   * A null activity leaves the static server and credential fields as they were, either the
   * initial values or those loaded by an earlier instance.
   */
  public HttpRequest(Activity context) {
    if (context != null) {
      SERVER_OUTH = NetworkXML.getServerOuth(context);
      SERVER_INTERFACE = NetworkXML.getServerInterface(context);
      OUTH_ID = NetworkXML.getOuthID(context);
      OUTH_VALUE = NetworkXML.getOuthValue(context);
    }
  }

  public HttpRequest() {
    // Loads the same settings as the other constructor, but from the application-wide context.
    Context context = HstApplication.getContext();
    SERVER_OUTH = NetworkXML.getServerOuth(context);
    SERVER_INTERFACE = NetworkXML.getServerInterface(context);
    OUTH_ID = NetworkXML.getOuthID(context);
    OUTH_VALUE = NetworkXML.getOuthValue(context);
  }

  /**
   * 获取用户认证的字符串
   */
  private String getAuthorization() {
    // Builds the HTTP Basic credential from the client id and secret. For example, id "a" and
    // secret "b" give "a:b", which Base64-encodes to "YTpi", so the header becomes "Basic YTpi".
    // getBytes uses the platform's default charset.
    String str = OUTH_ID.concat(":").concat(OUTH_VALUE);
    byte[] oAuthByte = Base64.encodeBase64(str.getBytes());
    return "Basic ".concat(new String(oAuthByte));
  }

  /**
   * 获取用户头设置语言的字符串
   *
   * @return Accept-Language
   */
  private String getAcceptLanguage() {
    // Maps the system language to a header value: "en" gives "en-us", "zh_tw" gives "zh-tw", and
    // anything else, including an empty value or "fr", falls back to "zh-cn".
    String language = SystemUtils.getLanguage();
    boolean isEmpty = TextUtils.isEmpty(language);
    if (isEmpty) {
      return "zh-cn";
    } else {
      boolean isEnglish = language.equals("en");
      if (isEnglish) {
        return "en-us";
      } else {
        boolean isZhTw = language.equals("zh_tw");
        if (isZhTw) {
          return "zh-tw";
        } else {
          return "zh-cn";
        }
      }
    }
  }

  /**
   * 获取access token认证的字段
   */
  private String getAccessToken() {
    HttpLoginInfo loginInfo = GlobalData.getHttpLoginInfo();
    // With no login info or an empty token, the header value is the bare word "Bearer". With token
    // "abc" it becomes "Bearer abc".
    String result = "Bearer";
    // 用户未去登陆时
    if (loginInfo == null) {
      return result;
    }

    String token = loginInfo.getAccessToken();
    if (TextUtils.isEmpty(token)) {
      return result;
    }

    result = result.concat(" ").concat(token);
    return result;
  }

  /**
   * Returns null for an empty url; startRequest then does nothing and no callback fires.
   */
  private Request getRequest(String url, FormBody body) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    // The builder is kept in the field rather than a local so the token refresh can rebuild this
    // exact request with a new Authorization header.
    builder = new Request.Builder();
    builder.url(url);
    // 将用户认证信息设置到请求头里面
    builder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAccessToken());
    builder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());

    // 请求完成后关闭连接
    builder.addHeader("connection", "close");
    // A null body leaves the builder's default GET method; any body, even an empty one, turns the
    // request into a POST.
    if (body != null) {
      builder.post(body);
    }

    return builder.build();
  }

  /**
   * 获取没有用户认证头的请求
   *
   * @param url
   * @param body
   */
  private Request getBasicRequest(String url, FormBody body) {
    // Used for calls made before the user has a token (room lookup, verify code, registration); it
    // authenticates the app with client credentials and does not add the connection-close header.
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    // Also replaces the shared builder field, so a token refresh after a 403 replays this request.
    builder = new Request.Builder();

    builder.url(url);
    // 将用户认证信息设置到请求头里面
    builder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAuthorization());
    builder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());

    if (body != null) {
      builder.post(body);
    }
    return builder.build();
  }

  /**
   * 请求响应回调成员变量
   */
  private Callback callback = new Callback() {

    // Runs on an OkHttp background thread, not the UI thread. Because the body is closed right
    // after the switch, httpCallback.success must read the response body before it returns.
    @Override
    public void onResponse(Call call, Response response) throws IOException {

      // Only 200, 400 and 502 are passed through as-is, and every other code becomes 2000. A 403
      // first refreshes the token; it reaches httpCallback as 403 when no refresh can cure it.
      switch (response.code()) {
        case HTTP_RESPONSE_SUCCESS:
          if (httpCallback != null) {
            httpCallback.success(call, response);
          }
          break;
        case HTTP_RESPONSE_PARAMS_ERROR:
          if (httpCallback != null) {
            httpCallback.fail(call, HTTP_RESPONSE_PARAMS_ERROR);
          }
          break;
        case HTTP_RESPONSE_TOKEN_FORBIDDEN:
          // The tag is present only on the refreshed replay and on the external token request, so
          // each request triggers at most one refresh.
          if (NO_TOKEN_REFRESH.equals(call.request().tag())) {
            if (httpCallback != null) {
              httpCallback.fail(call, HTTP_RESPONSE_TOKEN_FORBIDDEN);
            }
            break;
          }
          LogUtil.d(TAG, "the token is out of day, so fresh token");
          // No result is reported here; the outcome reaches httpCallback later, from the refresh
          // call or from the replayed request.
          refreshTokenRequest(call);
          break;
        case HTTP_RESPONSE_ERROR:
          if (httpCallback != null) {
            httpCallback.fail(call, HTTP_RESPONSE_ERROR);
          }
          break;
        default:
          if (httpCallback != null) {
            httpCallback.fail(call, HTTP_RESPONSE_NORMAL_ERROR);
          }
          break;
      }

      // This runs for every status, including the 403 that started a refresh, because the refresh
      // has only been enqueued by this point and does not need this response.
      response.body().close();
      call.cancel();
    }

    @Override
    public void onFailure(Call call, IOException e) {
      // Failure means no HTTP response arrived at all (connect timeout, DNS, TLS), as distinct
      // from an error status handled in onResponse.
      e.printStackTrace();
      if (httpCallback != null) {
        if (e instanceof SSLHandshakeException) {
          httpCallback.fail(call, HTTP_RESPONSE_HTTPS_ERROR);
        } else {
          httpCallback.fail(call, HTTP_RESPONSE_NETWORK_ERROR);
        }
      }
      call.cancel();
    }
  };

  private void startRequest(Request request) {
    if (request == null) {
      return;
    }

    // A new client is built for each request, with a 15-second connect timeout; read and write
    // timeouts keep OkHttp's defaults.
    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
    OkHttpClient okHttpClient = okHttpClientBuilder.build();

    Call call = okHttpClient.newCall(request);
    call.enqueue(callback);
  }

  /**
   * Same as the one-argument version but with a caller-chosen connect timeout in seconds;
   * getRoomInfo passes 2.
   */
  private void startRequest(Request request, int timeout) {
    if (request == null) {
      return;
    }

    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    okHttpClientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
    OkHttpClient okHttpClient = okHttpClientBuilder.build();

    Call call = okHttpClient.newCall(request);
    call.enqueue(callback);
  }

  /**
   * fresh the token info global data
   */
  private void refreshTokenRequest(Call forbiddenCall) {
    // With no login info or refresh token, the refresh is skipped, and the 403 that triggered it
    // reaches httpCallback.
    HttpLoginInfo loginInfo = GlobalData.getHttpLoginInfo();
    if (loginInfo == null) {
      httpCallback.fail(forbiddenCall, HTTP_RESPONSE_TOKEN_FORBIDDEN);
      return;
    }
    String refreshToken = loginInfo.getRefreshToken();
    if (TextUtils.isEmpty(refreshToken)) {
      httpCallback.fail(forbiddenCall, HTTP_RESPONSE_TOKEN_FORBIDDEN);
      return;
    }

    // Uses the OAuth refresh_token grant against the same token endpoint as loginRequest.
    FormBody.Builder bodyBuilder = new FormBody.Builder();
    bodyBuilder.add("grant_type", "refresh_token");
    bodyBuilder.add("refresh_token", refreshToken);
    FormBody body = bodyBuilder.build();

    Request.Builder refreshBuilder = new Request.Builder();
    refreshBuilder.url(SERVER_OUTH + HTTP_REQUEST_LOGIN_SERVER);
    refreshBuilder.post(body);
    Request request = refreshBuilder.build();

    // A default client with no Authorization or language header on the refresh request, and
    // default timeouts.
    OkHttpClient client = new OkHttpClient();
    Call call = client.newCall(request);
    call.enqueue(new Callback() {

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        LogUtil.d(TAG, "refresh token is response, the code = " + response.code());
        int repCode = response.code();
        // A non-200 reply (such as an expired refresh token) fails the request with the 403 it
        // answered; an empty body is only logged. On success the new login info replaces the
        // global one before the header is rebuilt, so getAccessToken reads the new token.
        if (repCode == HTTP_RESPONSE_SUCCESS) {

          // Reading the body as a string consumes and closes it; an empty result skips both the
          // login info update and the replay, so httpCallback hears nothing.
          String result = response.body().string();
          if (!TextUtils.isEmpty(result)) {

            LogUtil.i(TAG, "refresh token success");
            // Gson maps the token JSON onto HttpLoginInfo, and setHttpLoginInfo replaces the
            // global copy that every later getRequest reads.
            HttpLoginInfo loginResult = new Gson().fromJson(result, HttpLoginInfo.class);
            GlobalData.setHttpLoginInfo(loginResult);

            // builder holds whichever request this instance built last. The retry goes through the
            // shared callback, so its result reaches the current httpCallback; a 403 to it fails.
            if (builder != null) {
              // 移除用请求头中久的认证字段，重设新的认证字段
              builder.removeHeader(HTTP_REQUEST_HEAD_AUTHORIZATION);
              builder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAccessToken());
              builder.tag(NO_TOKEN_REFRESH);

              // The replay keeps the original URL, method, body and language header; only
              // Authorization and the tag change.
              Request retryRequest = builder.build();

              OkHttpClient okClient = new OkHttpClient();
              Call retryCall = okClient.newCall(retryRequest);
              retryCall.enqueue(callback);
            }
          }
        } else {
          // Closes the unread body so the connection is released before the failure is reported.
          response.body().close();
          httpCallback.fail(forbiddenCall, HTTP_RESPONSE_TOKEN_FORBIDDEN);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        LogUtil.e(TAG, "refresh token fail", e);
        // This reports against the refresh call, not the original forbidden call, with the network
        // error code.
        httpCallback.fail(call, HTTP_RESPONSE_NETWORK_ERROR);
      }
    });
  }

  /**
   * 用户登录请求
   *
   * @param userName
   * @param password
   * @param grantType
   * @param httpCallback
   */
  public void loginRequest(String userName, String password, String grantType,
      HttpCallback httpCallback) {
    if (httpCallback == null) {
      return;
    }
    // The callback is stored before the empty-argument check, so an early return leaves it set but
    // never invoked.
    this.httpCallback = httpCallback;

    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils
        .isEmpty(grantType)) {
      return;
    }

    FormBody.Builder bodyBuilder = new FormBody.Builder();
    bodyBuilder.add("grant_type", grantType);
    bodyBuilder.add("username", userName);
    bodyBuilder.add("password", password);
    FormBody body = bodyBuilder.build();

    // Built inline rather than with getBasicRequest so it uses the login-specific header set; it
    // still goes through the builder field, so the refresh path can replay a login.
    builder = new Request.Builder();
    builder.url(SERVER_OUTH + HTTP_REQUEST_LOGIN_SERVER);
    builder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAuthorization());
    builder.addHeader("connection", "close");
    builder.post(body);
    Request request = builder.build();
    startRequest(request);
  }

  /**
   * 获取会议室信息（判断当前会议室是否存在，是有房间密码和超级授权码）
   *
   * @param httpCallback
   * @param roomId
   */
  public void getRoomInfo(HttpCallback httpCallback, String roomId) {
    if (httpCallback == null) {
      return;
    }
    this.httpCallback = httpCallback;

    FormBody.Builder bodyBuilder = new FormBody.Builder();
    bodyBuilder.add("roomId", roomId);
    FormBody body = bodyBuilder.build();
    // Uses the open endpoint with client credentials, so it works before the user logs in.
    String url = SERVER_INTERFACE + HTTP_REQUEST_GET_ROOM_INFO;

    Request request = getBasicRequest(url, body);
    // A 2-second connect timeout, much shorter than the usual 15.
    startRequest(request, 2);
  }

  /**
   * 获取全局的会议室列表信息
   *
   * @param httpCallback
   * @param roomName
   * @param pageSize
   */
  public void getRoomListRequest(HttpCallback httpCallback, String roomName, int pageSize) {
    if (httpCallback == null) {
      return;
    }
    this.httpCallback = httpCallback;

    FormBody.Builder bodyBuilder = new FormBody.Builder();
    // roomName is optional: when empty, only pageSize is sent; pageSize 20 goes out as the string
    // "20".
    if (!TextUtils.isEmpty(roomName)) {
      bodyBuilder.add("roomName", roomName);
    }
    bodyBuilder.add("pageSize", pageSize + "");
    FormBody body = bodyBuilder.build();
    String url = SERVER_INTERFACE + HTTP_REQUEST_ROOM_LIST_SERVER;
    Request request = getRequest(url, body);
    startRequest(request);
  }

  /**
   * 获取当前登陆用户的信息
   *
   * @param httpCallback
   */
  public void getCurrentUserInfoRequest(HttpCallback httpCallback) {
    if (httpCallback == null) {
      return;
    }
    this.httpCallback = httpCallback;
    String url = SERVER_INTERFACE + HTTP_REQUEST_CURRENT_USER_INFO;
    // A null body makes this a GET, the only Bearer request here without a form body.
    Request request = getRequest(url, null);
    startRequest(request);
  }

  /**
   * 检测账号是否有即将过期或已经过期的套餐
   *
   * @param httpCallback
   */
  public void requestExpiredProductRemind(HttpCallback httpCallback) {
    if (httpCallback == null) {
      return;
    }
    this.httpCallback = httpCallback;
    FormBody.Builder formBuilder = new FormBody.Builder();
    // The empty body still forces a POST, unlike getCurrentUserInfoRequest.
    FormBody body = formBuilder.build();
    String uRL = SERVER_INTERFACE + HTTP_REQUEST_EXPIRED_PRODUCTS_REMIND;
    Request request = getRequest(uRL, body);
    startRequest(request);
  }

  public void myRoomListRequest(HttpCallback httpCallback, int pageSize) {
    if (httpCallback == null) {
      return;
    }
    this.httpCallback = httpCallback;

    FormBody.Builder bodyBuilder = new FormBody.Builder();
    // Only the page size is sent; there is no page index or filter.
    bodyBuilder.add("pageSize", pageSize + "");

    FormBody body = bodyBuilder.build();

    String url = SERVER_INTERFACE + HTTP_REQUEST_MY_ROOM_LIST;
    Request request = getRequest(url, body);
    startRequest(request);
  }

  /**
   * 获取某个会议室的信息
   *
   * @param roomId
   * @param httpCallback
   */
  public void roomInfoRequest(long roomId, HttpCallback httpCallback) {
    if (httpCallback == null) {
      return;
    }
    this.httpCallback = httpCallback;

    FormBody.Builder bodyBuilder = new FormBody.Builder();
    // The long room id is sent as its decimal string, for example 1024 becomes "1024".
    bodyBuilder.add("roomId", roomId + "");
    FormBody body = bodyBuilder.build();
    String url = SERVER_INTERFACE + HTTP_REQUEST_ROOM_INFO;

    Request request = getRequest(url, body);
    startRequest(request);
  }

  public void createOrEditRoomRequest(
      int requestType, RoomParameter parameter, HttpCallback httpCallback) {
    // A null parameter returns before the callback is stored; every later early return happens
    // after it is stored and reports nothing.
    if (httpCallback == null || parameter == null) {
      return;
    }
    this.httpCallback = httpCallback;

    String roomName = parameter.getRoomName();
    // 如果会议室名称未设置或会议验证方式等于0时请求不能继续向下执行
    boolean isEmpty = TextUtils.isEmpty(roomName);
    if (isEmpty) {
      return;
    }

    int verifyMode = parameter.getLoginType();
    // A login type of 0 stops the request, as the existing comment above says.
    if (verifyMode == 0) {
      return;
    }

    int maxUserCount = parameter.getMaxUserCount();
    FormBody.Builder bodyBuilder = new FormBody.Builder();
    bodyBuilder.add("roomName", roomName);
    bodyBuilder.add("verifyMode", verifyMode + "");
    bodyBuilder.add("maxUserCount", maxUserCount + "");

    boolean isEnableChairPassword = parameter.isEnableChairPassword();
    // When the chair password is enabled but empty, neither ifChairPwd nor chairPassword is sent
    // at all, and the server receives no flag for it.
    if (isEnableChairPassword) {
      // 启动授权密码
      String chairPassword = parameter.getChairPassword();
      if (!TextUtils.isEmpty(chairPassword)) {
        bodyBuilder.add("ifChairPwd", "1");
        bodyBuilder.add("chairPassword", chairPassword);
      }
    } else {
      // 禁止授权密码
      bodyBuilder.add("ifChairPwd", "0");
    }

    boolean isEnableMeetingPassword = parameter.isEnableMeetingPassword();
    // The room password follows the same rule: enabled with an empty password sends no ifRoomPwd
    // field.
    if (isEnableMeetingPassword) {
      // 启用会议室密码
      String roomPassword = parameter.getRoomPassword();
      if (!TextUtils.isEmpty(roomPassword)) {
        bodyBuilder.add("ifRoomPwd", "1");
        bodyBuilder.add("password", roomPassword);
      }
    } else {
      // 禁止会议室密码
      bodyBuilder.add("ifRoomPwd", "0");
    }

    // For any requestType other than 1 or 2, url stays null and getRequest returns null, so
    // nothing is sent.
    String url = null;
    // 1: 创建会议室, 2: 编辑会议室
    if (requestType == 1) {
      url = SERVER_INTERFACE + HTTP_REQUEST_CREATE_ROOM;
    } else if (requestType == 2) {
      url = SERVER_INTERFACE + HTTP_REQUEST_EDIT_ROOM;

      // Editing also needs a room id; with an empty one the method returns after building the body
      // and sends nothing.
      String roomId = parameter.getRoomId();
      boolean isInvalidRoomId = TextUtils.isEmpty(roomId);
      if (isInvalidRoomId) {
        return;
      }
      bodyBuilder.add("roomId", roomId);
    }

    FormBody body = bodyBuilder.build();
    Request request = getRequest(url, body);
    startRequest(request);
  }

  public void getVerifyCodeRequest(HttpCallback httpCallback, String phoneNumber) {
    if (httpCallback == null) {
      return;
    }
    // Validation runs before the callback is stored here, unlike loginRequest, so an empty number
    // leaves the previous callback in place.
    boolean isInvalidPhone = TextUtils.isEmpty(phoneNumber);
    if (isInvalidPhone) {
      return;
    }
    this.httpCallback = httpCallback;
    FormBody.Builder bodyBuilder = new FormBody.Builder();
    bodyBuilder.add("mobile", phoneNumber);
    // Asks for an SMS code using the "password" content template; the caller must be logged out,
    // so client credentials are used.
    bodyBuilder.add("contentTemplate", "password");

    FormBody body = bodyBuilder.build();
    String url = SERVER_INTERFACE + HTTP_REQUEST_VERIFY_CODE;
    Request request = getBasicRequest(url, body);
    startRequest(request);
  }

  public void registerRequest(HttpCallback httpCallback, String phoneNumber, String verifyCode) {
    if (httpCallback == null) {
      return;
    }
    boolean isInvalidPhone = TextUtils.isEmpty(phoneNumber);
    boolean isInvalidCode = TextUtils.isEmpty(verifyCode);
    if (isInvalidPhone || isInvalidCode) {
      return;
    }

    this.httpCallback = httpCallback;

    FormBody.Builder bodyBuilder = new FormBody.Builder();
    bodyBuilder.add("mobile", phoneNumber);
    bodyBuilder.add("verifyCode", verifyCode);
    // Marks the account source with a fixed label sent in every registration.
    bodyBuilder.add("clientSource", "Android自注册");

    FormBody body = bodyBuilder.build();
    String url = SERVER_INTERFACE + HTTP_REQUEST_MOBILE_REGISTER;

    Request request = getBasicRequest(url, body);
    startRequest(request);
  }

  public void deleteRoom(long roomId, HttpCallback httpCallback) {
    if (httpCallback == null) {
      return;
    }
    this.httpCallback = httpCallback;
    FormBody.Builder bodyBuilder = new FormBody.Builder();
    // Sent as a POST form with the room id as a decimal string, authenticated with the Bearer
    // token.
    bodyBuilder.add("roomId", roomId + "");

    FormBody body = bodyBuilder.build();
    String url = SERVER_INTERFACE + HTTP_REQUEST_DELETE_ROOM;

    Request request = getRequest(url, body);
    startRequest(request);
  }

  /**
   * 请求获取token token -> openID
   *
   * @param appID
   * @param appSecret
   * @param code
   * @param httpCallback
   */
  public void requestWXTokent(String appID, String appSecret, String code,
      HttpCallback httpCallback) {
    if (httpCallback == null) {
      return;
    }
    if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(code)) {
      return;
    }
    this.httpCallback = httpCallback;

    // The values are appended without URL encoding, so they must already be URL-safe.
    StringBuffer sb = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token");
    // The result reaches httpCallback through the shared callback, so the caller parses the
    // external service's JSON in success.
    sb.append("?appid=" + appID);
    sb.append("&secret=" + appSecret);
    sb.append("&code=" + code);
    sb.append("&grant_type=authorization_code");

    // Not getRequest: the user's Bearer token must not go to this external host.
    Request request = new Request.Builder().url(sb.toString()).tag(NO_TOKEN_REFRESH).build();
    startRequest(request);
  }

  /**
   * 绑定二维账号
   *
   * @param userId
   * @param openId
   * @param token
   * @param type
   * @param httpCallback
   */
  public void bindingAccount(String userId, String openId, String token, int type,
      HttpCallback httpCallback) {
    if (httpCallback == null) {
      return;
    }
    // The token and open id come from the third-party login; type is not validated, so any int is
    // sent.
    if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
      return;
    }
    this.httpCallback = httpCallback;

    FormBody.Builder bodyBuilder = new FormBody.Builder();
    bodyBuilder.add("bindingValue", openId);
    bodyBuilder.add("thirdPartyToken", token);
    bodyBuilder.add("bindingType", type + "");
    FormBody body = bodyBuilder.build();

    // userId is inserted into the path unencoded, so it must be a plain path segment.
    String url = SERVER_INTERFACE + "/api/bind/" + userId;

    Request request = getRequest(url, body);
    startRequest(request);
  }
}
