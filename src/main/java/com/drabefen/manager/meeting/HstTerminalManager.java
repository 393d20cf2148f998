/*
 * Keeps the connection between this terminal and a terminal server, using the native container and
 * server singletons that the constructor sets up, with this object registered as their notify
 * callback. connectTerminalServer takes the address and port from an XML asset the first time,
 * stores them as connect info and starts connecting. The result comes back in
 * onConnectToTerminalServer: on success it sets the login flag and reports the stored device info.
 * Bind queries are passed to the listener on the main thread, and a closed session clears the
 * login flag and disconnects.
 */
package com.drabefen.manager.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;
import com.drabefen.nativeapi.interfaces.TerminalOnlineDataContainer;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServer;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServerNotify;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HstTerminalManager implements TerminalOnlineServerNotify {

    private static final String TAG = "PCConnectA2";
    private String terminalServer;
    private int terminalPort;
    private boolean bLogin = false;

    private TerminalOnlineServer terminalOnlineServer = null;
    private TerminalOnlineDataContainer terminalOnlineDataContainer = null;

    private TerminalBindListener terminalBindListener;

    /**
     * Created on the first getInstance call and returned unchanged after that, so every caller
     * shares one connection and one set of cached settings.
     */
    public static HstTerminalManager instance = null;

    public static HstTerminalManager getInstance() {
        if (instance == null) {
            instance = new HstTerminalManager();
        }
        return instance;
    }

    /**
     * The container gets an empty connect info before the server is set up with this object as its
     * notify target, so every server callback below arrives here.
     */
    private HstTerminalManager() {
        terminalOnlineDataContainer = TerminalOnlineDataContainer.getInstance();
        terminalOnlineDataContainer.init(new TerminalConnectInfo());
        terminalOnlineServer = TerminalOnlineServer.getInstance();
        terminalOnlineServer.initServer(this);
    }

    /**
     * Walks the XML pull events and reads the text of terminalServer and terminalPort start tags;
     * other tags are skipped, and a repeated tag overwrites the earlier value. A parse or IO error
     * only prints the stack trace and leaves the fields as they were. A non-numeric port makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private void setNetConfig(Context context,String netConfig) {
        try (InputStream in = context.getAssets().open(netConfig)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(in, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("terminalServer")) {
                            terminalServer = xmlPullParser.nextText();
                        } else if (nodeName.equals("terminalPort")) {
                            terminalPort = Integer.parseInt(xmlPullParser.nextText());
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setTerminalDeviceInfo(TerminalDeviceInfo terminalDeviceInfo) {
        terminalOnlineDataContainer.setTerminalDeviceInfo(terminalDeviceInfo);
    }

    public TerminalDeviceInfo getTerminalDeviceInfo() {
        TerminalDeviceInfo terminalDeviceInfo =terminalOnlineDataContainer.getTerminalDeviceInfo();
        // Returns a fresh empty object instead of null, so onConnectToTerminalServer can read its
        // fields without a null check.
        if (terminalDeviceInfo == null) {
            return new TerminalDeviceInfo();
        }
        return terminalDeviceInfo;
    }

    /**
     * The asset is parsed only while terminalServer is empty, so later calls reuse the cached
     * address and port. If the asset has no terminalPort tag, the port stays at its default of 0.
     */
    public void connectTerminalServer(Context context,String netConfig) {
        // 从assets文件夹下面获取本地的地址和端口
        if (TextUtils.isEmpty(terminalServer)) {
            setNetConfig(context, netConfig);
        }
        TerminalConnectInfo terminalConnectInfo = new TerminalConnectInfo();
        terminalConnectInfo.serverAddress = terminalServer;
        terminalConnectInfo.serverPort = terminalPort;
        terminalOnlineDataContainer.setTerminalConnectInfo(terminalConnectInfo);
        // Only starts the connection; the result arrives later through onConnectToTerminalServer.
        terminalOnlineServer.connectToTerminalServer();
    }

    public void disconnectTerminalServer() {
        // 断开与服务器的连接，终止掉会话
        terminalOnlineServer.disConnectToTerminalServer();
    }

    public void UpdateTerminalState(String terminalName,
                           long roomID,
                           long userID) {
        terminalOnlineServer.updateTerminalState(terminalName, roomID, userID);
    }

    /**
     * Set to true only by a successful connect callback and back to false only in onSessionClosed;
     * calling disconnectTerminalServer directly does not change it.
     */
    public boolean isLogin() {
        return bLogin;
    }

    public void OperateQueryBind(boolean bAgree, String serialNumber) {
        terminalOnlineServer.operateQueryBind(bAgree, serialNumber);
    }

    public void setTerminalBindListener(TerminalBindListener terminalBindListener) {
        this.terminalBindListener = terminalBindListener;
    }

    /**
     * Builds a new Handler on the main looper for each call, so the runnable runs on the UI thread
     * whatever thread delivered the callback.
     */
    private void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onConnectToTerminalServer(final int result) {
        Log.i(TAG, "OnConnectToTerminalServer : " + result);
        // A result of 0 means success. Any other value is only logged, and bLogin keeps its old
        // value.
        if (result == 0) {
            bLogin = true;
            // The device info must be set through setTerminalDeviceInfo before connecting;
            // otherwise the state update sends the empty object's default name, room and user IDs.
            TerminalDeviceInfo terminalDeviceInfo = getTerminalDeviceInfo();
            UpdateTerminalState(terminalDeviceInfo.terminalName,
                    terminalDeviceInfo.roomID,
                    terminalDeviceInfo.userID);
        }
    }

    @Override
    public void onUpdateTerminalState(final int result) {
        Log.i(TAG, "OnUpdateTerminalState");
    }

    @Override
    public void onQueryBind(final String terminalName, final String serialNumber) {
        Log.i(TAG, "OnQueryBind");
        // The listener is read when the callback fires. If none is set, the query is dropped. The
        // answer goes back through OperateQueryBind with the same serial number.
        if (terminalBindListener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    terminalBindListener.onTerminalBindListener(terminalName, serialNumber);
                }
            });
        }
    }

    @Override
    public void onSessionCreateFailed() {
        // 创建Session失败
        Log.i(TAG, "OnSessionCreateFailed");
    }

    @Override
    public void onSessionClosed() {
        // Session会话已经关闭
        Log.i(TAG, "OnSessionClosed");
        // The login flag is cleared before disconnecting, so isLogin already reports false while
        // the disconnect runs.
        bLogin = false;
        disconnectTerminalServer();
    }

    public interface TerminalBindListener {
        void onTerminalBindListener(final String terminalName, final String serialNumber);
    }
}
