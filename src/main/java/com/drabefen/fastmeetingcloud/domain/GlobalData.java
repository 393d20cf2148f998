/*
 * Holds login, user, product and room state for the whole process in static fields, so no instance
 * is ever created. Any code can read or replace each value through its paired static getter and
 * setter. The company id has no setter of its own. It is copied from the argument of whichever ran
 * last of setPreRoomInfo and setCurrentUserInfo, so the order of those two calls decides what
 * getCompanyId returns.
 */
package com.drabefen.fastmeetingcloud.domain;

public class GlobalData {
    private static LoginResponse loginResponse = null;
    private static HttpLoginInfo httpLoginInfo = null;
    private static CurrentUserInfo currentUserInfo = null;
    private static ProductInfo productInfo = null;
    private static PreRoomInfo preRoomInfo = null;
    private static MeetingRoomInfo roomInfo = null;

    // 公司id
    private static int companyId = 0;

    // 是否是私有帐号登陆
    private static boolean isPrivateAccountLogin = false;

    public static void setPrivateAccountLogin(boolean isLogin){
        isPrivateAccountLogin = isLogin;
    }

    public static boolean isPrivateAccountLogin(){
        return isPrivateAccountLogin;
    }

    public static MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public static void setRoomInfo(MeetingRoomInfo roomInfo) {
        GlobalData.roomInfo = roomInfo;
    }

    public static PreRoomInfo getPreRoomInfo() {
        return preRoomInfo;
    }

    public static void setPreRoomInfo(PreRoomInfo roomInfo) {
        // The argument is read before anything is stored, so a null argument throws
        // NullPointerException and leaves both preRoomInfo and companyId unchanged.
        companyId = roomInfo.getCompanyId();
        GlobalData.preRoomInfo = roomInfo;
    }

    public static ProductInfo getProductInfo() {
        return productInfo;
    }

    public static void setProductInfo(ProductInfo productInfo) {
        GlobalData.productInfo = productInfo;
    }

    public static CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public static void setCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        // Replaces any company id taken earlier from a PreRoomInfo; a null argument throws before
        // either field changes.
        companyId = currentUserInfo.getCompanyId();
        GlobalData.currentUserInfo = currentUserInfo;
    }

    public static HttpLoginInfo getHttpLoginInfo() {
        return httpLoginInfo;
    }

    public static void setHttpLoginInfo(HttpLoginInfo httpLoginInfo) {
        GlobalData.httpLoginInfo = httpLoginInfo;
    }

    public static int getCompanyId() {
        return companyId;
    }

    /**
     * Reads the same loginResponse field that setBindingLoginResponse fills.
     */
    public static LoginResponse getBindingLoginResponse() {
        return loginResponse;
    }

    public static void setBindingLoginResponse(LoginResponse loginResponse) {
        GlobalData.loginResponse = loginResponse;
    }

}
