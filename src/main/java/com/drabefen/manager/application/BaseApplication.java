/*
 * Application base class that stores the application context in a static field when onCreate runs
 * and offers protected setup steps for subclasses: crash handler registration, two crash uploads
 * driven by an asset XML file, and meeting-core initialisation. initConfig loads a stored config
 * entity, starts MeetingCore with the text of the config.xml asset and the app files directory,
 * then copies the login and network parameters read from ConfConfig into ConfDataContainer's
 * cache, adjusting their flags first. Nothing here calls the protected steps itself, so a subclass
 * decides which of them run and in what order.
 */
package com.drabefen.manager.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.crash.CrashHandler;
import com.drabefen.manager.crash.CrashInfoUpload;
import com.drabefen.manager.crash.CrashLogUpload;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class BaseApplication extends Application {
    /**
     * Set only in onCreate, so getContext returns null if it is called before the application has
     * been created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    protected void initCrashHandle() {
        CrashHandler.getInstance(getApplicationContext());
    }

    protected void initCrashInfoUpload(String xmlFile) {
        new CrashInfoUpload().uploadCrashInfo(getApplicationContext(), xmlFile);
    }

    protected void initCrashLogUpload(String xmlFile) {
        new CrashLogUpload().uploadCrashLog(getApplicationContext(), xmlFile);
    }

    protected void initConfig(String libPath, MeetingCore.MeetingCorePlatform platform) {
        ConfigEntity configEntity = ConfigService.loadConfig(null, this);
        String appCurrentPath = getFilesDir().getAbsolutePath();
        // The config.xml contents arrive as one string whose lines are joined without separators,
        // and the working path gets a trailing slash.
        MeetingCore.getInstance().init(libPath, getAssetFile("config.xml"), appCurrentPath + "/", platform);
        LoginParam param = ConfConfig.getInstance().readLoginParam();
        // Keeping the default server clears the server flag; otherwise the stored serverIp becomes
        // the last server address and the flag is set so the cached login uses it.
        if (configEntity.isSaveDefaultServer) {
            param.setServerAddr = false;
        } else {
            param.setServerAddr = true;
            param.lastServerAddr = configEntity.serverIp;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        NetworkParam networkParam = ConfConfig.getInstance().readNetworkParam();
        // The port flag is cleared every time, before the network parameters are cached.
        networkParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
    }

    private String getAssetFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // A failure to open or read the asset is only logged, so the caller gets whatever text
            // was read before it, possibly an empty string.
            reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
            Log.d("BaseApplication", "error");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    Log.d("BaseApplication", "error");
                }
            }
        }
        return sb.toString();
    }
}
