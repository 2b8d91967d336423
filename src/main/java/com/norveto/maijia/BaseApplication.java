/*
 * Keeps the application instance, the main thread's id and a main-thread Handler in static fields,
 * all set once in onCreate; the getters return null or 0 if they are called before that.
 */
package com.norveto.maijia;

import android.app.Application;
import android.os.Handler;

/**
 * 全局Application：保存应用上下文、主线程id和主线程Handler，供UIUtils使用
 */
public class BaseApplication extends Application {

	private static BaseApplication application;
	private static int mainId;
	private static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// onCreate runs on the main thread, so this is the main thread's tid
		mainId = android.os.Process.myTid();
		// Created on the main thread, so runnables posted to it run there.
		handler = new Handler();
	}

	public static BaseApplication getApplication() {
		return application;
	}

	public static int getMainId() {
		return mainId;
	}

	public static Handler getHandler() {
		return handler;
	}
}
