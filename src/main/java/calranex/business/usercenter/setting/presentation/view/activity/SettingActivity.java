/*
 * Builds the user-center settings screen: initViews looks up every row and toggle, fills them from
 * PreferenceStore and a few utilities, registers this activity as the click and checked-change
 * listener, and then shows the login state and the new-version hint. onClick dispatches taps by
 * view id to other pages through ARouter, PassportManager or ServiceTransfer services.
 * onCheckedChanged writes each toggle's PreferenceStore key and logs analytics events. Version
 * updates try the XPage path first and ask checkLcUpdate only when that is not needed, and each
 * path ends in its own dialog. refreshView re-reads the login state and the two traffic toggles on
 * resume, after a confirmed logout and on login success.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import calranex.business.update.normal.manager.LcUpdateManager;
import calranex.business.update.manager.XPageUpdateManager;
import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.presentation.view.utils.HistoryManager;
import calranex.business.usercenter.setting.presentation.view.fragment.LogoutFragment;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IUpdateManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import service.download.database.DownloadUtil;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.CacheUtil;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.CustomHeaderView;

/**
 * 设置页面
 */
@Route(path = "/userCenter/setting")
public class SettingActivity extends BaseFragmentActivity implements LogoutFragment.LogoutListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, IPassport.LoginListener {

    private View loginView;
    /**
     * 帐号管理布局
     */
    private View accountManagerLayout;

    private View myInterestLayout;
    /**
     * 钱包布局
     */
    private View myWalletLayout;

    /**
     * 我的订单
     */
    private View myOrdersLayout;

    /**
     * 流量提醒布局
     */
    private View flowRemindLayout;

    /**
     * 流量下载
     */
    private View flowDownloadLayout;

    /**
     * 缓存清理布局
     */
    private View clearCacheLayout;

    /**
     * 版本升级布局
     */
    private View versionUpdateLayout;

    /**
     * 连接蓝牙布局
     */
    private View linkBluetoothLayout;

    /**
     * 播放时不锁屏布局
     */
    private View notLockLayout;

    /**
     * 意见反馈
     */
    private View feedbackLayout;

    /**
     * 我的下载布局
     */
    private View downloadLayout;

    /**
     * 关于布局
     */
    private View aboutLayout;

    /**
     * 退出登录按钮
     */
    private View logoutView;

    /**
     * 缓存文本框
     */
    private TextView cacheText;

    /**
     * 版本号文本
     */
    private TextView versionText;

    /**
     * 版本更新文本
     */
    private TextView versionUpdateText;

    /**
     * 流量提醒按钮
     */
    private ToggleButton flowRemindToggle;

    /**
     * 流量提醒下载按钮
     */
    private ToggleButton flowDownloadToggle;

    /**
     * 蓝牙连接按钮
     */
    private ToggleButton linkBluetoothToggle;

    /**
     * 播放时不锁屏按钮
     */
    private ToggleButton notLockToggle;

    /**
     * 锁屏界面按钮
     */
    private ToggleButton openLockPageToggle;

    /**
     * 开启推送
     */
    private ToggleButton openPushToggle;

    /**
     * 头布局
     */
    private CustomHeaderView headerView;

    /**
     * 退出登录弹出框
     */
    private LogoutFragment logoutFragment;

    @Override
    protected Object getLayout() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected boolean isSlide() {
        return true;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        // The header title is set here; its left icon is wired in initListener and handled by
        // identity in onClick.
        headerView = (CustomHeaderView) findViewById(R.id.custom_header_view);
        headerView.tvCenter.setText(getString(R.string.setting_setting));
        myInterestLayout = findViewById(R.id.ll_my_interest);
        accountManagerLayout = findViewById(R.id.ll_account_manager);
        myWalletLayout = findViewById(R.id.ll_my_wallet);
        myOrdersLayout = findViewById(R.id.ll_my_orders);
        flowRemindLayout = findViewById(R.id.fl_flow_remind);
        flowDownloadLayout = findViewById(R.id.fl_flow_download);
        clearCacheLayout = findViewById(R.id.fl_clear_cache);
        versionUpdateLayout = findViewById(R.id.fl_version_update);
        linkBluetoothLayout = findViewById(R.id.fl_link_bluetooth);
        notLockLayout = findViewById(R.id.fl_not_lock);
        feedbackLayout = findViewById(R.id.fl_feedback);
        downloadLayout = findViewById(R.id.fl_download);
        aboutLayout = findViewById(R.id.fl_about);
        logoutView = findViewById(R.id.tv_logout);
        loginView = findViewById(R.id.tv_login);

        cacheText = (TextView) findViewById(R.id.tv_cache);
        // Reading the cache size can throw. On failure the text keeps its layout value and the
        // error is only printed.
        try {
            cacheText.setText(CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        flowRemindToggle = (ToggleButton) findViewById(R.id.tb_flow_remind);
        flowDownloadToggle = (ToggleButton) findViewById(R.id.tb_flow_download);
        linkBluetoothToggle = (ToggleButton) findViewById(R.id.tb_link_bluetooth);
        // Falls back to the toggle's layout state when "auto_play_link_ble" was never stored. This
        // runs before initListener, so it cannot trigger onCheckedChanged.
        linkBluetoothToggle.setChecked(PreferenceStore.getInstance().getBoolean("auto_play_link_ble", linkBluetoothToggle.isChecked()));
        notLockToggle = (ToggleButton) findViewById(R.id.tb_not_lock);
        openLockPageToggle = (ToggleButton) findViewById(R.id.tb_open_lock_page);
        openPushToggle = (ToggleButton) findViewById(R.id.tb_open_push);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionUpdateText = (TextView) findViewById(R.id.tv_version_update);

        String versionName = DeviceUtil.getVersionName(this);
        versionText.setText(getString(R.string.setting_simple_version, versionName));

        // Must come after every findViewById above, because initListener, refreshView and
        // setNewVersionTip dereference these fields and a null one would crash here.
        initListener();
        refreshView();
        setNewVersionTip();

        // Uses the same default (true) as refreshView, which is what actually sets
        // flowRemindToggle. This block only logs which state the screen opened with.
        boolean flowRemind = PreferenceStore.getInstance().getBoolean("flow_remind", true);
        if (flowRemind) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_record_flowremind_open_view");
        } else {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_record_flowremind_close_view");
        }
        boolean playingNoLock = PreferenceStore.getInstance().getBoolean("playing_no_lock", true);
        if (playingNoLock) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_record_unlock_open_view");
        } else {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_record_unlock_close_view");
        }
        // Listeners are already attached, so this setChecked fires onCheckedChanged whenever the
        // stored value differs from the layout's initial state. That rewrites the same preference
        // and logs a click event.
        notLockToggle.setChecked(playingNoLock);

        boolean playingOpenLockPage = PreferenceStore.getInstance().getBoolean("playing_open_lock_page", true);
        openLockPageToggle.setChecked(playingOpenLockPage);

        // As with the toggles above, a differing stored value fires onCheckedChanged, which
        // rewrites "open_push" and calls restartPush or stopPush.
        boolean openPush = PreferenceStore.getInstance().getBoolean("open_push", true);
        openPushToggle.setChecked(openPush);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the login-dependent rows and the traffic toggles so changes made while another
        // page was on top show when this screen returns.
        refreshView();
    }

    private void refreshView() {
        // The login button and the account/logout rows are mutually exclusive: exactly one side is
        // visible.
        if (PassportManager.getInstance().isLogin()) {
            loginView.setVisibility(View.GONE);
            accountManagerLayout.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.VISIBLE);
            accountManagerLayout.setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);
        }
        boolean flowRemind = PreferenceStore.getInstance().getBoolean("flow_remind", true);
        flowRemindToggle.setChecked(flowRemind);
        // "flow_download" defaults to false, unlike "flow_remind". The view event below is logged
        // on each refreshView call, so every resume logs it again.
        boolean flowDownload = PreferenceStore.getInstance().getBoolean("flow_download", false);
        if (flowDownload) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_download_tip_open_view");
        } else {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_download_tip_close_view");
        }
        flowDownloadToggle.setChecked(flowDownload);
    }

    private void initListener() {
        // Each row and toggle shares this activity as its listener, so onClick and
        // onCheckedChanged must branch on the view to tell them apart.
        accountManagerLayout.setOnClickListener(this);
        myWalletLayout.setOnClickListener(this);
        myOrdersLayout.setOnClickListener(this);
        flowRemindLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        linkBluetoothLayout.setOnClickListener(this);
        notLockLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        headerView.ivLeft.setOnClickListener(this);
        flowRemindToggle.setOnCheckedChangeListener(this);
        flowDownloadToggle.setOnCheckedChangeListener(this);
        linkBluetoothToggle.setOnCheckedChangeListener(this);
        notLockToggle.setOnCheckedChangeListener(this);
        openLockPageToggle.setOnCheckedChangeListener(this);
        openPushToggle.setOnCheckedChangeListener(this);
        myInterestLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back icon is matched by reference to the header field. All other branches compare
        // resource ids.
        if (view == headerView.ivLeft) {
            finish();
        } else if (view.getId() == R.id.ll_account_manager) {//帐号管理
            PassportManager.getInstance().gotoAccountManagerPage();
        } else if (view.getId() == R.id.ll_my_wallet) {//钱包
            ServiceTransfer.getInstance().getPay().openWallet(this);
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_wallet_click");
        } else if (view.getId() == R.id.ll_my_orders) {//我的订单
            // Orders need a signed-in user. Otherwise the login page opens and no click event is
            // logged.
            if (PassportManager.getInstance().isLogin()) {
                ARouter.getInstance().build("/orderList/page").navigation();
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_orders_click");
            } else {
                PassportManager.getInstance().gotoLoginPage(this);
            }
        } else if (view.getId() == R.id.fl_clear_cache) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_clear_cache_click");
            // The success toast and the "0k" text are shown before clearing finishes.
            // clearAllCache then runs on a ThreadUtils worker, and its outcome is not reported
            // back to the screen.
            ToastUtils.showText(getString(R.string.setting_cache_clear_success));
            cacheText.setText("0k");
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    CacheUtil.clearAllCache(SettingActivity.this);
                }
            });
        } else if (view.getId() == R.id.fl_feedback) {//意见反馈
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_feedback_click");
            ServiceTransfer.getInstance().getUfo().gotoHotQuestion(this, 32999, 0);
        } else if (view.getId() == R.id.fl_download) {//我的下载
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_download_click");
            ARouter.getInstance().build("/download/album_list").navigation();
        } else if (view.getId() == R.id.fl_about) {//关于
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_about_click");
            ARouter.getInstance().build("/userCenter/about").navigation();
        } else if (view.getId() == R.id.tv_logout) {//退出登录
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_unlogin_click");
            showLogoutPopWindow();
        } else if (view.getId() == R.id.tv_login) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_login_click");
            PassportManager.getInstance().gotoLoginPage(this);
        } else if (view.getId() == R.id.ll_my_interest) {
            ARouter.getInstance().build("/interest/page")
                    .withBoolean("is_from_splash", false)
                    .navigation();
        } else if (view.getId() == R.id.fl_version_update) {
            versionUpdate();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.tb_flow_remind) {
            if (isChecked) {
                //重置弹出框为初始状态
                PreferenceStore.getInstance().putInt("flow_remind_dialog_state", 0);
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_open_flowremind_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_close_flowremind_click");
            }
            PreferenceStore.getInstance().putBoolean("flow_remind", isChecked);
        } else if (compoundButton.getId() == R.id.tb_flow_download) {
            if (isChecked) {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_download_tip_open_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_download_tip_close_click");
                // The static flag is cleared only when the toggle is turned off. Turning it on
                // stores the preference but leaves flowDownloadAllowed unchanged.
                DownloadUtil.flowDownloadAllowed = false;
            }
            PreferenceStore.getInstance().putBoolean("flow_download", isChecked);
        } else if (compoundButton.getId() == R.id.tb_link_bluetooth) {
            // This key is also read in initViews, with the toggle's layout state as the fallback.
            PreferenceStore.getInstance().putBoolean("auto_play_link_ble", isChecked);
        } else if (compoundButton.getId() == R.id.tb_not_lock) {
            if (isChecked) {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_open_unlock_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_close_unlock_click");
            }
            PreferenceStore.getInstance().putBoolean("playing_no_lock", isChecked);
        } else if (compoundButton.getId() == R.id.tb_open_lock_page) {
            PreferenceStore.getInstance().putBoolean("playing_open_lock_page", isChecked);
        } else if (compoundButton.getId() == R.id.tb_open_push) {
            // The preference is stored before push is restarted or stopped, so the saved value
            // matches the requested state even if those calls fail.
            PreferenceStore.getInstance().putBoolean("open_push", isChecked);
            if (isChecked) {
                BusinessInterfaces.getInstance().getPushManager().restartPush();
            } else {
                BusinessInterfaces.getInstance().getPushManager().stopPush();
            }
        }
    }

    /**
     * 设置是否有新的版本
     */
    private void setNewVersionTip() {
        // Guards against being called before initViews has assigned the field.
        if (versionUpdateText != null) {
            // XPage updates take priority: once one is needed, the LC check is skipped and the
            // hint is shown at once.
            if (BusinessInterfaces.getInstance().getUpdateManager().isNeedXPageUpdate()) {
                versionUpdateText.setText(getString(R.string.setting_new_version));
            } else {
                BusinessInterfaces.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.UpdateCheckCallback() {
                    @Override
                    public void onResult(boolean hasNewVersion) {
                        if (hasNewVersion) {
                            versionUpdateText.setText(getString(R.string.setting_new_version));
                        } else {
                            // Clearing the text removes any hint left by an earlier check.
                            versionUpdateText.setText("");
                        }
                    }
                });
            }
        }
    }


    private void versionUpdate() {
        // Same order as setNewVersionTip. If neither path reports a new version, the user only
        // sees a toast.
        if (BusinessInterfaces.getInstance().getUpdateManager().isNeedXPageUpdate()) {
            xPageUpdate();
        } else {
            BusinessInterfaces.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.UpdateCheckCallback() {
                @Override
                public void onResult(boolean hasNewVersion) {
                    if (hasNewVersion) {
                        lcUpdate();
                    } else {
                        ToastUtils.showText(getString(R.string.update_new_version));
                    }
                }
            });
        }
    }

    /**
     * XPage版本更新弹出
     */
    private void xPageUpdate() {
        // Skips the dialog when the activity is already finishing, since the update check can
        // complete after the user has left.
        if (isFinishing()) {
            return;
        }
        // Both update dialogs share the update_dialog layout. The back key does not dismiss them,
        // a touch outside does, and the negative button has no extra action.
        CustomDialog.createExtra(SettingActivity.this)
                .setLayoutId(R.layout.update_dialog)
                .setText(R.id.changelog, XPageUpdateManager.getInstance().getUpdateDescription())
                .setOnClickListener(R.id.tv_common_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks the network before starting the download, so an offline tap gives
                        // a toast and does not start it.
                        if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
                            ToastUtils.showText("网络不可用");
                            return;
                        }
                        ToastUtils.showText("升级包下载中...");
                        // The download itself is left to the update manager; the toast above is
                        // the only feedback this screen gives.
                        BusinessInterfaces.getInstance().getUpdateManager().xPageUpdate();
                    }
                })
                .setOnClickListener(R.id.tv_common_dialog_negative, null)
                .shouldCancelOnBackKeyDown(false)
                .shouldCancelOnTouchOutside(true)
                .show();

    }

    /**
     * 版本更新弹出
     */
    private void lcUpdate() {

        // Same guard as xPageUpdate, needed here because lcUpdate is reached from the
        // checkLcUpdate callback.
        if (isFinishing()) {
            return;
        }
        CustomDialog.createExtra(SettingActivity.this)
                .setLayoutId(R.layout.update_dialog)
                .setText(R.id.changelog, LcUpdateManager.getInstance().getUpdateDescription())
                .setOnClickListener(R.id.tv_common_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
                            ToastUtils.showText("网络不可用");
                            return;
                        }
                        ToastUtils.showText("升级包下载中...");
                        // Uses LcUpdateManager directly, whereas xPageUpdate goes through
                        // BusinessInterfaces.
                        LcUpdateManager.getInstance().startUpdate();
                    }
                })
                .setOnClickListener(R.id.tv_common_dialog_negative, null)
                .shouldCancelOnBackKeyDown(false)
                .shouldCancelOnTouchOutside(true)
                .show();

    }

    private void showLogoutPopWindow() {
        // The fragment is created once and reused on later taps, so its listener is set only once.
        if (logoutFragment == null) {
            logoutFragment = new LogoutFragment();
            logoutFragment.setmLogoutListener(this);
        }
        logoutFragment.show(getSupportFragmentManager(), "logoutFragment");
        // Play history is uploaded as soon as the logout popup opens, before the user confirms or
        // cancels.
        HistoryManager.getInstance().uploadPlayHistory(false);
    }

    @Override
    public void onLogout() {
        // The logout must finish before refreshView, so that isLogin reads false and the login
        // button comes back.
        PassportManager.getInstance().doLogout();
        refreshView();
    }

    @Override
    public void onLoginSuccess() {
        // Refreshes only the login-dependent rows and the traffic toggles. The version hint and
        // the cache size are not recomputed.
        refreshView();
    }

    @Override
    public void onLoginFailure() {

    }
}
