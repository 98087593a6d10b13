/*
 * Gates every CrabLite crash-reporting call behind one static enabled flag, and reads the app's
 * package name from the given Context to pass as the key CrabLite takes on each call. The flag
 * starts true, and setEnabled can turn it off at any time. While it is off, calls return without
 * effect and are not queued, so re-enabling does not replay settings or exceptions sent in
 * between. If init was skipped while disabled, later calls made after re-enabling reach CrabLite
 * without init having been forwarded.
 */
package service.crab;

import android.content.Context;

import com.baidu.crabsdk.lite.CrabLite;

import java.util.HashMap;

public class CrabLiteWrapper {
	
	/**
	 * Static, so one value is shared by the whole process; it defaults to true, so reporting is on
	 * unless setEnabled(false) is called.
	 */
	private static boolean enabled = true; 
	
	/**
	 * The package name goes to CrabLite alongside the key and version strings, and the context
	 * itself is passed as well.
	 */
	public static void init(Context context, String appKey, String versionName, String versionCode){
		if(enabled)
			CrabLite.init(context, appKey, context.getPackageName(), versionName, versionCode);
	}

	public static void onResume(Context context){
		if(enabled)
			CrabLite.onResume(context.getPackageName(), context);
	}

	public static void onPause(Context context){
		if(enabled)
			CrabLite.onPause(context.getPackageName(), context);
	}
	
	/**
	 * The context is only dereferenced when enabled; while disabled, no argument is touched, so
	 * even a null context returns quietly.
	 */
	public static void uploadException(Context context, Exception extype){
		if(enabled)
			CrabLite.uploadException(context.getPackageName(), extype);
	}
	
	public static void openNativeCrashHandler(Context context){
		if(enabled)
			CrabLite.openNativeCrashHandler(context.getPackageName());
	}
	
	public static void setCollectScreenshot(Context context, boolean isCollect){
		if(enabled)
			CrabLite.setCollectScreenshot(context.getPackageName(), isCollect);
	}
	
	public static void setDebugMode(Context context, boolean isDebugMode){
		if(enabled)
			CrabLite.setDebugMode(context.getPackageName(), isDebugMode);
	}
	
	public static void setSendPrivacyInformation(Context context, boolean isSendPrivacyInformation){
		if(enabled)
			CrabLite.setSendPrivacyInformation(context.getPackageName(), isSendPrivacyInformation);
	}
	
	public static void setUploadCrashOnlyWifi(Context context, boolean isUploadCrashOnlyWifi){
		if(enabled)
			CrabLite.setUploadCrashOnlyWifi(context.getPackageName(), isUploadCrashOnlyWifi);
	}
	
	public static void setUserName(Context context, String username){
		if(enabled)
			CrabLite.setUserName(context.getPackageName(), username);
	}
	
	public static void setUid(Context context, String uid){
		if(enabled)
			CrabLite.setUid(context.getPackageName(), uid);
	}
	
	public static void setAppId(Context context, String appid){
		if(enabled)
			CrabLite.setAppId(context.getPackageName(), appid);
	}
	
	public static void setUploadLimitOfSameCrashInOneday(Context context, int uploadLimitOfSameCrashInOneday){
		if(enabled)
			CrabLite.setUploadLimitOfSameCrashInOneday(context.getPackageName(), uploadLimitOfSameCrashInOneday);
	}
	
	public static void setUploadLimitOfCrashInOneday(Context context, int uploadLimitOfCrashInOneday){
		if(enabled)
			CrabLite.setUploadLimitOfCrashInOneday(context.getPackageName(), uploadLimitOfCrashInOneday);
	}

	public static void setUsersCustomKV(Context context, HashMap<String, String> kv){
		if(enabled)
			CrabLite.setUsersCustomKV(context.getPackageName(), kv);
	}
	
	/**
	 * Affects only later calls; anything already handed to CrabLite stays in effect.
	 */
	public static void setEnabled(boolean isEnabled){
		enabled = isEnabled;
	}
}
