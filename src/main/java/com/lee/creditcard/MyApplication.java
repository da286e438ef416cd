package com.lee.creditcard;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for code that has no other context
 * to hand, such as Pic_view's image loading.
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context ApplicationContext() {
		return context;
	}
}
