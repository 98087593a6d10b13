/*
 * Runs a chapter-package purchase flow. getChapter loads a collection's packages through
 * requestExecutor, flags one package as selected, hands the result to the view and then requests a
 * confirmation for that package. changeSelectChapter moves the flag and asks for a new
 * confirmation. chapterPay passes the confirmed collection and package, plus the start audio, to
 * PaymentManager with paymentCallback. After a payment succeeds, or fails with certain codes,
 * getChapterOrderBuy looks up the bought audios by trade number and broadcasts them through
 * EventDispatcher. chapterResult and confirmResult are shared state, so chapterPay works only
 * after both a chapter response and a confirm response have arrived.
 */
package calranex.business.payment.chapterpayment.presentation.presenter;

import calranex.business.payment.R;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterOrderBuyEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;
import calranex.business.payment.chapterpayment.domain.GetChapterConfirmResult;
import calranex.business.payment.chapterpayment.domain.GetChapterInfoResult;
import calranex.business.payment.chapterpayment.domain.GetChapterOrderBuyResult;
import calranex.business.payment.chapterpayment.presentation.view.Injection;
import calranex.business.payment.chapterpayment.presentation.view.callback.ChapterCallback;
import calranex.business.payment.orderpayment.manager.PaymentManager;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.trade.Trade;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.interfaces.AppRuntime;

public class ChapterPresenter {
    /**
     * Sent as the orderBy argument of every confirm request and as the source argument of
     * payChapter.
     */
    private String source;
    private GetChapterInfoResult chapterInfoUseCase;
    private GetChapterConfirmResult chapterConfirmUseCase;
    /**
     * Latest chapter-info entity. It is assigned only in getChapter's success path, and the
     * isSelect flags of its package list hold the current selection.
     */
    public ChapterResultEntity chapterResult;
    /**
     * Latest confirm entity, overwritten by each confirm success. chapterPay takes the collection
     * and package from here, but takes the start audio from chapterResult.
     */
    private ChapterConfirmResultEntity confirmResult;

    private ChapterCallback view;
    private UseCaseHandler requestExecutor;

    public ChapterPresenter(String s, ChapterCallback v, UseCaseHandler execute, GetChapterInfoResult c, GetChapterConfirmResult g) {
        source = s;
        view = v;
        requestExecutor = execute;
        chapterInfoUseCase = c;
        chapterConfirmUseCase = g;
    }

    /**
     * 1. 得到专辑数据
     */
    public void getChapter(String collectionId, String startChapterId, String desc) {
        requestExecutor.execute(chapterInfoUseCase, new GetChapterInfoResult.RequestValues(collectionId, startChapterId, desc)
                , new UseCase.ResponseCallback<GetChapterInfoResult.Response>() {
                    @Override
                    public void onSuccess(GetChapterInfoResult.Response response) {
                        // Assigned before any check. chapterEntity is read with no null check, so
                        // the response must carry it.
                        chapterResult = response.entity;
                        // Picks the first package whose defaultSelect equals DEFAULT_SELECT. If
                        // packages 1 and 2 both match, only package 1 is flagged, because the loop
                        // breaks. If none match, package 0 is flagged.
                        int select = -1;
                        List<ChapterEntity.ChapterPackage> packages = chapterResult.chapterEntity.chapterPackageList;
                        if (packages != null && packages.size() > 0) {
                            int s = packages.size();
                            for (int i = 0; i < s; i++) {
                                ChapterEntity.ChapterPackage selectChapter = packages.get(i);
                                if (selectChapter.defaultSelect == ChapterEntity.ChapterPackage.DEFAULT_SELECT) {
                                    selectChapter.isSelect = true;
                                    select = i;
                                    break;
                                }
                            }
                            if (select == -1) {
                                packages.get(0).isSelect = true;
                            }
                            // Reads the flagged package back so its packageId can go into the
                            // confirm request.
                            ChapterEntity.ChapterPackage selectChapter = getSelectChapter();
                            // The view gets the chapter data before the confirm request is sent,
                            // so the confirm result reaches it in a separate callback.
                            view.getChapterOk(chapterResult);
                            getChapterConfirm(chapterResult.chapterEntity.chapterCollection.collectionId, chapterResult.chapterEntity.startChapter.audioId, selectChapter.packageId, source);
                        } else {
                            // With a null or empty package list, no confirm request is made. A
                            // failure action is logged with collectionId and cuid joined by a
                            // pipe, for example "c1|x9".
                            view.chapterPayError();
                            String mtjCuid = ServiceTransfer.getInstance().getMtj().getCuid(ApplicationHolder.getInstance().application);
                            ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_get_failed", "item_id", collectionId + "|" + mtjCuid);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        // chapterResult keeps any earlier value when the request fails.
                        view.getChapterFail(exception);
                    }
                });
    }

    /**
     * 2. 购买该章节
     */
    public void chapterPay(Context context) {
        // Both responses are required. A tap before the first confirm response arrives, or after a
        // failed chapter load, only shows the network-error toast.
        if (confirmResult != null && chapterResult != null) {
            String collectionId = confirmResult.chapterConfirmEntity.chapterCollection.collectionId;
            String audio = chapterResult.chapterEntity.startChapter.audioId;
            String packageId = confirmResult.chapterConfirmEntity.chapterPackage.packageId;
            // The outcome comes back through paymentCallback's paySuccess, payFailed or payCancel.
            PaymentManager.getInstance().payChapter(collectionId, audio, packageId, source, paymentCallback);
            ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_confirm_click", "item_id", collectionId, "item_area_offset", confirmResult.chapterConfirmEntity.chapterPackage.packagePrice);
        } else {
            ToastUtils.showText(context.getString(R.string.chapter_net_error));
        }
    }

    /**
     * 3. 获取选中的章节包
     */
    public ChapterEntity.ChapterPackage getSelectChapter() {
        // Returns the first package with isSelect set. With flags [false, false] it returns
        // package 0. It returns null when there is no result, no entity, or an empty list.
        if (chapterResult != null && chapterResult.chapterEntity != null) {
            List<ChapterEntity.ChapterPackage> chapterPackages = chapterResult.chapterEntity.chapterPackageList;
            if (chapterPackages != null && chapterPackages.size() > 0) {
                int s = chapterPackages.size();
                for (int i = 0; i < s; i++) {
                    ChapterEntity.ChapterPackage selectChapter = chapterPackages.get(i);
                    if (selectChapter.isSelect) {
                        return selectChapter;
                    }
                }
                return chapterPackages.get(0);
            }
        }
        return null;
    }

    /**
     * 改变选中状态
     */
    public void changeSelectChapter(int position) {
        // Flags only the package at position and clears all the others. chapterEntity is read here
        // without the null check that getSelectChapter makes.
        if (chapterResult != null) {
            List<ChapterEntity.ChapterPackage> chapterPackages = chapterResult.chapterEntity.chapterPackageList;
            if (chapterPackages != null && chapterPackages.size() > 0) {
                int s = chapterPackages.size();
                for (int i = 0; i < s; i++) {
                    ChapterEntity.ChapterPackage selectChapter = chapterPackages.get(i);
                    if (i == position) {
                        selectChapter.isSelect = true;
                    } else {
                        selectChapter.isSelect = false;
                    }
                }

                // An out-of-range position, such as 3 for a list of size 3, leaves every flag
                // cleared and sends no confirm request. The view is still refreshed.
                if (position >= 0 && position < s) {
                    ChapterEntity.ChapterPackage selectChapter = chapterPackages.get(position);
                    String collectionId = chapterResult.chapterEntity.chapterCollection.collectionId;
                    // Every valid selection change triggers a new confirm request, whose result
                    // replaces confirmResult.
                    getChapterConfirm(collectionId, chapterResult.chapterEntity.startChapter.audioId, selectChapter.packageId, source);
                    if (selectChapter.isSelect) {
                        // The logged offset is the package description and price concatenated as
                        // strings.
                        ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_item_click", "item_id", collectionId, "item_area_offset", selectChapter.packageDesc + selectChapter.packagePrice);
                    }
                }
                // Passes the mutated list itself, so the view reads the new flags from the same
                // objects.
                view.changeSelectChapter(chapterPackages);
            }
        }
    }

    /**
     * 1. 得到专辑数据 确认
     */
    public void getChapterConfirm(String collectionId, String startChapterId, String packageId, String orderBy) {
        // Each call starts an independent request, and each success overwrites confirmResult. With
        // quick selection changes, the response that arrives last decides which package chapterPay
        // will buy.
        requestExecutor.execute(chapterConfirmUseCase, new GetChapterConfirmResult.RequestValues(collectionId, startChapterId, packageId, orderBy)
                , new UseCase.ResponseCallback<GetChapterConfirmResult.Response>() {
                    @Override
                    public void onSuccess(GetChapterConfirmResult.Response response) {
                        confirmResult = response.entity;
                        view.getChapterConfirmSuccess(response.entity);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // confirmResult is left as it was, so a later chapterPay still uses the
                        // previously confirmed package.
                        view.getChapterConfirmFail(exception);
                    }
                });
    }

    /**
     * Uses a use case from Injection rather than one passed to the constructor. It is called from
     * paySuccess and from payFailed with the order's trade number.
     */
    public void getChapterOrderBuy(String tradeId) {
        requestExecutor.execute(Injection.provideChapterOrderBuyInfo(), new GetChapterOrderBuyResult.RequestValues(tradeId), new UseCase.ResponseCallback<GetChapterOrderBuyResult.Response>() {
            @Override
            public void onSuccess(GetChapterOrderBuyResult.Response response) {
                try {
                    // A status code of 0 leads to collecting audio ids. Any other code sends event
                    // 15 with the status message.
                    if (response.entity.status.code==0){
                        List<ChapterOrderBuyEntity.ChapterOrderBuyAudio> data = response.entity.chapterOrderBuyEntity.chapterOrderBuyAudioList;
                        if (data != null && data.size() > 0) {
                            int size = data.size();
                            // The array has the list's size, and null entries leave null slots, so
                            // [a, null, c] gives ["a", null, "c"].
                            String audioIds[] = new String[size];
                            for (int i = 0; i < size; i++) {
                                ChapterOrderBuyEntity.ChapterOrderBuyAudio order = data.get(i);
                                if (order != null) {
                                    audioIds[i] = order.audioId;
                                }
                            }
                            // Event 14 and the view callback happen only for a non-empty list. A
                            // successful status with an empty or null list sends nothing.
                            EventDispatcher.getInstance().sendEvent(new Event(14, audioIds));
                            if (view != null) {
                                view.chapterPaySuccess();
                            }
                        }
                    }else {
                        EventDispatcher.getInstance().sendEvent(new Event(15, response.entity.status.msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventDispatcher.getInstance().sendEvent(new Event(14, e));
                }
            }

            @Override
            public void onError(Exception exception) {
                // A request failure is reported on the same event 14 as the exception path.
                EventDispatcher.getInstance().sendEvent(new Event(14, exception));
            }
        });
    }

    /**
     * A single callback instance for each presenter. It reads confirmResult and view at the moment
     * each payment result arrives.
     */
    public PaymentResult paymentCallback = new PaymentResult() {
        @Override
        public Context getContext() {
            // Returns the application context, not the context given to chapterPay.
            return ApplicationHolder.getInstance().application;
        }

        @Override
        public boolean needStrictMode() {
            return true;
        }

        @Override
        public boolean onInterceptPayment() {
            return false;
        }

        @Override
        public void paySuccess(Order order) {
            // Nothing happens when the order or confirmResult is null.
            if (order != null) {
                if (confirmResult != null) {
                    getChapterOrderBuy(order.getTradeSN());
                }
            }
        }

        @Override
        public void payCancel(Order order) {
            // Event 16 carries the order's error message, or an empty string when the order is
            // null.
            String tradeId = order != null ? order.getErrorMessage() : "";
            EventDispatcher.getInstance().sendEvent(new Event(16, tradeId));
            if (view != null) {
                view.chapterPayCancel();
            }
        }

        @Override
        public void payFailed(Order order) {
            // The error message is shown as a toast first whenever it is non-empty.
            if (order != null) {
                if (!TextUtils.isEmpty(order.getErrorMessage())) {
                    ToastUtils.showText(order.getErrorMessage());
                }
                // Codes 1001 and 996 take the same path as success: the order is looked up by
                // trade number, and the method returns before event 15 is sent.
                if (order.getErrorCode() == 1001 || order.getErrorCode() == 996) {
                    if (order != null) {
                        getChapterOrderBuy(order.getTradeSN());
                    }
                    return;
                }
            }
            // Reached for a null order or any other error code. Event 15 carries the trade number,
            // or an empty string.
            EventDispatcher.getInstance().sendEvent(new Event(15, order != null ? order.getTradeSN() : ""));
        }

        @Override
        public void dispatch(Order order, Trade trade, PaymentPattern pattern, Payment callback) {

        }

        @Override
        public void cancelOrder(Order order) {

        }

        @Override
        public void reOrder(Order order) {
        }

        @Override
        public void payFailedFeedBack(Order order) {
            // Hands the current foreground activity to the Ufo service's gotoKeFu call.
            ServiceTransfer.getInstance().getUfo().gotoKeFu(AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity());
        }
    };
}
