/*
 * Application subclass whose onCreate() runs process startup in a fixed order. It initialises the
 * native meeting core and seeds the cached login and network parameters. It then loads system
 * parameters from an XML resource, hooks native crashes to a static callback, restores the server
 * from the last login and starts UMS statistics. Finally it installs the Java crash handler and
 * reads local configuration. The native core is initialised inside initJni() before ConfConfig is
 * read there.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.HstCrashHandler;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigModel;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.AssetsUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SystemInitor;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.NativeCrashHelper;
import com.wbtech.ums.UmsAgent;

import java.lang.reflect.Method;

public class HstApplication extends BaseApplication {

    private static final String TAG = "HstApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // Debug logging is switched on for every launch.
        LogUtil.setDebug(true);
        LogUtil.i(TAG, "HstApplication is created!!!");

        // 初始化一些jini方法
        initJni();

        initConfData();

        // 初始化核心 Crash 处理
        initNativeCrash();

        // 根据最后一次登录有效的保存的服务器更改服务器地址
        ServerManager.getInstance().resetServerByLastConfig();

        // 初始化UMS统计
        initUMS();

        // 注册 java Crash 系统
        HstCrashHandler.getInstance(this);

        // 获取本地参数
        ConfigModel.getInstance().obtainLocalConfig();
    }


    public void initJni() {
        // Server defaults come from the "android_server_config" configuration.
        ConfigEntity configEntity = ConfigService.loadConfig("android_server_config", this);

        String modulePath = getFilesDir().getAbsolutePath() + "/";
        // For example, "/data/data/pkg/files/" becomes "/data/data/pkg/lib/".
        String libFileDir = modulePath.replace("files", "lib");
        // 初始化内核核心
        MeetingCore.getInstance().init(libFileDir, AssetsUtil.getAssetFile(this, "config.xml")
                , modulePath, MeetingCore.MeetingCorePlatform.App);

        // 读取登录缓存参数对象
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();

        // 初始化默认服务器
        if (configEntity.isSaveDefaultServer) {
            loginParam.setServerAddr = false;
        } else {
            loginParam.setServerAddr = true;
            loginParam.lastServerAddr = configEntity.serverIp;
        }

        // 保存登录缓存参数对象
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        // 初始化 缓存服务器端口为默认
        NetworkParam networkParam = ConfConfig.getInstance().readNetworkParam();
        // The port flag is cleared on every launch before the network parameters are cached again.
        networkParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
    }

    public void initConfData() {
        // 系统参数初始化
        XmlResourceParser xrp = this.getResources().getXml(R.xml.conf);
        SystemInitor sysIni = SystemInitor.getInstance();
        // The XML parser for R.xml.conf is handed to SystemInitor.
        sysIni.initor(xrp);
    }

    private void initUMS() {
        // Any exception is printed and the remaining UMS steps are skipped, so startup continues
        // without statistics.
        try {
            String strAppVersion;
            PackageManager pm = getPackageManager();
            PackageInfo info;

            info = pm.getPackageInfo(getPackageName(), 0);
            strAppVersion = info.versionName;

            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Manifest meta-data and the version name feed UmsUtils, which then supplies the base
            // URL.
            Bundle bundle = applicationInfo.metaData;

            // UMS初始化
            UmsUtils.initUMSData(bundle, strAppVersion);

            UmsAgent.setBaseURL(UmsUtils.getBaseUrl());
            //设置是否打印sdk的log
            UmsAgent.setDebugMode(false);
            // 启动错误统计
            UmsAgent.onError(this);
            //设置统计数据上传规则
            UmsAgent.setDefaultReportPolicy(this, 1);
            // 启动统计
            UmsAgent.postClientData(this);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 初始化native crash系统
     */
    private void initNativeCrash() {
        try {
            // 注册 jni 崩溃回调
            Method crashMethod = HstApplication.class.getMethod("nativeCrashCallback", String.class);
            int ret = NativeCrashHelper.getInstance().initHelper(crashMethod);
            LogUtil.i(TAG, "initNativeCrash() resultCode=" + ret);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the native crash message and stores a flag through XmlUtil using the application
     * context.
     */
    public static void nativeCrashCallback(String msg) {
        LogUtil.i(TAG, "nativeCrashCallback() crash=" + msg);
        XmlUtil.setNativeCrashFlag(HstApplication.getContext(), true);
    }
}
