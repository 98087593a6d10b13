/*
 * Serves the My Listen requests on the device. Play history, its count and deletions go straight
 * to the player returned by BusinessInterfaces.getInstance().getPlayer(), while user info is
 * forwarded to a LocalApi through a callback adapter. The player calls take no callback and return
 * their results directly, so these methods invoke the callback before they return. Any exception
 * from the player or from JSON parsing is printed and reported through onError instead of being
 * thrown. Upload, subscription and purchase requests only run the MagiRain interceptor guard and
 * do nothing else.
 */
package calranex.business.usercenter.mylisten.data.repository.source;

import calranex.business.usercenter.mylisten.data.api.LocalApi;
import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

import business.interfaces.BusinessInterfaces;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

/**
 * 个人中心-我的收听页面数据仓库 本地数据源
 * <p/>
 */
public class LocalDataSource implements MyListenDataSource {

    //本地数据服务
    private LocalApi localService;

    /**
     * The LocalApi is used only by loadUserInfo; the history methods bypass it and call the
     * player.
     */
    public LocalDataSource(LocalApi service) {
        this.localService = service;
    }

    /**
     * pageNumber, pageSize and needSupportPlugin are not used: the whole list the player returns
     * for userId is wrapped into one entity on every call.
     */
    @Override
    public void getPlayHistory(String userId, int pageNumber, int pageSize, boolean needSupportPlugin, final PlayHistoryListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, pageNumber, pageSize, needSupportPlugin, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource", "getPlayHistory",
                "V",
                "Ljava/lang/String;IIZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPlayHistoryListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        //获取本地历史记录并回调
        PlayHistoryEntity playHistoryEntity;
        try {
            // The player returns history as JSON text, which fastjson parses into list records;
            // the two true flags are passed to the player as given.
            List<PlayHistoryEntity.DataEntity.ListEntity> listEntities = JSON.parseArray(BusinessInterfaces.getInstance().getPlayer().getHistoryWithString(userId, true, true), PlayHistoryEntity.DataEntity.ListEntity.class);
            // The player stores each record's cover as photo_url; the list shows cover_url.
            for (PlayHistoryEntity.DataEntity.ListEntity listEntity : listEntities) {
                // Overwrites mCoverUrl unconditionally, so a record without a photo value ends up
                // with a null cover.
                listEntity.mCoverUrl = listEntity.mPhotoUrl;
            }
            // Only the list is filled in; the other fields of PlayHistoryEntity and DataEntity
            // keep their defaults.
            playHistoryEntity = new PlayHistoryEntity();
            PlayHistoryEntity.DataEntity dataEntity = new PlayHistoryEntity.DataEntity();
            dataEntity.mList = listEntities;
            playHistoryEntity.mData = dataEntity;
        } catch (Exception e) {
            // Any failure while reading, parsing or copying ends here, so onLoadPlayHistory is
            // never called with a partly built entity.
            e.printStackTrace();
            callback.onError(e);
            return;
        }
        // Called outside the try, so an exception thrown by the caller's own success handler
        // propagates instead of being sent back through onError.
        callback.onLoadPlayHistory(playHistoryEntity);
    }

    @Override
    public void getPlayHistoryNum(String userId, PlayHistoryCountCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource",
                "getPlayHistoryNum", "V",
                "Ljava/lang/String;Laiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPlayHistoryCountCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        int count;
        try {
            // The count is read directly from the player; the flag true is passed as given.
            count = BusinessInterfaces.getInstance().getPlayer().getHistoryCount(userId, true);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
            return;
        }
        // Reached only when the player call succeeded, so a single call gets either onError or
        // onLoadPlayHistoryNum, not both.
        callback.onLoadPlayHistoryNum(count);
    }

    /**
     * isAudit is ignored, and type and recordIds go to the player unparsed; the repository routes
     * deletes here only in audit mode.
     */
    @Override
    public void delPlayHistory(String userId, String type, String recordIds, boolean isAudit, final DelPlayHistoryCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, type, recordIds, isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource", "delPlayHistory",
                "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$DelPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        try {
            BusinessInterfaces.getInstance().getPlayer().delHistory(userId, type, recordIds);
            // Success is reported with a null entity, so handlers of onDelPlayHistory must not
            // dereference it for this source.
            callback.onDelPlayHistory(null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    /**
     * Only the interceptor guard runs; the repository never routes uploads here and drops them in
     * audit mode instead.
     */
    @Override
    public void upLoadPlayHistory(String recordsStr, boolean isAudit, final UploadPlayHistoryCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{recordsStr, isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource",
                "upLoadPlayHistory", "V",
                "Ljava/lang/String;ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$UploadPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void loadUserInfo(boolean isAudit, final UserInfoCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource", "loadUserInfo",
                "V", "ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$UserInfoCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // User info is delegated to the LocalApi; its onSuccess and onFailure map to
        // onLoadUserInfo and onError with the value unchanged.
        localService.loadUserInfo(new LocalApi.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                if (MagiRain.interceptMethod(this, new Object[]{entity},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource$1",
                        "onLoadUserInfo", "V", "Laiting/business/usercenter/mylisten/data/model/UserInfoEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onLoadUserInfo(entity);
            }

            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(exception);
            }
        });
    }

    /**
     * Only the interceptor guard runs; the repository fetches subscription and purchase lists from
     * the remote source, so it does not reach this method or getPurchaseList.
     */
    @Override
    public void getSubScribeList(int pageNumber, int pageSize, final SubscribeListCallback callback) {
        //订阅列表从服务器获取
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource",
                "getSubScribeList", "V",
                "IILaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetSubScribeListCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Like getSubScribeList, this only runs the interceptor guard.
     */
    @Override
    public void getPurchaseList(int pageNumber, int pageSize, final PurchaseListCallback callback) {
        //购买列表从服务器获取
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenLocalDataSource", "getPurchaseList",
                "V",
                "IILaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPurchaseListCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }
}
