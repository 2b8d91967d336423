/*
 * Static helpers for the UI layer: they fetch resources through the application context from
 * BaseApplication, convert between dip and px using the display density, run a task on the main
 * thread, format epoch-millisecond strings as dates, and start activities. The launch methods
 * share one piece of state, BaseActivity.activity. When it is set, they start the target from that
 * activity; otherwise some fall back to the application context with FLAG_ACTIVITY_NEW_TASK.
 */
package com.norveto.maijia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.BaseApplication;

import java.text.SimpleDateFormat;

public class UIUtils {
    public static String[] getStringArray(int id) {
        return getResource().getStringArray(id);
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * dip 转换为 px
     *
     * @param dip
     * @return
     */
    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;// 设备像素密度
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip * density + 0.5f);
    }

    /**
     * px 转换为 dip
     *
     * @param px
     * @return
     */
    public static int px2dip(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;// 设备像素密度
        // The same rounding in reverse: 15 px at density 2.0 gives 7.5 + 0.5 = 8.0, so 8.
        return (int) (px / density + 0.5f);
    }

    public static Context getContext() {
        // Every resource lookup and the context-based launches below go through this
        // application-wide context, so no activity needs to be alive for them.
        return BaseApplication.getApplication();
    }

    public static int getColor(int id) {
        return getResource().getColor(id);
    }

    public static View inflate(int resource) {
        // With a null parent, the inflated root gets no layout parameters from its XML until it is
        // added to a parent.
        return View.inflate(getContext(), resource, null);

    }

    public static void runOnUiThread(Runnable runnable) {
        // 判断当前的线程是否是主线程
        int myTid = android.os.Process.myTid();
        System.out.println("UIUtils:" + myTid);
        // Compares kernel thread ids. On the main thread the task runs at once, before this method
        // returns. From any other thread it is posted to the shared handler and this method
        // returns before the task runs.
        if (myTid == BaseApplication.getMainId()) {
            runnable.run();
        } else {
            // 1.獲得一個hander
            Handler handler = BaseApplication.getHandler();
            // 2.把任务投递到主线程执行
            handler.post(runnable);
        }
    }

    public static String setDataSimple(String millis) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        // millis must be epoch milliseconds as a decimal string; anything else throws
        // NumberFormatException. The date uses the default time zone.
        long time = Long.parseLong(millis);
        // SimpleDateFormat.format accepts a Long as a date in epoch milliseconds. A new formatter
        // per call means no formatter instance is shared between threads.
        return sdr.format(time);
    }

    public static void startActivityForResult(Class<?> className, Bundle b, boolean isOpenNewActivity) {
        // Delegates with request code 0.
        startActivityForResult(className, b, isOpenNewActivity, 0);
    }

    public static void startActivityForResult(Class<?> className) {
        // Routes to the four-argument startActivity with empty title and str and request code 0.
        // With a current activity, the result comes back to it; without one, the target starts in
        // a new task with no extras.
        startActivity(className, "", "", 0);
    }

    /**
     * 可以传递参数
     */
    public static void startActivityForResult(Class<?> className, Bundle b, boolean isOpenNewActivity, int requestCode) {
        Intent intent = new Intent();
        // Both branches put the same extras and start from BaseActivity.activity with the given
        // request code. The flag only decides whether the target class is logged.
        if (isOpenNewActivity == false) {
            SuLogUtils.e("sususu", "activity传递数据新打开的：" + BaseActivity.activity.getClass());
            intent.putExtras(b);
            intent.setClass(getContext(), className);
            BaseActivity.activity.startActivityForResult(intent, requestCode);
        } else {
            intent.putExtras(b);
            intent.setClass(getContext(), className);
            // No FLAG_ACTIVITY_NEW_TASK here: a screen started for a result in a new task hands
            // its caller a cancelled result at once, and the real one never arrives.
            BaseActivity.activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 可以传递参数
     */
    public static void startActivity(Class<?> className, Bundle b, boolean isOpenNewActivity) {
        Intent intent = new Intent();
        // False starts from the current activity in its task. True starts from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK because it is not an activity.
        if (isOpenNewActivity == false) {
            SuLogUtils.i("sususu", "activity传递数据新打开的：" + BaseActivity.activity.getClass());
            intent.putExtras(b);
            intent.setClass(getContext(), className);
            BaseActivity.activity.startActivity(intent);
        } else {
            intent.putExtras(b);
            intent.setClass(getContext(), className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

    }

    /**
     * 跳转Activty
     */
    public static void startActivity(Class<?> className) {
        Intent intent = new Intent();
        // 没有当前Activity时，以新任务方式从应用上下文启动
        if (BaseActivity.activity != null) {
            intent.setClass(getContext(), className);
            BaseActivity.activity.startActivity(intent);
        } else {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getContext(), className);

            getContext().startActivity(intent);
        }

    }

    /**
     * 可以传递参数 utils 传递数据 搜索框 点击跳转前一个Activity
     */
    public static void startActivity(Class<?> className, String title, String str, int requestCode) {
        Intent intent = new Intent();
        // 没有当前Activity时，以新任务方式从应用上下文启动
        if (BaseActivity.activity != null) {
            intent.setClass(getContext(), className);
            intent.putExtra("str", str);
            intent.putExtra("title", title);
            // The current activity receives the result in onActivityResult under requestCode.
            BaseActivity.activity.startActivityForResult(intent, requestCode);
        } else {
            // This fallback attaches no title or str extras and requests no result.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getContext(), className);
            getContext().startActivity(intent);
        }

    }

    /**
     * 可以传递参数 utils 传递数据 搜索框
     */
    public static void startActivity(Class<?> className, String title, String str, String params, int requestCode) {
        Intent intent = new Intent();
        // 没有当前Activity时，以新任务方式从应用上下文启动
        if (BaseActivity.activity != null) {
            intent.setClass(getContext(), className);
            intent.putExtra("str", str);
            intent.putExtra("title", title);
            intent.putExtra("params", params);
            BaseActivity.activity.startActivityForResult(intent, requestCode);
        } else {
            // Here too the fallback drops title, str and params and requests no result.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getContext(), className);

            getContext().startActivity(intent);
        }

    }

}
