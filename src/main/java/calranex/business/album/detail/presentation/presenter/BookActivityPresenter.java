/*
 * Handles the user actions on the album detail screen: subscribing, unsubscribing, checking
 * whether a book can be shared, and deciding whether to show the feedback dialog. Subscribe and
 * share requests run through the UseCaseHandler, and their callbacks report back to the
 * SubscribeView. Each callback checks that the view is still set, so results that arrive after
 * release() do not reach the view. A successful subscribe change also reports to the user center
 * and dispatches an event. checkDiscuss works on its own, using remote config and values kept in
 * PreferenceStore.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.R;
import calranex.business.album.detail.usecase.CheckShareBookUseCase;
import calranex.business.album.detail.usecase.CheckShareBookUseCase.CheckShareBookRequest;
import calranex.business.album.detail.usecase.CheckShareBookUseCase.CheckShareBookResponse;
import calranex.business.album.detail.usecase.UpdateSubscribeStateUseCase;
import calranex.business.album.detail.usecase.UpdateSubscribeStateUseCase.UpdateSubscribeStateRequest;
import calranex.business.album.detail.usecase.UpdateSubscribeStateUseCase.UpdateSubscribeStateResponse;
import calranex.business.album.detail.presentation.view.contract.SubscribeView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.CustomExtraDialog;
import uniform.event.Event;
import uniform.event.EventDispatcher;

import business.interfaces.BusinessInterfaces;
import service.interfaces.ServiceTransfer;

/**
 * 专辑详情activity，关于用户交互部分（订阅等）的Presenter
 */
public class BookActivityPresenter {

    /**
     * Runs both use cases and delivers each result to the anonymous callbacks below.
     */
    private UseCaseHandler useCaseExecutor;

    /**
     * Target of every callback; set to null by release(), which makes later results no-ops.
     */
    private SubscribeView view;

    private UpdateSubscribeStateUseCase useCase;
    private CheckShareBookUseCase checkShareUseCase;

    public BookActivityPresenter(UseCaseHandler useCaseExecutor, SubscribeView view, UpdateSubscribeStateUseCase useCase, CheckShareBookUseCase checkShareUseCase) {
        this.useCaseExecutor = useCaseExecutor;
        this.view = view;
        this.useCase = useCase;
        this.checkShareUseCase = checkShareUseCase;
    }

    public void subscribe(String albumId){

       // Subscribing sends state 0 in the request and flags the callback as a subscribe.
       updateSubscribeState(albumId,0,true);
    }

    public void unSubscribe(String albumId){
        // Unsubscribing sends state 1; the false flag routes the callback to the unsubscribe view
        // methods.
        updateSubscribeState(albumId,1,false);
    }

    /**
     * subscribeState is only the value put in the request, while subscribed is captured by the
     * callback to choose the view method, the +1/-1 sent to the user center, and the event code (6
     * for subscribe, 7 for unsubscribe).
     */
    private void updateSubscribeState(String albumId,int subscribeState,final boolean subscribed){
        useCaseExecutor.execute(useCase, new UpdateSubscribeStateRequest(albumId,subscribeState), new UseCase.ResponseCallback<UpdateSubscribeStateResponse>() {
            @Override
            public void onSuccess(UpdateSubscribeStateResponse response) {
                // The user-center report and the event are also inside this check, so neither
                // happens once the view has been released; the event carries the view's hashCode.
                if(view != null){
                    if(subscribed) {
                        view.onSubscribeSuccess();//订阅完成后刷新该页面的UI
                    }else {
                        view.onUnSubscribeSuccess();//取消订阅完成后刷新该页面的UI
                    }

                    //订阅状态变化，收藏／取消收藏上报
                    BusinessInterfaces.getInstance().getUserCenter().onAction(1,subscribed ? 1 : -1);

                    //订阅状态变化，发送订阅或取消订阅事件
                    EventDispatcher.getInstance().sendEvent(new Event(subscribed ? 6 : 7, view.hashCode()));
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception is passed to the fail method that matches the requested direction.
                if(view != null){
                    if(subscribed) {
                        view.onSubscribeFail(e);
                    }else {
                        view.onUnSubscribeFail(e);
                    }
                }
            }
        });
    }

    //显示评论框
    public void checkDiscuss(final Context context) {
        // Shows the dialog only after four gates pass: the is_open_discuss config flag (default
        // false), a stored version code that differs from the current one, a positive interval in
        // minutes, and enough time since the stored timestamp. The first qualifying call only
        // records the timestamp, so the dialog can appear on a later call at the earliest.
        boolean isDiscuss = ServiceTransfer.getInstance().
                getConfig().getBoolean(context,
                "calranexCommonConfig",
                "is_open_discuss",false);
        if(isDiscuss) {
            int local_last_versioncode = PreferenceStore.getInstance().getInt("local_last_versioncode", 0);
            int versionCode = DeviceUtil.getVersionCode(context);
            if(local_last_versioncode != versionCode) {
                int discussTime = ServiceTransfer.getInstance().
                        getConfig().getInt(context, "calranexCommonConfig",
                        "discuss_max_time_interval", 0);
                if(discussTime > 0) {
                    // A stored value of 0 (the default) means no timestamp has been recorded yet.
                    long last_discuss_alert_timestamp = PreferenceStore.getInstance().getLong("last_discuss_alert_timestamp", 0);
                    if(last_discuss_alert_timestamp <= 0) {
                        PreferenceStore.getInstance().putLong("last_discuss_alert_timestamp", System.currentTimeMillis());
                    } else {
                        long interval = System.currentTimeMillis() - last_discuss_alert_timestamp;
                        // The interval is in minutes; 60L makes the product long, e.g. 30 gives
                        // 30*60*1000 = 1,800,000 ms.
                        if(interval >= (discussTime * 60L * 1000)) {
                            // Saving the current version code before showing makes the version
                            // gate fail on later calls, so the dialog appears at most once per app
                            // version; the timestamp is reset as well.
                            PreferenceStore.getInstance().putInt("local_last_versioncode", DeviceUtil.getVersionCode(context));
                            PreferenceStore.getInstance().putLong("last_discuss_alert_timestamp", System.currentTimeMillis());
                            final CustomExtraDialog dialog = CustomDialog.createExtra(context);
                            // The layout holds a content text plus negative, positive and close
                            // views; back key and outside touch can cancel the dialog.
                            dialog.setLayoutId(R.layout.layout_dialog_discuss).setText(R.id.tv_dialog_discuss_content, context.getString(R.string.str_albumdetail_feedBack))
                                    .shouldCancelOnBackKeyDown(true)
                                    .shouldCancelOnTouchOutside(true).setOnClickListener(R.id.tv_dialog_discuss_negative, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Opens the store listing for this app's own package
                                        // through a market: URI.
                                        Uri uri = Uri.parse("market://details?id=" + ApplicationHolder.getInstance().application.getPackageName());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        // NEW_TASK is required because the activity is started
                                        // from the application context, not from an Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ApplicationHolder.getInstance().application.startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtils.showText("您的手机没有安装Android应用市场");
                                        e.printStackTrace();
                                    }
                                }
                            }).setOnClickListener(R.id.tv_dialog_discuss_positive, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the hot-question page with fixed arguments, using the
                                    // context captured from checkDiscuss.
                                    ServiceTransfer.getInstance().getUfo().gotoHotQuestion(context, 32999, 0);
                                }
                            }).setOnClickListener(R.id.iv_dialog_discuss_close, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the close icon dismisses the dialog here.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    //校验是否能分享书
    public void checkShareBook(String bookId) {
        // The response content is not read; only success or failure is passed on to the view.
        useCaseExecutor.execute(checkShareUseCase, new CheckShareBookRequest(bookId), new UseCase.ResponseCallback<CheckShareBookResponse>() {
            @Override
            public void onSuccess(CheckShareBookResponse response) {
                if (view != null) {
                    view.onCheckShareSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if(view != null){
                    view.onCheckShareFail();
                }
            }
        });
    }

    /**
     * Drops the references so the presenter no longer holds the view; callbacks still pending then
     * skip their view calls.
     */
    public void release(){
        useCaseExecutor = null;
        view = null;
        useCase = null;
    }
}
