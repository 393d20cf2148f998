/*
 * Builds and creates folders on external storage for the app's crash, cache and config files under
 * a Hst folder at the storage root. Each path helper first checks that storage is mounted and
 * returns null or false when it is not. The directory getters create their folder on demand and
 * return its path string.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDUtils {

    public static final String FSMEETING_LOG = "log";
    /**
     * These paths are relative to the external storage root and start with a separator, so they
     * are appended straight to it. With root /storage/emulated/0, FSMEETING_CACHE gives
     * /storage/emulated/0/Hst/cache.
     */
    public static final String FSMEETING_DIR = File.separator
            + "Hst";
    public static final String FSMEETING_CRASH = FSMEETING_DIR
            + File.separator + "crash";
    public static final String FSMEETING_CACHE = FSMEETING_DIR
            + File.separator + "cache";
    public static final String FSMEETING_CONFIG = FSMEETING_DIR
            + File.separator + "config";
    /**
     * 是否有外部存储，即SD卡
     */
    public static boolean isExistSD() {
        // Only the mounted state counts; read-only or unmounted storage returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static boolean createDirInSDRoot(String fileStr) {
        boolean isSuccess = false;
        if (isExistSD()) {
            File rootDir = Environment.getExternalStorageDirectory();
            String sdRootPath = rootDir.getPath();
            // fileStr is joined with a literal slash, so it may itself hold nested segments, which
            // mkdirs creates in one call.
            String fileRootPath = sdRootPath + "/" + fileStr;
            File rootFileDir = new File(fileRootPath);

            if(rootFileDir.exists()){//文件夹如果存在，直接设置isSuccess
                isSuccess = true;
            }else{

                if(rootFileDir.mkdirs()){//创建文件夹成功，设置isSuccess
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    /**
     * 创建文件夹
     *
     * @return <code>true</code> 创建成功 <code>false</code> 创建失败
     */
    public static boolean createDirInHst(String file) {
        boolean isSuccess = false;
        if (isExistSD()) {
            File rootDir = Environment.getExternalStorageDirectory();
            String sdRootPath = rootDir.getPath();
            // Unlike createDirInSDRoot, the folder goes under the Hst directory, e.g. file "temp"
            // gives root/Hst/temp.
            String fileRootPath = sdRootPath + FSMEETING_DIR + File.separator + file;
            File fileCache = new File(fileRootPath);
            if(fileCache.exists()){//文件夹如果存在，直接设置isSuccess

                isSuccess = true;
            }else{

                if(fileCache.mkdirs()){//创建文件夹成功，设置isSuccess
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    /**
     * 目标路径文件
     *
     * @param file 目标文件（validate file）
     *                 return boolean 创建成否
     */
    public static boolean writeFileToHstCache(File file) {
        boolean isSuccess = false;
        if (file == null) {
            return isSuccess;
        }
        try {
            // createNewFile returns false when the file already exists, so an existing file
            // reports false. A missing parent folder raises IOException, which also gives false.
            if (file.createNewFile()) {
                isSuccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;

    }

    /**
     * 取SD卡路径
     *
     * @return String SD卡cache目录
     */
    public static String getCacheDir() {
        if (!isExistSD()) {
            return null;
        }
        File cacheDir = new File(Environment.getExternalStorageDirectory()
                .getPath()
                + SDUtils.FSMEETING_CACHE);
        if (!cacheDir.exists()) {
            // mkdir makes only the last level, so the folder is created only if Hst already
            // exists. The path is returned whether or not the folder was made.
            cacheDir.mkdir();
        }
        return cacheDir.getPath();

    }

    /**
     * 取SD卡路径
     *
     * @return String SD卡log目录
     */
    public static String getLogPath() {
        if (!isExistSD()) {
            return null;
        }

        // Unlike the other getters, this points at a log folder directly under the storage root,
        // not under Hst, and creates nothing.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "log";
    }

    /**
     * 取SD卡路径
     *
     * @return String SD卡crash目录
     */
    public static String getCrashDir() {
        if (!isExistSD()) {
            return null;
        }
        File fsDirFile = new File(Environment.getExternalStorageDirectory()
                .getPath()
                + SDUtils.FSMEETING_CRASH);
        if (!fsDirFile.exists()) {
            fsDirFile.mkdir();
        }
        return fsDirFile.getPath();
    }

    /**
     * 取SD卡路径
     *
     * @return String SD卡config目录
     */
    public static String getConfigDir() {
        if (!isExistSD()) {
            return null;
        }
        File fsDirFile = new File(Environment.getExternalStorageDirectory()
                .getPath()
                + SDUtils.FSMEETING_CONFIG);
        if (!fsDirFile.exists()) {
            fsDirFile.mkdir();
        }
        return fsDirFile.getPath();
    }

}
