/*
 * Resolves folders under the app's private cache directory, creating them on demand, and reads and
 * writes files in a MaiJia folder on external storage. getDir backs the three named cache folders.
 * saveToSDCard, getDeviceId and isExistDeviceId first check that external storage is mounted, then
 * build the same MaiJia path, so a file saved as "deviceId" is the one getDeviceId reads back.
 */
package com.norveto.maijia.utils;

import android.os.Environment;

import com.lidroid.xutils.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * @ClassName: FileUtils
 * @Description: 文件存储工具类
 */
public class FileUtils {

    private static final String ROOT_DIR = "MaiJia";// 根目录

    /**
     * 获取缓存目录(私有目录下)
     */
    public static String getCacheDir() {
        return getDir("cache");
    }

    /**
     * 获取下载目录(私有目录下)
     */
    public static String getDownLoadDir() {
        return getDir("download");
    }

    /**
     * 获取icon图标目录(私有目录下)
     */
    public static String getIconDir() {
        return getDir("icon");
    }

    /**
     * 根据类型初始化文件夹
     *
     * @param dirName 文件夹名称
     */
    private static String getDir(String dirName) {
        // Builds <context cache dir>/<dirName>, e.g. a path ending in /cache for getCacheDir, and
        // creates it with any missing parents before returning it.
        StringBuilder sb = new StringBuilder();
        String dataPath = UIUtils.getContext().getCacheDir().getAbsolutePath();

        sb.append(dataPath);
        sb.append(File.separator).append(dirName);

        String path = sb.toString();
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 判断sd卡是否挂载
     */
    private static boolean isSDAvailable() {
        // True only when external storage is mounted for reading and writing; read-only media
        // counts as unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 保存文件到公有目录
     *
     * @param filename    文件名称
     * @param filecontent 文件内容
     */
    public static void saveToSDCard(String filename, String filecontent) {
        // Does nothing when storage is not mounted. An existing file with the same name is
        // overwritten, and write errors are only logged.
        if (isSDAvailable()) {
            SuLogUtils.e("sd卡已被挂起");
            // 得到公有目录
            String sd = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            String path = sd + File.separator + ROOT_DIR;
            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            FileWriter writer = null;
            try {
                File f = new File(path, filename);// 传入文件名称创建文件
                writer = new FileWriter(f);// 创建流
                writer.write(filecontent);
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Returns the first line of MaiJia/deviceId, or an empty string when storage is not mounted,
     * the file is absent or reading fails. An empty file makes readLine return null, so null is
     * also possible.
     */
    public static String getDeviceId() {
        if (isSDAvailable()) {
            StringBuilder sb = new StringBuilder();
            String sd = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            sb.append(sd).append(File.separator).append(ROOT_DIR);

            String path = sb.toString();

            File file = new File(path, "deviceId");
            if (file.exists() && file.isFile()) {
                BufferedReader bufReader;
                try {
                    bufReader = new BufferedReader(new FileReader(file));
                    String s = bufReader.readLine();
                    bufReader.close();
                    return s;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Checks the same MaiJia/deviceId path as getDeviceId without reading it, so true does not
     * mean the file has content.
     */
    public static boolean isExistDeviceId() {
        if (isSDAvailable()) {
            StringBuilder sb = new StringBuilder();
            String sd = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            sb.append(sd).append(File.separator).append(ROOT_DIR);

            String path = sb.toString();

            File file = new File(path, "deviceId");
            if (file.exists() && file.isFile()) {
                SuLogUtils.e("文件存在");
                return true;
            } else {
                SuLogUtils.e("文件不存在");
            }
        }
        return false;
    }

}
