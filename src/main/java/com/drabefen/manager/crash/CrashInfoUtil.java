/*
 * Helpers that turn one crash log file and the device's state into the fields of a crash report.
 * getUniqueId picks a device identifier through a chain of fallbacks and saves the result in the
 * default shared preferences. getCrashAddress and getCrashDesc each open and read the log file on
 * their own. getCrashTime formats a timestamp, and getDownloadUrl leaves date and directory naming
 * to CrashLogUtil.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashInfoUtil {
    /**
     * Preference key for an identifier written through setA2DeviceId. getUniqueId checks it before
     * every other source.
     */
    private static String XML_A2_DEVICE_ID = "A2_device_id";
    private final String XML_DEVICE_ID = "device_id";
    private final String exceptionFilter = "Exception";

    public String getVersion(Context context) {
        return CrashLogUtil.getAppVersion(context);
    }

    public String getUniqueId(Context context) {
        // Sources are tried in order, each only while the value is still empty: the A2 key, the
        // stored device_id key, the telephony device id, the Android ID, then a string built from
        // manufacturer, model and the current time.
        String storedID = getA2DeviceId(context);
        String uniqueID = storedID;
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = getDeviceId(context);
        }
        if (TextUtils.isEmpty(uniqueID)) {
            try {
                // Without phone-state permission this throws SecurityException, which is swallowed
                // so the next source is tried.
                uniqueID = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
            } catch (SecurityException e) {
            }
        }
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = Build.MANUFACTURER + Build.MODEL + System.currentTimeMillis() + new Random(100000).toString();
        }
        // A result that differs from the A2 value is written under device_id, so later calls find
        // it at the second step. When the A2 value was used, nothing is written.
        if (!TextUtils.isEmpty(uniqueID) && !uniqueID.equals(storedID)) {
            setDeviceId(context, uniqueID);
        }
        return uniqueID;
    }

    private void setDeviceId(Context context, String deviceId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously and returns only after the value is stored.
        editor.putString("device_id", deviceId).commit();
    }

    private String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("device_id", "");
    }

    public static void setA2DeviceId(Context context, String deviceId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(XML_A2_DEVICE_ID, deviceId).commit();
    }

    public static String getA2DeviceId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(XML_A2_DEVICE_ID, "");
    }

    public String getCrashTime(long times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Formats epoch milliseconds in the default time zone and locale. For example, 0 gives
        // 1970-01-01 00:00:00 on a UTC device.
        return formatter.format(times);
    }

    // Returns the exception class name from the first line of the log that names an exception
    public String getCrashAddress(File crashLogFile) {
        String address = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(crashLogFile);
            bufferedReader = new BufferedReader(fileReader);
            String exceptionTag = "Exception";
            // The pattern is greedy, so the match runs up to the last "Exception" on the line. For
            // "java.lang.NullPointerException: x" it matches "java.lang.NullPointerException".
            // Splitting that on dots gives java, lang, NullPointerException, and the last part
            // containing Exception wins. Null is returned when no line matches or the file can't
            // be read.
            Pattern p = Pattern.compile(".*Exception");
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                boolean isError = line.contains("Exception");
                Matcher m = p.matcher(line);
                if (isError && m.find()) {
                    String temp = m.group();
                    String[] splitarr = temp.split("\\.");
                    for (String aSplitarr : splitarr) {
                        if (aSplitarr.contains(exceptionTag)) {
                            address = aSplitarr;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }
        return address;
    }

    /**
     * Returns the whole log as one string with line breaks removed. A read failure returns the
     * lines read so far, and a missing file gives an empty string.
     */
    public String getCrashDesc(File crashLogFile) {
        StringBuilder sBuilder = new StringBuilder();
        FileReader fReader = null;
        BufferedReader bReader = null;
        try {
            fReader = new FileReader(crashLogFile);
            bReader = new BufferedReader(fReader);
            while (true) {
                String line = bReader.readLine();
                if (line == null) {
                    break;
                }
                sBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fReader != null) {
                    fReader.close();
                }
                if (bReader != null) {
                    bReader.close();
                }
            } catch (Exception e) {
            }
        }
        return sBuilder.toString();
    }

    public String getDownloadUrl(Context context, String ftpDir, long crashTime) {
        // Example shape: ftpDir/crash date/crash dir name.zip, with both names taken from
        // CrashLogUtil for the same crash time that getCrashInfo uses.
        return ftpDir + File.separator + CrashLogUtil.getCrashDate(crashTime) + File.separator + CrashLogUtil.getCrashDirName(crashTime) + ".zip";
    }
}
