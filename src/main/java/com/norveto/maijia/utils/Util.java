/*
 * Static helpers used across the app: toasts on the application context, dp-to-pixel conversion,
 * lowercase hex MD5, adding non-null request arguments to a map, and writing a bitmap to a file as
 * JPEG.
 */
package com.norveto.maijia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lidroid.xutils.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * @ClassName: Util
 * @Description: 常用工具：吐司、尺寸转换、MD5、请求参数、图片保存
 */
public class Util {

    public static void showToast(String msg) {
        showToast(UIUtils.getContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * dip 转换为 px
     */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
        // 0.5 gives 5 rather than truncating to 4.
        return (int) (dip * density + 0.5f);
    }

    /**
     * MD5加密，小写十六进制
     */
    public static String getMD5String(String s) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (byte b : md5.digest(s.getBytes())) {
                // ORing with 0x100 forces three hex digits, and substring(1) drops the leading 1
                // while keeping the zero padding, so byte 0x0A becomes 10a and then 0a.
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the result is an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 值不为null时才加入请求参数（空字符串照样发送）
     */
    public static boolean isAddArgs(HashMap<String, String> map, String key, String value) {
        if (value == null) {
            return false;
        }
        map.put(key, value);
        return true;
    }

    /**
     * 把图片以JPEG保存到文件，用于上传
     */
    public static void savebm2File(Bitmap bm, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100; any I/O error is printed, and the stream is still closed in finally.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
