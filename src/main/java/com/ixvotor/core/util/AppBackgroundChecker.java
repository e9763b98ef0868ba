/*
 * Tracks whether the app is in the foreground in two ways: a one-off query of running processes,
 * and a singleton that counts started activities through lifecycle callbacks. init must run with
 * the Application before get returns non-null; later init calls do nothing. onActivityStarted and
 * onActivityStopped move the count, and its transitions set appStatus, which getAppStatus and
 * isBackground read.
 */
package com.ixvotor.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

public final class AppBackgroundChecker implements Application.ActivityLifecycleCallbacks {

	/**
	 * Stays null until init is called.
	 */
	static private AppBackgroundChecker instance;

	static public AppBackgroundChecker get() {
		return instance;
	}

	static public void init(Application application) {
		if (instance == null) {
			instance = new AppBackgroundChecker();
			application.registerActivityLifecycleCallbacks(instance);
		}
	}

	/**
	 * Returns false when a process of foreground importance lists this app's package, and true
	 * when none does. Any exception or error is logged and also reported as not in background.
	 */
	static public final boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		try {
		    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
		        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		        	String[] processInfo_pkgList = processInfo.pkgList;
		            for (String activeProcess : processInfo_pkgList) {
		                if (activeProcess.equals(context.getPackageName())) {
		                    //If your app is the process in foreground, then it's not in running in background
		                    isInBackground = false;
		                }
		            }
		        }
		    }
			
			Logger.d("AppBackgroundChecker", "isAppIsInBackground() :: isInBackground - " + isInBackground);
		} catch (Exception e) {
			Logger.e("AppBackgroundChecker", "isAppIsInBackground() Occurred Exception!", e);
			isInBackground = false;
		} catch (Throwable e) {
			Logger.e("AppBackgroundChecker", "isAppIsInBackground() Occurred Error!", e);
			isInBackground = false;
		}
	    return isInBackground;
	}

	public enum AppStatus {
		BACKGROUND,             // app is background
		RETURNED_TO_FOREGROUND, // app returned to foreground(or first launch)
		FOREGROUND              // app is foreground
	}
 
	private int activityCount = 0;
	/**
	 * Null until the first onActivityStarted.
	 */
	private AppStatus appStatus;
	
	private AppBackgroundChecker() {
		activityCount = 0;
	}

	public AppStatus getAppStatus() {
		return appStatus;
	}

	public boolean isBackground() {
		// Comparing ordinals gives the same result as comparing the constants directly.
		return appStatus.ordinal() == AppStatus.BACKGROUND.ordinal();
	}

	@Override
	public void onActivityCreated(Activity arg0, Bundle arg1) {
	}

	@Override
	public void onActivityDestroyed(Activity arg0) {
	}

	@Override
	public void onActivityPaused(Activity arg0) {
	}

	@Override
	public void onActivityResumed(Activity arg0) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
	}

	/* Counts started activities to track whether the app is in the foreground */
	@Override
	public void onActivityStarted(Activity arg0) {
		activityCount++;

		// app went to foreground
		if (activityCount == 1) {
			Logger.d("Foreground", "onActivityStopped() :: running == 1, AppStatus.RETURNED_TO_FOREGROUND");
			appStatus = AppStatus.RETURNED_TO_FOREGROUND;
		}else if (activityCount > 1) {
			Logger.d("Foreground", "onActivityStopped() :: running > 1, AppStatus.FOREGROUND");
			appStatus = AppStatus.FOREGROUND;
		}
	}

	/* The app goes to background once the last started activity stops */
	@Override
	public void onActivityStopped(Activity arg0) {
		activityCount--;

		// app went to background
		if (activityCount == 0) {
			Logger.d("Foreground", "onActivityStopped() :: running = 0, AppStatus.BACKGROUND");
	        appStatus = AppStatus.BACKGROUND;
		}
	}

}
