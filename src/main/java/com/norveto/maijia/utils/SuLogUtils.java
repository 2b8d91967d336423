/*
 * Thin wrappers over android.util.Log: the one-argument e logs under the fixed tag maijia, and the
 * other methods take the caller's tag.
 */
package com.norveto.maijia.utils;

import android.util.Log;

/**
 * @ClassName: SuLogUtils
 * @Description: 日志工具
 */
public class SuLogUtils {

    private static final String TAG = "maijia";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
