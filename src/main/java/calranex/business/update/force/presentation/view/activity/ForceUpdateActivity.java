/*
 * Runs a forced app update screen: it reads the pending update from ForceUpdateManager, shows a
 * non-cancelable prompt with the version notes, and on confirmation checks permissions, downloads
 * the APK behind a progress dialog and hands the file to the system installer. ForceUpdateManager
 * reports the download back through the DownloadCallback methods that this activity implements.
 * The no-network, storage-denied, download-error and return-from-settings paths all lead back to
 * the prompt, and onKeyDown consumes keys, so back does not close the screen. Each method first
 * asks MagiRain.interceptMethod whether to run a replacement instead of its body.
 */
package calranex.business.update.force.presentation.view.activity;

import calranex.business.update.R;
import calranex.business.update.force.data.model.ForceUpdateEntity;
import calranex.business.update.force.manager.ForceUpdateManager;
import calranex.business.update.force.presentation.view.callback.DownloadCallback;
import calranex.business.update.utils.UpdateUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.ArrayList;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.CustomExtraDialog;

/**
 * ARouter opens this screen by this path, and initViews injects the activity through ARouter.
 */
@Route(path = "/update/force_update")
public class ForceUpdateActivity extends BaseActivity implements DownloadCallback {
	/**
	 * Last percentage text shown, rebuilt on each onProgress call.
	 */
	private String progressPercent;
	/**
	 * Looked up in downloadApk right after the progress dialog is shown, so onProgress relies on a
	 * download having been started through that method.
	 */
	private TextView progressText;
	/**
	 * Created lazily by downloadApk and set back to null on failure, on activity result and on
	 * destroy, so the next download builds a fresh dialog.
	 */
	private CustomExtraDialog progressDialog;

	@Override
	protected Object getLayout() {
		return MagiRain.interceptMethod(this, new Object[]{
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "getLayout", "Ljava/lang/Object;", "") ? (Object) MagiRain
			.doReturnElseIfBody() : null;
	}

	@Override
	protected void initViews(Intent intent) {
		if (MagiRain.interceptMethod(this, new Object[]{
			intent
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "initViews", "V", "Landroid/content/Intent;")) {
			MagiRain.doElseIfBody();
		} else {
			super.initViews(intent);
			com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
			// With no pending update there is nothing to show, so the screen closes at once.
			if (ForceUpdateManager.getInstance().getForceUpdateEntity() != null) {
				showUpdateInfo(ForceUpdateManager.getInstance().getForceUpdateEntity());
			} else {
				finish();
			}
		}
	}

	/**
	 * 升级弹窗
	 */
	private void showUpdateInfo(final ForceUpdateEntity entity) {
		// A new prompt dialog is built on every call because the local starts as null, and a null
		// entity shows nothing.
		if (MagiRain.interceptMethod(this, new Object[]{
			entity
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "showUpdateInfo", "V", "Laiting/business/update/force/data/model/ForceUpdateEntity;")) {
			MagiRain.doElseIfBody();
		} else {
			if (null == entity) {
				return;
			}
			if (null == null) {
				CustomExtraDialog dialog = null;
				if (dialog == null) {
					// Both cancel options are off, so the ensure button is the only way out of the
					// prompt.
					dialog = CustomDialog
						.createExtra(this)
						.setLayoutId(R.layout.client_update_dialog)
						.setText(R.id.changelog, entity.verDesc)
						.shouldCancelOnBackKeyDown(false)
						.shouldCancelOnTouchOutside(false)
						.setOnClickListener(R.id.ensure_button, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (MagiRain.interceptMethod(this, new Object[]{
									view
								}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$1", "onClick", "V", "Landroid/view/View;")) {
									MagiRain.doElseIfBody();
									return;
								}
								// Confirming starts the permission check, which leads to the
								// download.
								ForceUpdateActivity.this.initPermission();
							}
						});
				}
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
	}

	/**
	 * Used both for the runtime permission request and for the settings screen opened by
	 * getAppDetailSettingIntent.
	 */
	public static final int PERMISSION_REQUEST_CODE = 512;
	public static final int INSTALL_REQUEST_CODE = 1001;

	/**
	 * Collects the permissions not yet granted; if none are missing the download starts at once,
	 * otherwise it continues in onRequestPermissionsResult.
	 */
	public void initPermission() {
		if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "initPermission", "V", "")) {
			MagiRain.doElseIfBody();
		} else {
			String permissions[] = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			ArrayList<String> tobeApplyPermissions = new ArrayList<>();
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					tobeApplyPermissions.add(permission);
				}
			}
			// Sized to the list so that toArray fills this array instead of allocating another.
			String[] toBeApplyPermissionArr = new String[tobeApplyPermissions.size()];
			if (!tobeApplyPermissions.isEmpty()) {
				ActivityCompat.requestPermissions(this, tobeApplyPermissions.toArray(toBeApplyPermissionArr), PERMISSION_REQUEST_CODE);
			} else {
				downloadApk();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (MagiRain.interceptMethod(this, new Object[]{
			requestCode, permissions, grantResults
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onRequestPermissionsResult", "V", "I[Ljava/lang/String;[I")) {
			MagiRain.doElseIfBody();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			// Only the permission request code is handled; other codes just reach the superclass.
			switch (requestCode) {
				case PERMISSION_REQUEST_CODE:

					// Index of the storage permission in the result. For example, with permissions
					// [INTERNET, WRITE_EXTERNAL_STORAGE] it becomes 1; it stays -1 when only
					// INTERNET was requested, and then the download starts anyway.
					int ret = -1;
					for (int i = 0; i < permissions.length; i++) {
						if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
							ret = i;
							break;
						}
					}

					if (ret != -1) {
						if (grantResults[ret] == PackageManager.PERMISSION_GRANTED) {
							downloadApk();
						} else {
							// On denial the positive button opens the app settings page and the
							// negative one shows the update prompt again.
							CustomDialog
								.createBase(this).setContent(getString(R.string.require_sd_permission))
								.setNegativeText(getString(R.string.no_setting))
								.setPositiveText(getString(R.string.go_to_setting))
								.shouldCancelOnBackKeyDown(false)
								.shouldCancelOnTouchOutside(false)
								.setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
									@Override
									public void onPositiveClick() {
										if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$2", "onPositiveClick", "V", "")) {
											MagiRain.doElseIfBody();
											return;
										}
										ForceUpdateActivity.this.getAppDetailSettingIntent();
									}

									@Override
									public void onNegativeClick() {
										if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$2", "onNegativeClick", "V", "")) {
											MagiRain.doElseIfBody();
											return;
										}
										showUpdateInfo(ForceUpdateManager.getInstance().getForceUpdateEntity());
									}
								}).show();
						}
					} else {
						downloadApk();
					}

					break;
			}
		}
	}

	/**
	 * Refuses to start without a network, and starts a download only when the progress dialog is
	 * not already showing, so a second call during a download does nothing.
	 */
	private void downloadApk() {
		if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "downloadApk", "V", "")) {
			MagiRain.doElseIfBody();
		} else {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showText("网络不可用，请检查网络");
				// The prompt is shown again so the user can retry once connected.
				showUpdateInfo(ForceUpdateManager.getInstance().getForceUpdateEntity());
				return;
			}
			if (progressDialog == null) {
				progressDialog = CustomDialog.createExtra(this).setLayoutId(R.layout.progress_dialog).shouldCancelOnBackKeyDown(false).shouldCancelOnTouchOutside(false);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
				// Fetched before the download starts so onProgress has a view to write into.
				progressText = (TextView) progressDialog.getView(R.id.progress_text_view);
				// The activity is passed both as the context and as the callback for progress,
				// success and failure.
				ForceUpdateManager.getInstance().downloadApk(this, this);
			}
		}
	}

	/**
	 * Opens the system details page for this package; when the user returns, onActivityResult
	 * shows the prompt again.
	 */
	private void getAppDetailSettingIntent() {
		if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "getAppDetailSettingIntent", "V", "")) {
			MagiRain.doElseIfBody();
		} else {
			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", this.getPackageName(), null);
			localIntent.setData(uri);
			startActivityForResult(localIntent, PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks every key, back included, as handled, so none of them closes the
		// screen.
		return MagiRain.interceptMethod(this, new Object[]{
			Integer.valueOf(keyCode), event
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onKeyDown", "Z", "ILandroid/view/KeyEvent;") ? ((Boolean) MagiRain
			.doReturnElseIfBody()) : true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (MagiRain.interceptMethod(this, new Object[]{
			requestCode, resultCode, data
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onActivityResult", "V", "IILandroid/content/Intent;")) {
			MagiRain.doElseIfBody();
		} else {
			// Runs for any request code: it drops a stale progress dialog and re-shows the prompt,
			// so returning from settings lands back at the update choice.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			showUpdateInfo(ForceUpdateManager.getInstance().getForceUpdateEntity());
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSuccess(String downloadUrl, final File target) {
		if (MagiRain.interceptMethod(this, new Object[]{
			downloadUrl, target
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onSuccess", "V", "Ljava/lang/String;Ljava/io/File;")) {
			MagiRain.doElseIfBody();
		} else {
			// The dismiss is skipped while the activity is finishing or the dialog is already
			// hidden.
			if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The installer is launched at once; the dialog below lets the user launch it again
			// for the same file if they leave it.
			UpdateUtils.systemInstallApk(ForceUpdateActivity.this, target);
			if (!isFinishing()) {
				CustomDialog
					.createExtra(this)
					.setLayoutId(R.layout.force_update_download_finish_dialog)
					.shouldCancelOnBackKeyDown(false)
					.shouldCancelOnTouchOutside(false)
					.setOnClickListener(R.id.tv_force_update_install, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MagiRain.interceptMethod(this, new Object[]{
								v
							}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$3", "onClick", "V", "Landroid/view/View;")) {
								MagiRain.doElseIfBody();
								return;
							}
							UpdateUtils.systemInstallApk(ForceUpdateActivity.this, target);
						}
					})
					.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onDestroy", "V", "")) {
			MagiRain.doElseIfBody();
		} else {
			// A dialog still showing is dismissed before the activity goes, so it is not left
			// attached to a destroyed window.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
			super.onDestroy();
		}
	}

	@Override
	public void onProgress(long count, long current) {
		if (MagiRain.interceptMethod(this, new Object[]{
			Long.valueOf(count), Long.valueOf(current)
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onProgress", "V", "JJ")) {
			MagiRain.doElseIfBody();
		} else if (count > 0 && current > 0) {
			// Integer long math with truncation; for example count 50 and current 200 give "25%",
			// and count 1 with current 3 gives "33%".
			progressPercent = (count * 100 / current) + "%";
			progressText.setText(progressPercent);
		} else {
			// Reached when either value is zero or negative; count is then divided by a fixed
			// constant instead.
			progressPercent = (count * 100 / 16720299) + "%";
			progressText.setText(progressPercent);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		if (MagiRain.interceptMethod(this, new Object[]{
			Integer.valueOf(code), message
		}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onFailure", "V", "ILjava/lang/String;")) {
			MagiRain.doElseIfBody();
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			CustomDialog
				.createBase(this)
				.setTitle("下载失败，是否重新下载")
				.setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
					@Override
					public void onPositiveClick() {
						if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$4", "onPositiveClick", "V", "")) {
							MagiRain.doElseIfBody();
							return;
						}
						downloadApk();
					}

					@Override
					public void onNegativeClick() {
						if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$4", "onNegativeClick", "V", "")) {
							MagiRain.doElseIfBody();
							return;
						}
						// The negative choice returns to the update prompt rather than leaving the
						// screen.
						showUpdateInfo(ForceUpdateManager.getInstance().getForceUpdateEntity());
					}
				})
				.shouldCancelOnBackKeyDown(false)
				.shouldCancelOnTouchOutside(false)
				.show();
		}
	}
}
