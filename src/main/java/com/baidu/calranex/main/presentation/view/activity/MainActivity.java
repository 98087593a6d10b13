/*
 * Hosts two bottom-tab fragments, discovery and my-listen, and switches between them by hiding
 * both and showing one in a single transaction. At start it runs two update checks; each callback
 * waits on a two-party barrier from a background thread, and only when both have arrived does the
 * barrier action work out the wap data and ask the presenter for welcome info, whose success shows
 * a dialog. New intents re-inject the routing fields to pick a tab, request welcome info for fresh
 * wap data and forward push extras. Destroying the activity stops playback, releases shared
 * managers, finishes all activities and kills the process after 50 ms.
 */
package com.baidu.calranex.main.presentation.view.activity;

import calranex.business.discovery.presentation.view.fragment.DiscoveryFragment;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.push.manager.CalraNexPushManager;
import calranex.business.update.force.manager.ForceUpdateManager;
import calranex.business.update.normal.manager.LcUpdateManager;
import calranex.business.update.manager.XPageUpdateManager;
import calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IDoingsManager;
import business.interfaces.IUpdateManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.base.activitystack.ScreenManager;
import com.baidu.calranex.base.quickplay.QuickPlayView;
import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.calranex.main.presentation.view.main.WelcomeView;
import com.baidu.calranex.main.presentation.view.Injection;
import com.baidu.calranex.main.presentation.view.dialog.ApkCommentManager;
import com.baidu.calranex.main.presentation.view.dialog.DialogEnum;
import com.baidu.calranex.main.presentation.view.dialog.WapDataUtil;
import com.baidu.calranex.main.presentation.view.presenter.MainPresenter;
import com.baidu.tingshu.R;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import service.download.database.DownloadUtil;
import service.interfaces.ServiceTransfer;
import service.media.service.PlaybackService;
import service.voice.tts.TTSManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

// 主页面，负责底部导航切换
@Route(path = "/root/page")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
        WelcomeView, EventHandler {
    private static final String className = MainActivity.class.getName();
    /**
     * Tab ids passed to changeTab and kept in currentTab; the tags let the fragment manager
     * identify the two fragments it restores.
     */
    public static final int FRAGMENT_FIND = 2;
    public static final int FRAGMENT_MY_LISTEN = 1;
    public static final String FRAGMENT_FIND_TAG = "find";
    public static final String FRAGMENT_MY_LISTEN_TAG = "my_listen";
    // 默认是查找页
    private int currentTab = FRAGMENT_FIND;
    private TextView discoverTab, myselfTab;
    private DiscoveryFragment discoveryFragment;
    private MyListenFragment myListenFragment;

    /**
     * Created in initViews and used by onNewIntent, loadDialog and exitApp, so those paths assume
     * initViews has already run.
     */
    private MainPresenter dialogManager;
    /**
     * Written by the LC update callback before that callback's thread reaches the barrier, and
     * read by loadDialog inside the barrier action.
     */
    private boolean lcUpdateNeeded;
    /**
     * The three public fields are filled from intent extras by ARouter injection; mSubTab is
     * handed to the my-listen fragment each time that tab is shown.
     */
    public
    @Autowired(name = "wap_data")
    String mWapData;
    public
    @Autowired
    String tab;
    public
    @Autowired(name = "subTab")
    String mSubTab;

    /**
     * True only when the wap data came from the APK comment; it travels to the dialog and is reset
     * in getWelcomeInfoSuccess.
     */
    private boolean dialogFromCache = false;
    // 两个更新检查都完成后才加载弹窗
    private CyclicBarrier loadBarrier = new CyclicBarrier(2, new Runnable() {
        @Override
        public void run() {
            Logger2.log("从服务器拉取dialog相关信息");
            // Re-reads the current intent, so a value injected earlier is replaced by whatever the
            // intent now holds.
            mWapData = getIntent().getStringExtra("wap_data");
            Log.i("xxx", "run: mWapData " + mWapData);
            if (TextUtils.isEmpty(mWapData)) {
                // The APK-comment fallback is tried only while this flag is still true, at most
                // once per stored preference.
                if (PreferenceStore.getInstance().getBoolean("first_get_msg_app", true)) {
                    String data = ApkCommentManager.getInstance().getComment();
                    if (!TextUtils.isEmpty(data)) {
                        WapDataUtil.ApkData apkData = WapDataUtil.parseData(data);
                        if (apkData != null) {
                            mWapData = apkData.toString();
                            dialogFromCache = true;
                        }
                    }
                    // Cleared even when the comment is empty or fails to parse, so the fallback is
                    // not retried.
                    PreferenceStore.getInstance().putBoolean("first_get_msg_app", false);
                }
            }

            loadDialog();
        }
    });

    @Override
    protected void initViews(Intent intent) {
        DownloadUtil.getInstance().pauseUserAudiosOnStart();
        discoverTab = (TextView) findViewById(R.id.tv_bottomview_discover);
        myselfTab = (TextView) findViewById(R.id.tv_bottomview_myself);
        discoverTab.setOnClickListener(this);
        myselfTab.setOnClickListener(this);

        findViewById(R.id.ll_bottomview_discover).setOnClickListener(this);
        findViewById(R.id.ll_bottomview_myself).setOnClickListener(this);

        changeTab(currentTab);

        dialogManager = new MainPresenter(this, Injection.provideUseCaseHandler(),
                Injection.getWelcomeResult());

        // Initialised before any getWelcomeInfo call can reach it through the barrier or
        // onNewIntent.
        dialogManager.init();

        BusinessInterfaces.getInstance().getPushManager().init();
        if (ServiceTransfer.getInstance().getPassport().isLogin()) {
            // 只有登录后进入才需要绑定
            BusinessInterfaces.getInstance().getPushManager().bindUser(null);
        }

        BusinessInterfaces.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.UpdateCheckCallback() {
            @Override
            public void onResult(final boolean show) {
                // The result is stored before the await is scheduled, so the barrier action sees
                // it.
                lcUpdateNeeded = show;
                // The await runs on a worker so the callback's thread is not blocked waiting for
                // the other check.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If this wait is interrupted the barrier breaks, the other party gets
                            // BrokenBarrierException and the barrier action, and with it the
                            // dialog, does not run.
                            loadBarrier.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The check answers onComplete whether or not it got the update info; that reaches the barrier.
        ForceUpdateManager.getInstance().checkForUpdate(new ForceUpdateManager.OnGetUpdateInfoListener() {
            @Override
            public void onComplete() {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadBarrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

        });
        // Handles a push payload carried by the launching intent; onNewIntent repeats this for
        // later intents.
        handlePushIntent();
        // Registration for event type 1 is undone in onDestroy.
        EventDispatcher.getInstance().registEvent(1, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickPlayView.addQuick(this);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            // Event 1 rebinds push and moves books to the user; on success event 13 is sent 2000
            // ms later, and a failure is ignored.
            case 1:
                // 绑定设备，需要显示初始化动画
                BusinessInterfaces.getInstance().getPushManager().bindUser(null);
                // 后台迁移到个人用户books中，完成之后提示用户
                BusinessInterfaces.getInstance().getDoingsManager().transferBook(new IDoingsManager.TransferCallback() {
                    @Override
                    public void onSuccess() {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventDispatcher.getInstance().sendEvent(
                                        new Event(13, null));
                            }
                        }, 2000L);
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottomview_discover:
            case R.id.tv_bottomview_discover:
                // 查找
                if (currentTab != FRAGMENT_FIND) {
                    changeTab(FRAGMENT_FIND);
                    ServiceTransfer.getInstance().getCtj().addAct("main_tab_discover_click");
                }
                break;
            case R.id.ll_bottomview_myself:
            case R.id.tv_bottomview_myself:
                // 我的书单
                if (currentTab != FRAGMENT_MY_LISTEN) {
                    changeTab(FRAGMENT_MY_LISTEN);
                    ServiceTransfer.getInstance().getCtj().addAct("main_tab_mylisten_click");
                }
                break;
        }
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Adds each fragment only the first time it is missing, hides both, then shows the chosen one
     * and swaps the focused icons. From a fresh start, changeTab(1) adds both fragments, hides
     * both, passes mSubTab to my-listen, shows it and highlights the my-listen icon.
     */
    private void changeTab(int index) {
        currentTab = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (discoveryFragment == null) {
            discoveryFragment = new DiscoveryFragment();
            transaction.add(R.id.layout_root, discoveryFragment, FRAGMENT_FIND_TAG);
        }
        // Hiding both before showing one keeps exactly one fragment visible after the commit.
        transaction.hide(discoveryFragment);
        if (myListenFragment == null) {
            myListenFragment = new MyListenFragment();
            transaction.add(R.id.layout_root, myListenFragment, FRAGMENT_MY_LISTEN_TAG);
        }
        transaction.hide(myListenFragment);
        switch (index) {
            case FRAGMENT_MY_LISTEN:
                myListenFragment.setDefaultTabIndex(mSubTab);
                transaction.show(myListenFragment);
                discoverTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ic_find), null, null);
                myselfTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ic_mylisten_focus), null, null);
                break;
            case FRAGMENT_FIND:
                transaction.show(discoveryFragment);
                discoverTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ic_find_focus), null, null);
                myselfTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.ic_mylisten), null, null);
                break;
            // Reached only for indices other than 1 and 2; both fragments were created above, so
            // this shows discovery without changing icons.
            default:
                if (discoveryFragment == null) {
                    discoveryFragment = new DiscoveryFragment();
                    transaction.add(R.id.layout_root, discoveryFragment, FRAGMENT_FIND_TAG);
                } else {
                    transaction.show(discoveryFragment);
                }
                break;
        }
        // Allowing state loss keeps a tab switch from onNewIntent after the state is saved from
        // throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // After recreation the fragment manager reattaches its saved fragments; capturing them
        // here stops changeTab from adding duplicates.
        if (discoveryFragment == null && fragment instanceof DiscoveryFragment) {
            discoveryFragment = (DiscoveryFragment) fragment;
        } else if (myListenFragment == null && fragment instanceof MyListenFragment) {
            // 还有清理内存或者重新生成acitivity会自动进来
            myListenFragment = (MyListenFragment) fragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent reads by injection, the wap-data lookup and handlePushIntent must see
        // the new intent.
        setIntent(intent);
        if (null != discoveryFragment) {
            discoveryFragment.onNewIntent(intent);
        }
        // Refreshes tab, mWapData and mSubTab from the new intent's extras.
        ARouter.getInstance().inject(this);
        if (!TextUtils.isEmpty(tab)) {
            // Only "discovery" and "userCenter" switch tabs; any other value leaves the current
            // tab.
            switch (tab) {
                case "discovery":
                    changeTab(FRAGMENT_FIND);
                    break;
                case "userCenter":
                    changeTab(FRAGMENT_MY_LISTEN);
                    break;
            }
        }
        mWapData = "";
        mWapData = getIntent().getStringExtra("wap_data");
        Log.i("xxx", "onNewIntent: mWapData " + mWapData);
        if (!TextUtils.isEmpty(mWapData)) {
            // Requests welcome info directly with all three update flags false, without going
            // through the barrier.
            dialogManager.getWelcomeInfo(false, false, false, mWapData);
        }
        ////////////////// push ////////////////
        handlePushIntent();

    }

    @Override
    public void onBackPressed() {
        // The positive choice finishes the activity, which reaches exitApp through onDestroy; the
        // negative one only moves the task to the back.
        CustomDialog.createBase(this).setContent(getString(R.string.str_main_exit_tip))
                .setNegativeText(getString(R.string.str_main_exit_min))
                .setPositiveText(getString(R.string.str_main_exit_app))
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        moveTaskToBack(true);
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initViews.
        EventDispatcher.getInstance().unregistEvent(1, this);
        exitApp();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Sends the quit action to the playback service, releases each shared manager, finishes every
     * activity, then kills the process 50 ms later through ThreadUtils.postDelayed.
     */
    private void exitApp() {
        try {
            Intent intent = new Intent(this, PlaybackService.class);
            intent.setAction("com.baidu.soundroad.ACTION_QUIT");
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LcUpdateManager.getInstance().cancelAutoCheckUpdate();
        dialogManager.onDestroy();
        BusinessInterfaces.getInstance().getFlowRemind().onDestory(this);
        BusinessInterfaces.getInstance().getUserCenter().onDestory();
        TTSManager.getInstance().release();
        PlayBackManager.getInstance().onRelease();
        ScreenManager.getInstance().finishAllActivity();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        }, 50L);
    }

    @Override
    public void getWelcomeInfoSuccess(WelcomeEntity info) {
        // The dialog variant is chosen from info.data.type and receives the pending wap data and
        // cache flag.
        DialogEnum.switchType(info.data.type).showDialog(this, info, mWapData, dialogFromCache);
        // Resetting both means a later request does not reuse this wap data or report it as
        // cached.
        dialogFromCache = false;
        mWapData = "";
    }

    ///////////////////////push解析处理//////////////////////////////////
    private void handlePushIntent() {
        // A non-empty push_extra means the activity was opened from a push and is handed to the
        // push manager to navigate.
        String pushExtra = getIntent().getStringExtra("push_extra");
        if (!TextUtils.isEmpty(pushExtra)) {
            //有推送信息
            CalraNexPushManager.getInstance().pushJump(pushExtra);
        }

    }

    /**
     * Called from the barrier action after both update checks finish; passes the forced-update,
     * LC-update and page-update flags with the resolved wap data to the presenter.
     */
    public void loadDialog() {
        /*
          在接口请求成功后或者设置的时候执行，这里是内部调用
         */
        dialogManager.getWelcomeInfo(ForceUpdateManager.getInstance().isReadyToUpdate(), lcUpdateNeeded, XPageUpdateManager.getInstance().isUpdate(), mWapData);
    }
}
