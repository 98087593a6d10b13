/*
 * Implements the ICrab crash-reporting interface by forwarding every call unchanged to the static
 * CrabLiteWrapper. The class holds no state of its own, so each method here is subject to the
 * wrapper's single process-wide enabled switch. While that switch is off, every call is silently
 * dropped.
 */
package service.crab;

import android.content.Context;

import java.util.HashMap;

import service.interfaces.ICrab;

/**
 * Stateless, so any number of instances share the same wrapper state and behave identically.
 */
public class CrabImpl implements ICrab{

	@Override
	public void init(Context context, String appKey, String versionName, String versionCode) {
		CrabLiteWrapper.init(context, appKey, versionName, versionCode);
	}

	@Override
	public void onResume(Context context) {
		CrabLiteWrapper.onResume(context);
	}

	@Override
	public void onPause(Context context) {
		CrabLiteWrapper.onPause(context);
	}

	@Override
	public void uploadException(Context context, Exception ex) {
		CrabLiteWrapper.uploadException(context, ex);
	}

	@Override
	public void openNativeCrashHandler(Context context) {
		CrabLiteWrapper.openNativeCrashHandler(context);
	}

	@Override
	public void setCollectScreenshot(Context context, boolean isCollect) {
		CrabLiteWrapper.setCollectScreenshot(context, isCollect);
	}

	@Override
	public void setDebugMode(Context context, boolean isDebugMode) {
		CrabLiteWrapper.setDebugMode(context, isDebugMode);
	}

	@Override
	public void setSendPrivacyInformation(Context context, boolean isSendPrivacyInformation) {
		CrabLiteWrapper.setSendPrivacyInformation(context, isSendPrivacyInformation);
	}

	@Override
	public void setUploadCrashOnlyWifi(Context context, boolean isUploadCrashOnlyWifi) {
		CrabLiteWrapper.setUploadCrashOnlyWifi(context, isUploadCrashOnlyWifi);
	}

	@Override
	public void setUserName(Context context, String userName) {
		CrabLiteWrapper.setUserName(context, userName);
	}

	@Override
	public void setUid(Context context, String uid) {
		CrabLiteWrapper.setUid(context, uid);
	}

	/**
	 * The parameter named channelId is handed on as the app id, with no conversion here.
	 */
	@Override
	public void setAppId(Context context, String channelId) {
		CrabLiteWrapper.setAppId(context, channelId);
	}

	/**
	 * Per-day cap for repeats of one crash, as opposed to the overall per-day cap in the next
	 * method; the int is passed through without any range check.
	 */
	@Override
	public void setUploadLimitOfSameCrashInOneday(Context context, int limit) {
		CrabLiteWrapper.setUploadLimitOfSameCrashInOneday(context, limit);
	}

	@Override
	public void setUploadLimitOfCrashInOneday(Context context, int limit) {
		CrabLiteWrapper.setUploadLimitOfCrashInOneday(context, limit);
	}

	@Override
	public void setUsersCustomKV(Context context, HashMap<String, String> customHash) {
		CrabLiteWrapper.setUsersCustomKV(context, customHash);
	}

	
	/**
	 * Not scoped to this instance: it flips the static switch in CrabLiteWrapper, so disabling
	 * here also mutes every other ICrab instance and any direct wrapper caller.
	 */
	@Override
	public void setmSwitch(boolean mSwitch) {
		CrabLiteWrapper.setEnabled(mSwitch);
	}
}
