/*
 * Counts play seconds and records play events as JSON rows in the local play-history table.
 * startCount restarts the counter, and timerRunnable then adds one each second by re-posting
 * itself on a main-looper Handler. cancelCount stops the counter and sets it to zero.
 * savePlayStatusAtLocal writes the current count into the row, reports it as a statistics event,
 * and zeroes it without stopping the timer, so it must run before cancelCount or the counted
 * seconds are lost. The remaining methods pass straight through to PlayHistoryTable.
 */
package calranex.business.mediaplay.play.backplay;

import calranex.business.mediaplay.play.data.dao.PlayHistoryTable;
import calranex.business.mediaplay.play.data.model.play.PlayHistoryEntity;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.utils.Logger2;

public class PlayStatisticsHelper {

    /**
     * Bound to the main looper, so the counter always advances on the main thread, whichever
     * thread starts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds counted since the last startCount, cancelCount or save; each of those sets it back
     * to 0.
     */
    private int playTimer;
    private PlayHistoryTable historyDao;

    /**
     * The holder class is initialised the first time instance() reads it, so the shared helper is
     * created once and only when needed. If the hook claims that initialisation, instance stays
     * null.
     */
    private static class SingletonLoader {
        private static final PlayStatisticsHelper instance;

        static {
            if (MagiRain.interceptMethod(null, new Object[0],
                    "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper$SingletonLoader", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
                instance = null;
            } else {
                instance = new PlayStatisticsHelper();
            }
        }
    }

    public static PlayStatisticsHelper instance() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "instance",
                "Laiting/business/mediaplay/play/backplay/PlayStatisticsHelper;", "")) {
            return (PlayStatisticsHelper) MagiRain.doReturnElseIfBody();
        }
        return SingletonLoader.instance;
    }

    public PlayStatisticsHelper() {

        historyDao = new PlayHistoryTable();
    }

    /**
     * Each run adds one and posts itself again 1000 ms later, so the chain continues until
     * cancelCount removes it. For example, 3.5 s after startCount, playTimer reads 3.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (MagiRain.interceptMethod(this, new Object[0],
                    "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper$1", "run", "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            Logger2.log("run ..: timer:.." + playTimer);
            playTimer ++;
            handler.postDelayed(this, 1000);
        }
    };


    /**
     * Because cancelCount runs first, at most one tick chain is pending. Calling this twice
     * restarts the count rather than doubling the tick rate.
     */
    public synchronized void startCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "startCount", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        Logger2.log("startCount ..: timer:" + playTimer);
        cancelCount();
        handler.postDelayed(timerRunnable, 1000);
    }

    public synchronized void cancelCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "cancelCount", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        Logger2.log("cancelCount ..: cancel:" + playTimer);
        playTimer = 0;
        // Removes the pending tick, which stops the chain, since each tick is what schedules the
        // next one.
        handler.removeCallbacks(timerRunnable);
    }

    /**
     * audioRate is stored under "audio_timer" and albumId under "offset". read_time is
     * System.currentTimeMillis() at save time, and upload_state starts at 0.
     */
    public synchronized void savePlayStatusAtLocal(String audioId, String audioTitle, long audioDuration,
                                                   int audioRate, String collection, String requestName, int albumId,
                                                   String state, String img, int order) {
        if (MagiRain.interceptMethod(this,
                new Object[]{audioId, audioTitle, audioDuration, audioRate, collection, requestName, albumId, state,
                        img, order},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "savePlayStatusAtLocal", "V",
                "Ljava/lang/String;Ljava/lang/String;JILjava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        Logger2.log("savePlayStatusAtLocal ..: state:" + state + "  \uff1aplayTimer:" + playTimer);
        JSONObject obj = new JSONObject();
        obj.put("audio_id", audioId);
        obj.put("audio_name", audioTitle);
        obj.put("audio_duration", audioDuration);
        obj.put("audio_timer", audioRate);
        obj.put("audio_statics_play_timer", playTimer);
        // The event carries the count before it is zeroed. The timer keeps ticking, so the next
        // save only counts seconds played after this one.
        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_real_timer_statistics",
                new Object[]{"item_id", playTimer});
        playTimer = 0;
        obj.put("collection_id", collection);
        obj.put("collection_name", requestName);
        obj.put("offset", albumId);
        obj.put("order", order);
        obj.put("read_time", System.currentTimeMillis());
        obj.put("play_status", state);
        obj.put("photo_url", img);
        obj.put("uid", PassportManager.getInstance().getUid());
        obj.put("upload_state",0);
        // The boolean result of the insert is discarded here.
        insertHistoryWithJson(obj.toJSONString());
    }

    /**
     * 保存记录到本地数据库
     */
    public boolean insertHistoryWithJson(String json) {
        if (MagiRain.interceptMethod(this, new Object[]{json},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "insertHistoryWithJson", "Z",
                "Ljava/lang/String;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Returns whatever the table reports for the insert. Unlike savePlayStatusAtLocal, this
        // method is not synchronized.
        return historyDao.insertHistoryWithJson(json);
    }

    public PlayHistoryEntity getAlertHistoryEntity(String collectionId, String audioId, String uid) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, audioId, uid},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "getAlertHistoryEntity",
                "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            return (PlayHistoryEntity) MagiRain.doReturnElseIfBody();
        }
        return historyDao.getAlertHistoryEntity(collectionId, audioId, uid);
    }
    /**
     * 获取alert历史记录
     */
    public String getAlertHistory(String collectionId, String audioId, String uid) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, audioId, uid},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "getAlertHistory", "Ljava/lang/String;",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return historyDao.getAlertHistory(collectionId, audioId, uid);
    }
    /**
     * 获取历史记录
     */
    public String getHistoryWithString(String uid, boolean unUpLoad, boolean upwardSearch) {
        if (MagiRain.interceptMethod(this, new Object[]{uid, unUpLoad, upwardSearch},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "getHistoryWithString",
                "Ljava/lang/String;", "Ljava/lang/String;ZZ")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The table takes unUpLoad before uid, so the first two arguments are swapped here on
        // purpose.
        return historyDao.getHistoryWithString(unUpLoad, uid, upwardSearch);
    }

    /**
     * 获取历史记录条数
     */
    public int getHistoryCount(String uid, boolean unUpLoad) {
        if (MagiRain.interceptMethod(this, new Object[]{uid, unUpLoad},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "getHistoryCount", "I",
                "Ljava/lang/String;Z")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // Same swap as getHistoryWithString: the table receives unUpLoad first, then uid.
        return historyDao.getHistoryCount(unUpLoad, uid);
    }

    /**
     * 删除某个历史记录
     */
    public void delHistory(String uid, String audioId, String collectionId) {
        if (MagiRain.interceptMethod(this, new Object[]{uid, audioId, collectionId},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "delHistory", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The table receives the arguments as audioId, collectionId, uid, while this method takes
        // uid first.
        historyDao.delHistory(audioId, collectionId, uid);
    }

    /**
     * 删除所有的历史记录
     */
    public void delAllHistory() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "delAllHistory", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        historyDao.delAllHistory();
    }

    /**
     * 清除过期数据
     */
    public void autoClearOutOfDataRecord() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "autoClearOutOfDataRecord", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        historyDao.autoClearOutOfDataRecord();
    }

    /**
     * 自动清除已经上传成功的记录
     */
    public void autoClearUploadSuccessRecord() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "autoClearUploadSuccessRecord", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        historyDao.autoClearUploadSuccessRecord();
    }

    /**
     * 重置数据库使可以重新上传
     */
    public void resetUploadtHistoryState(String uid, int num, boolean clearTimer) {
        if (MagiRain.interceptMethod(this, new Object[]{uid, num, clearTimer},
                "calranex/business/mediaplay/play/backplay/PlayStatisticsHelper", "resetUploadtHistoryState", "V",
                "Ljava/lang/String;IZ")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Forwards all three arguments in their original order.
        historyDao.resetUploadtHistoryState(uid,num,clearTimer);
    }
}
