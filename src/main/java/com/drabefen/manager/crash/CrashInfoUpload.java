/*
 * Reports the most recently recorded crash to a remote endpoint. uploadCrashInfo needs mounted
 * external storage and a non-negative crash time from CrashLogUtil. It then unpacks each non-empty
 * zip in the cache directory into the crash directory and looks for the log file named after that
 * crash time. If the log exists, the endpoint and app key are loaded from an asset XML file into
 * fields if either is still empty. A CrashInfo is built through CrashInfoUtil, turned into JSON,
 * logged in chunks and posted as a form field. The HTTP call is asynchronous and its outcome is
 * only logged.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.zeroturnaround.zip.ZipUtil;

public class CrashInfoUpload {
    /**
     * Filled by setNetConfig from the asset XML. The values stay for the life of the instance, so
     * the file is parsed again only while hstAnalysis or appKey is still empty.
     */
    private String appKey;
    private String ftpDir;
    private String hstAnalysis;

    public void uploadCrashInfo(final Context context, String xmlFile) {
        if (!isExistSd()) {
            Log.e("ftpLog", "sd is not exist!");
            return;
        }
        long crashTime = CrashLogUtil.getCrashTime(context);
        Log.e("ftpLog", "getCrashTime : " + crashTime);
        // A negative time means no crash has been recorded, so nothing is uploaded.
        if (crashTime < 0) {
            return;
        }
        String crashFileName = CrashLogUtil.getCrashFileName(crashTime);
        File crashLogFile = new File(CrashHandler.FSMEETING_CRASH_DIR + File.separator + crashFileName);
        File unzipDir = new File(CrashHandler.FSMEETING_CACHE_DIR);
        if (unzipDir != null && unzipDir.exists() && unzipDir.isDirectory()) {
            File[] unzipFile = unzipDir.listFiles();
            if (unzipFile == null) {
                return;
            }
            for (int i = 0; i < unzipFile.length; i++) {
                // A file is unpacked if it is non-empty and its name contains "zip". It is deleted
                // whether or not unpacking succeeded, so a broken archive is not tried again on
                // the next call.
                if (unzipFile[i].getName().contains("zip") && unzipFile[i].length() > 0) {
                    try {
                        ZipUtil.unpack(unzipFile[i], new File(CrashHandler.FSMEETING_CRASH_DIR));
                        Log.e("ftpLog", "unzip : " + unzipFile[i].getName());
                    } catch (Exception e) {
                        Log.e("ftpLog", "unzip : failed" + e);
                    }
                    unzipFile[i].delete();
                }
            }
        }
        // This check runs after unpacking because the log may have just been extracted from one of
        // the archives.
        if (!crashLogFile.exists()) {
            Log.e("ftpLog", "crashLogFile donot exists ");
            return;
        }
        if (TextUtils.isEmpty(this.hstAnalysis) || TextUtils.isEmpty(this.appKey)) {
            setNetConfig(context, xmlFile);
        }
        CrashInfo info = getCrashInfo(context, crashLogFile);
        String dataStr = buildCrashJson(info);
        Log.e("ftpLog", dataStr);
        LogCompleteMsg(dataStr);
        if (!TextUtils.isEmpty(dataStr)) {
            postCrashRequest(dataStr);
        }
    }

    // Logs the message in chunks of 2000 characters, at most 100 chunks
    private void LogCompleteMsg(String content) {
        int maxSize = 2000;
        int start = 0;
        int strLength = content.length();
        // Example: for a 4500-character message, chunk 0 is characters 0 to 2000 and chunk 1 is
        // 2000 to 4000. The else branch then logs 4000 to 4500 and returns.
        for (int i = 0; i < 100; i++) {
            if (strLength > maxSize) {
                Log.e("CompleteMsg___" + i, content.substring(start, maxSize));
                start = maxSize;
                maxSize += 2000;
            } else {
                Log.e("CompleteMsg___" + i, content.substring(start, strLength));
                return;
            }
        }
    }

    private void postCrashRequest(String dataStr) {
        FormBody.Builder builder = new FormBody.Builder();
        // The whole JSON travels as a single form field named content.
        builder.add("content", dataStr);
        FormBody body = builder.build();
        Request.Builder mBuilder = new Request.Builder();
        mBuilder.url(this.hstAnalysis + "/postCrashInfo");
        mBuilder.post(body);
        mBuilder.addHeader("connection", "close");
        Log.d("ftpLog", "url : " + this.hstAnalysis);
        runRequest(mBuilder.build());
    }

    private void runRequest(Request request) {
        // A new client is built for every request. enqueue returns at once and the callbacks run
        // later on an OkHttp worker thread.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call2, IOException e) {
                Log.e("ftpLog", "failure" + e.toString());
                call2.cancel();
            }

            @Override
            public void onResponse(Call call2, Response response) throws IOException {
                Log.e("ftpLog", "success" + response.toString());
                // Closing the body releases the connection; the response content itself is never
                // read.
                response.body().close();
                call2.cancel();
            }
        });
    }

    private void setNetConfig(Context context, String xmlFile) {
        AssetManager mAssetManager = context.getAssets();
        // Walks the asset XML with a pull parser and stores the text of any ftpDir, appKey or
        // hstAnalysis element wherever it sits in the tree. A later element with the same tag
        // overwrites an earlier one. Parse and I/O errors are only printed, and fields not reached
        // by then keep their old values.
        try (InputStream in = mAssetManager.open(xmlFile)) {
            XmlPullParserFactory mParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mParserFactory.newPullParser();
            mPullParser.setInput(in, "utf-8");
            int eventType = mPullParser.getEventType();
            while (true) {
                if (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        // nextText leaves the parser on the matching end tag,
                        // and next() then moves past it.
                        case XmlPullParser.START_TAG:
                            String tagName = mPullParser.getName();
                            if (tagName.equals("ftpDir")) {
                                this.ftpDir = mPullParser.nextText();
                                break;
                            } else if (tagName.equals("appKey")) {
                                this.appKey = mPullParser.nextText();
                                break;
                            } else if (tagName.equals("hstAnalysis")) {
                                this.hstAnalysis = mPullParser.nextText();
                                break;
                            } else {
                                break;
                            }
                    }
                    eventType = mPullParser.next();
                } else {
                    return;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    private String buildCrashJson(CrashInfo info) {
        // A null value, such as a missing appKey, leaves its key out of the JSON, because
        // org.json's put removes the mapping for null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appkey", info.getAppKey());
            jsonObject.put("version", info.getVersion());
            jsonObject.put("deviceId", info.getDeviceId());
            jsonObject.put("time", info.getTime());
            jsonObject.put("crashAddress", info.getCrashAddress());
            jsonObject.put("crashFile", info.getCrashFile());
            jsonObject.put("crashDesc", info.getCrashDesc());
            jsonObject.put("downloadURL", info.getDownloadURL());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private CrashInfo getCrashInfo(Context context, File crashLogFile) {
        CrashInfo info = new CrashInfo();
        CrashInfoUtil util = new CrashInfoUtil();
        info.setAppKey(this.appKey);
        info.setVersion(CrashLogUtil.getAppVersion(context));
        info.setDeviceId(util.getUniqueId(context));
        // The crash time is read again from CrashLogUtil rather than passed in. It feeds both the
        // formatted time and the download path.
        long crashTime = CrashLogUtil.getCrashTime(context);
        info.setTime(util.getCrashTime(crashTime));
        info.setCrashAddress(util.getCrashAddress(crashLogFile));
        info.setCrashFile(crashLogFile.getAbsolutePath());
        info.setCrashDesc(util.getCrashDesc(crashLogFile));
        // The download path starts with ftpDir, so it depends on setNetConfig having filled that
        // field first.
        info.setDownloadURL(util.getDownloadUrl(context, this.ftpDir, crashTime));
        return info;
    }

    private boolean isExistSd() {
        String sdStatus = Environment.getExternalStorageState();
        // Only the fully mounted state counts. Read-only media and every other state make
        // uploadCrashInfo return early.
        return sdStatus.equals("mounted");
    }
}
