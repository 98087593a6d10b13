/*
 * Implements IPlayer in two halves. Playback control and state queries go to the PlayBackManager
 * singleton, while listening-history storage goes to PlayStatisticsHelper.instance(). playColumn
 * is the one method with logic of its own: it writes the requested column, audio and sort order,
 * plus fixed mode values, into PlayBackManager's public fields. It then asks the manager to load
 * the current page and reacts through an anonymous PlayControlCallback. Every method, including
 * the callback's, is first offered to MagiRain.interceptMethod, and value-returning methods cast
 * or unbox the replacement result when interception takes over.
 */
package com.baidu.calranex.base.businessimpl;

import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.backplay.PlayControlCallback;
import calranex.business.mediaplay.play.backplay.PlayStatisticsHelper;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import business.interfaces.IPlayer;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ToastUtils;

public class PlayerImpl implements IPlayer {

    @Override
    public void playColumn(String colid, String audioid) {
        if (MagiRain.interceptMethod(this, new Object[]{colid, audioid}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "playColumn", "V", "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // The two-argument form passes -1 as sortBy, so a caller that picks no order leaves
            // PlayBackManager.sortBy at -1.
            playColumn(colid, audioid, -1);
        }
    }

    @Override
    public void playColumn(String colid, String audioid, int sortBy) {
        if (MagiRain.interceptMethod(this, new Object[]{colid, audioid, Integer.valueOf(sortBy)}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "playColumn", "V", "Ljava/lang/String;Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
        } else {
            // These are shared mutable fields on the singleton. All of them are assigned before
            // loadCurrentPageList, so the load sees the new column and audio rather than the
            // values from an earlier play.
            PlayBackManager.getInstance().currentAudioId = audioid;
            PlayBackManager.getInstance().setCurrentColId(colid);
            // playModel "normal", currentPageIndex -1, serverType 1 and loadState 3 are written on
            // every call whatever the arguments; what they mean is decided inside PlayBackManager.
            PlayBackManager.getInstance().playModel = "normal";
            PlayBackManager.getInstance().currentPageIndex = -1;
            PlayBackManager.getInstance().sortBy = sortBy;
            PlayBackManager.getInstance().serverType = 1;
            PlayBackManager.getInstance().loadState = 3;
            // The outcome of the load is seen only through this callback; playColumn itself
            // returns nothing.
            PlayBackManager.getInstance().loadCurrentPageList(new PlayControlCallback() {
                @Override
                public void onPlayStart() {
                    // onPlayStart does nothing beyond the interception check.
                    if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl$1", "startGetPlayList", "V", "")) {
                        MagiRain.doElseIfBody();
                    }
                }

                @Override
                public void onAudioChanged(PlayQueueListEntity entity, AudioEntity audioEntity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity, audioEntity}, "com/baidu/calranex/base/businessimpl/PlayerImpl$1", "getPlayListResultOk", "V", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;Luniform/custom/bean/AudioEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Each onAudioChanged triggers loadNextPage; the entity and audioEntity
                        // arguments are not read here.
                        PlayBackManager.getInstance().loadNextPage();
                    }
                }

                @Override
                public void onPlayStop() {
                    if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl$1", "getPlayListResultFail", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // On onPlayStop, a fixed failure toast is shown, and no retry follows.
                        ToastUtils.showText("数据获取失败");
                    }
                }
            });
        }
    }

    @Override
    public void playOrPause() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "playOrPause", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            PlayBackManager.getInstance().playOrPause();
        }
    }

    @Override
    public boolean isPlaying() {
        // An intercepted result is unboxed from Boolean; otherwise the manager's current playing
        // flag is returned.
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "isPlaying", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : PlayBackManager.getInstance().isPlaying();
    }

    @Override
    public boolean isPausing() {
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "isPausing", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : PlayBackManager.getInstance().isPausing();
    }

    @Override
    public void pause() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "pause", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            PlayBackManager.getInstance().pause();
        }
    }

    @Override
    public void stop() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "stop", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            PlayBackManager.getInstance().stop();
        }
    }

    @Override
    public String getPlayingAudioId() {
        // String results are cast straight from the intercepted Object, so a null replacement
        // comes back as null.
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "getPlayingAudioId", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : PlayBackManager.getInstance().getPlayingAudioId();
    }

    @Override
    public String getPlayingColId() {
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "getPlayingColId", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : PlayBackManager.getInstance().getPlayingColId();
    }

    @Override
    public boolean insertHistoryWithJson(String audio) {
        // The history methods from here on use PlayStatisticsHelper, not PlayBackManager. This one
        // takes the audio record as a string and returns the helper's boolean unchanged.
        return MagiRain.interceptMethod(this, new Object[]{audio}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "insertHistoryWithJson", "Z", "Ljava/lang/String;") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : PlayStatisticsHelper.instance().insertHistoryWithJson(audio);
    }

    @Override
    public String getAlertHistory(String days, String local_sub, String newtype) {
        // days is passed as a String, not a number, and all three arguments go to getAlertHistory
        // in the same order.
        return MagiRain.interceptMethod(this, new Object[]{days, local_sub, newtype}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "getAlertHistory", "Ljava/lang/String;", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;") ? (String) MagiRain.doReturnElseIfBody() : PlayStatisticsHelper.instance().getAlertHistory(days, local_sub, newtype);
    }

    @Override
    public String getHistoryWithString(String newType, boolean hasUpload, boolean first_update) {
        // The two boolean flags are boxed with Boolean.valueOf only for the interception array;
        // the helper receives them as primitives.
        return MagiRain.interceptMethod(this, new Object[]{newType, Boolean.valueOf(hasUpload), Boolean.valueOf(first_update)}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "getHistoryWithString", "Ljava/lang/String;", "Ljava/lang/String;ZZ") ? (String) MagiRain.doReturnElseIfBody() : PlayStatisticsHelper.instance().getHistoryWithString(newType, hasUpload, first_update);
    }

    @Override
    public int getHistoryCount(String newType, boolean isCurrentAuAbum) {
        // The count is unboxed from Integer when intercepted; otherwise the helper's int is
        // returned directly.
        return MagiRain.interceptMethod(this, new Object[]{newType, Boolean.valueOf(isCurrentAuAbum)}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "getHistoryCount", "I", "Ljava/lang/String;Z") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : PlayStatisticsHelper.instance().getHistoryCount(newType, isCurrentAuAbum);
    }

    @Override
    public void delHistory(String newType, String sub, String tos) {
        if (MagiRain.interceptMethod(this, new Object[]{newType, sub, tos}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "delHistory", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // This targeted delete forwards its three strings untouched; delAllHistory below takes
            // no filter at all.
            PlayStatisticsHelper.instance().delHistory(newType, sub, tos);
        }
    }

    @Override
    public void delAllHistory() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "delAllHistory", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            PlayStatisticsHelper.instance().delAllHistory();
        }
    }

    @Override
    public void autoClearOutOfDataRecord() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "autoClearOutOfDataRecord", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Both auto-clear methods take no arguments, so which records count as out of date or
            // uploaded is decided entirely by the helper.
            PlayStatisticsHelper.instance().autoClearOutOfDataRecord();
        }
    }

    @Override
    public void autoClearUploadSuccessRecord() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/PlayerImpl", "autoClearUploadSuccessRecord", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            PlayStatisticsHelper.instance().autoClearUploadSuccessRecord();
        }
    }

    @Override
    public void resetUploadtHistoryState(String newType, int uploadState, boolean is_abum) {
        if (MagiRain.interceptMethod(this, new Object[]{newType, Integer.valueOf(uploadState), Boolean.valueOf(is_abum)}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "resetUploadtHistoryState", "V", "Ljava/lang/String;IZ")) {
            MagiRain.doElseIfBody();
        } else {
            // uploadState is boxed via Integer.valueOf and is_abum via Boolean.valueOf for
            // interception, then passed as primitives to the helper.
            PlayStatisticsHelper.instance().resetUploadtHistoryState(newType, uploadState, is_abum);
        }
    }

    @Override
    public void updateLocalSubscribeState(boolean hasSubScribe, String subscribeId) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(hasSubScribe), subscribeId}, "com/baidu/calranex/base/businessimpl/PlayerImpl", "updateLocalSubscribeState", "V", "ZLjava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Although it sits after the history methods, subscription state goes back to
            // PlayBackManager rather than the statistics helper.
            PlayBackManager.getInstance().updateLocalSubscribeState(hasSubScribe, subscribeId);
        }
    }
}
