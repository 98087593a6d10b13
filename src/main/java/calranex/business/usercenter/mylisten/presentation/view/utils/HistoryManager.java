/*
 * Uploads the logged-in user's play history from the player to the server and marks the sent
 * records with the result. init subscribes to dispatcher events 4 and 5, schedules an upload 2
 * seconds later and asks the player to clear successful records; destroy unsubscribes. Both
 * events, the delayed task and outside callers funnel into the synchronized uploadPlayHistory. It
 * skips the upload when logged out, when the history is empty, or when another non-forced upload
 * came within 20 seconds.
 */
package calranex.business.usercenter.mylisten.presentation.view.utils;

import calranex.business.usercenter.mylisten.domain.UploadPlayHistoryUseCase;
import calranex.business.usercenter.mylisten.presentation.view.Injection;
import calranex.business.usercenter.mylisten.presentation.view.panel.PlayHistoryListener;

import com.alibaba.fastjson.JSON;

import business.interfaces.BusinessInterfaces;

import service.frame.executor.UseCase;
import service.passport.utils.PassportManager;

import uniform.custom.utils.Logger2;
import uniform.custom.utils.ThreadUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class HistoryManager
        implements EventHandler {

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static HistoryManager getInstance() {
        return HistoryManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HistoryManager INSTANCE = new HistoryManager();
    }

    /**
     * Set before the request is sent, so failed uploads also start a new 20-second window.
     */
    private long lastUploadTime;

    public void init() {
        EventDispatcher.getInstance().registEvent(4, this);
        EventDispatcher.getInstance().registEvent(5, this);
        // Runs with isShowDialog false, so it is still subject to the 20-second window.
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                HistoryManager.this.uploadPlayHistory(false);
            }
        }, 2000L);
        BusinessInterfaces.getInstance().getPlayer().autoClearUploadSuccessRecord();
    }

    public void destroy() {
        EventDispatcher.getInstance().unregistEvent(4, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
    }

    /**
     * Type 5 data is parsed as an int, and any nonzero value uploads; null data does nothing, and
     * non-numeric text throws NumberFormatException. Other event types are ignored.
     */
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 4:
                this.uploadPlayHistory(false);
                break;
            case 5:
                Object obj = event.getData();
                if (obj != null) {
                    int status = Integer.parseInt(obj.toString());
                    if (status != 0) {
                        this.uploadPlayHistory(false);
                    }
                }
                break;
        }
    }

    /**
     * Same as the two-argument form, with no listener to notify.
     */
    public void uploadPlayHistory(boolean isShowDialog) {
        this.uploadPlayHistory(isShowDialog, null);
    }


    /**
     * Synchronized so that checking and updating lastUploadTime cannot interleave between threads.
     * The callbacks below run later, after the lock is released.
     */
    public synchronized void uploadPlayHistory(boolean isShowDialog, final PlayHistoryListener listener) {
        if (!PassportManager.getInstance().isLogin()) {
            Logger2.log("uploadPlayHistory ..: :未登录，不上传");
        } else {
            // Example: with the last upload at 0 s, a non-forced call at 15 s is dropped and one
            // at 25 s goes ahead. isShowDialog true always proceeds.
            if (!isShowDialog && System.currentTimeMillis() - lastUploadTime < 20 * 1000) { //20s内只上传一次
                Logger2.log("uploadPlayHistory ..: 短时间内多次上传，drop掉:");
                return;
            }
            lastUploadTime = System.currentTimeMillis();
            String uid = PassportManager.getInstance().getUid();
            final String his = BusinessInterfaces.getInstance().getPlayer().getHistoryWithString(uid, true, false);

            // The history string is read as a JSON array, and its element count decides whether to
            // send anything.
            int size = JSON.parseArray(his).size();
            Logger2.log("需要上传记录大小  size:" + size);

            if (size < 1) {
                Logger2.log("uploadPlayHistory ..: 记录为空，不上传");
            } else {
                // The same string is sent in the request and captured by both callbacks, so the
                // records that get marked are exactly the ones sent.
                Injection.provideUseCaseHandler().execute(
                        Injection.provideUploadPlayHistoryList(),
                        new UploadPlayHistoryUseCase.UploadPlayHistoryRequest(his, false),
                        new UseCase.ResponseCallback<UploadPlayHistoryUseCase.UploadPlayHistoryResponse>() {

                            @Override
                            public void onSuccess(UploadPlayHistoryUseCase.UploadPlayHistoryResponse response) {
                                Logger2.log("上传成功:" + response.entity.mStatus.mCode);
                                // On success the sent records are marked with 1 and true, and the
                                // listener, if any, is called with 2000.
                                BusinessInterfaces.getInstance().getPlayer().resetUploadtHistoryState(his, 1, true);
                                if (listener != null) {
                                    listener.refreshPlayHistory(2000);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Logger2.log("上传失败");
                                // On failure the records are marked with -1 and false, and the
                                // listener is not told.
                                BusinessInterfaces.getInstance().getPlayer().resetUploadtHistoryState(his, -1, false);
                            }
                        });
            }
        }

    }
}
