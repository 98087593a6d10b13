/*
 * Process-wide entry point for the push module. A lazily created singleton keeps one configuration
 * in a static field and uses it to start, pause, resume and tear down the Getui channel. It also
 * passes push events to the host app as broadcasts limited to the app's own package. init must run
 * first, or stopPush, reStartPush and clear do nothing; clear empties the field so that init can
 * accept a new configuration.
 */
package service.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.List;

import service.push.common.ModelConfig;
import service.push.common.protocol.IConfiguration;
import service.push.msgduprv.manager.MsgManager;
import service.push.msgduprv.model.MsgModel;
import service.push.push.getui.GetuiPushIntentService;
import service.push.push.getui.GetuiPushManagerService;
import service.push.push.getui.thread.HandlerTaskExecutor;

import uniform.custom.utils.Logger2;

/**
 * 类说明： MagiHandsManager，MagiHandsService入口类
 */
public class MagiHandsManager {

    private static final String TAG = "MagiHandsManager";

    /**
     * Static and shared by every caller. It is null until init runs, and clear sets it back to
     * null.
     */
    private static IConfiguration cofiguration;

    public static MagiHandsManager getInstance() {

        // The holder class is loaded on the first call only, so the instance is created lazily and
        // class initialization makes that creation thread-safe.
        return SingletonLoader.INSTANCE;
    }

    /**********************
     * 本类方法
     **********************/

    public void init(IConfiguration cofiguration) {
        // A null argument is rejected before the state is checked, so it throws even when a
        // configuration is already held.
        if (cofiguration == null) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " initialized failed: MagiHandsConfiguration can't be null");
        }

        // The first configuration kept wins. Later calls only log, even when they pass a different
        // configuration.
        if (MagiHandsManager.cofiguration == null) {
            MagiHandsManager.cofiguration = cofiguration;

            if (MagiHandsManager.cofiguration.isGetuiEnable()) {
                // The intent service is registered with PushManager, which is then initialized;
                // both calls use the application context.
                PushManager.getInstance().registerPushIntentService(MagiHandsManager.cofiguration.getContext().getApplicationContext(), GetuiPushIntentService.class);
                PushManager.getInstance().initialize(MagiHandsManager.cofiguration.getContext().getApplicationContext(), GetuiPushManagerService.class);

                try {
                    // Failures while reading the package info are printed and swallowed, so init
                    // still goes on to set the debug flag.
                    PackageInfo pi = MagiHandsManager.cofiguration.getContext().getPackageManager().getPackageInfo(MagiHandsManager.cofiguration.getContext().getPackageName(), 0);
                    String versionName = "";
                    if (pi != null) {
                        versionName = pi.versionName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Replaces any value written earlier by the builder's debug() with the state held by
            // the stored configuration.
            ModelConfig.IS_DEBUG = MagiHandsManager.cofiguration.getDebugState();
            return;
        }

        Logger2.log(TAG, "had already been initialized ");
    }

    public void stopPush() {

        // The configuration is kept here, unlike in clear, so that reStartPush can turn the
        // channel back on later.
        if (cofiguration != null) {
            if (cofiguration.isGetuiEnable()) {
                // Shuts the task executor down before push is turned off.
                HandlerTaskExecutor.shutdown();
                PushManager.getInstance().turnOffPush(cofiguration.getContext().getApplicationContext());
            }
            ModelConfig.IS_DEBUG = cofiguration.getDebugState();
            return;
        }

        // Reached only when init never ran or clear has already emptied the configuration.
        Logger2.log(TAG, "had already been stop ");
    }

    public void reStartPush() {

        // Does nothing, and logs nothing, when no configuration is held.
        if (cofiguration != null) {
            if (cofiguration.isGetuiEnable()) {
                PushManager.getInstance().turnOnPush(cofiguration.getContext().getApplicationContext());
            }
            return;
        }
    }

    /**
     * Drops the configuration without turning push off; afterwards init will accept a new one.
     */
    public void clear(Context context) {

        if (cofiguration != null) {
            if (cofiguration.isGetuiEnable()) {
                HandlerTaskExecutor.shutdown();
            }

            cofiguration = null;
            return;
        }

        Logger2.log(TAG, "had already been clear ");
    }

    /**
     * setPackage limits the broadcast to receivers inside this app. The thirdType and thirdId
     * values travel as string extras.
     */
    public void sendBindReceiver(Context context, String thirdType, String thirdId) {
        Intent intent = new Intent();
        intent.setAction("service.baidu.magihands.push.intent.BIND");
        intent.setPackage(context.getPackageName());
        intent.putExtra("thirdType", thirdType);
        intent.putExtra("thirdId", thirdId);
        context.sendBroadcast(intent);
    }

    public void sendUnBindReceiver(Context context, String thirdType, String thirdId) {
        Intent intent = new Intent();
        intent.setAction("service.baidu.magihands.push.intent.UNBIND");
        intent.setPackage(context.getPackageName());
        intent.putExtra("thirdType", thirdType);
        intent.putExtra("thirdId", thirdId);
        context.sendBroadcast(intent);
    }

    /**
     * The RECEIVE broadcast is sent only when updateMsg returns true for the model that
     * getMsgModel built from msg; otherwise the message goes nowhere.
     */
    public void sendMessage(Context context, String msg) {
        MsgModel msgModel = MsgManager.getInstance().getMsgModel(msg);
        if(MsgManager.getInstance().updateMsg(context, msgModel)) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.putExtra("msg", msg);
            intent.setAction("service.baidu.magihands.push.intent.RECEIVE");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Unlike sendMessage, this ignores the result of updateMsg and always broadcasts RECEIVE_SAVE.
     */
    public void saveMessage(Context context, String msg) {
        MsgModel msgModel = MsgManager.getInstance().getMsgModel(msg);
        MsgManager.getInstance().updateMsg(context, msgModel);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        intent.setAction("service.baidu.magihands.push.intent.RECEIVE_SAVE");
        context.sendBroadcast(intent);
    }

    /**
     * Broadcasts the click with no MsgManager step, so clicks are neither recorded nor filtered
     * here.
     */
    public void clickMessage(Context context, String msg, String type) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        intent.setAction("service.baidu.magihands.push.intent.RECEIVE_CLICK");
        context.sendBroadcast(intent);
    }

    /**
     * The result code is sent as an int extra named "code".
     */
    public void sendNetResult(Context context, int resultcode) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("service.baidu.magihands.push.intent.RECEIVE_NET_RESULT");
        intent.putExtra("code", resultcode);
        context.sendBroadcast(intent);
    }

    public void sendStatistic(Context context, String pushtype, String method) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("service.baidu.magihands.push.intent.RECEIVE_MSG_STATISTIC");
        intent.putExtra("pushtype", pushtype);
        intent.putExtra("method", method);
        context.sendBroadcast(intent);
    }

    /**********************
     * 静态内部类实现单例模式
     **********************/
    private static class SingletonLoader {
        private static final MagiHandsManager INSTANCE = new MagiHandsManager();
    }

    /**********************
     * Getting && Setting
     **********************/

    private List<String> theWriteList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so changes made by callers show up in the shared
     * list.
     */
    public List<String> getWriteList() {
        return theWriteList;
    }

    /**
     * Appends instead of replacing and keeps duplicates: calling twice with ["a"] gives ["a",
     * "a"]. A null argument is ignored.
     */
    public void setWriteList(ArrayList<String> writeList) {
        if (writeList != null) {
            theWriteList.addAll(writeList);
        }
    }

    /**
     * 进行个推设置标签操作
     *
     * @param context 上下文
     * @param tags    标签列表
     */
    public void setTagForGT(Context context, List<String> tags) {
        // Skips the call when context is null or tags is null or empty. Each string becomes one
        // Tag, so ["x", "y"] gives an array of two tags named x and y. The current time in
        // milliseconds, as a string, is passed as the third argument of setTag.
        if (context != null && tags != null && tags.size() > 0) {
            Tag[] tag = new Tag[tags.size()];
            for (int i = 0; i < tags.size(); i++) {
                Tag t = new Tag();
                t.setName(tags.get(i));
                tag[i] = t;
            }
            PushManager.getInstance().setTag(context, tag, System.currentTimeMillis() + "");
        }

    }
}
