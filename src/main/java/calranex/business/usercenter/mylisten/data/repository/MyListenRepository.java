/*
 * Routes each My Listen data request to one of two MyListenDataSource implementations and passes
 * the caller's callback straight through, so results and errors come back from whichever source
 * served the call. Play history lists go to the local source when needSupportPlugin is set. The
 * history count always goes local. Deletes and user info go local in audit mode and remote
 * otherwise. Uploads go remote except in audit mode, when they are dropped. Subscription and
 * purchase lists always go remote. Every public method first offers its call to
 * MagiRain.interceptMethod and skips its own routing when that returns true.
 */
package calranex.business.usercenter.mylisten.data.repository;

import com.baidu.magirain.method.MagiRain;

/**
 * 个人中心-我的收听页面数据仓库实现
 * <p/>
 */
public class MyListenRepository implements MyListenDataSource {
    /**
     * 本地数据源
     */
    private MyListenDataSource localSource;
    /**
     * 云端接口数据源
     */
    private MyListenDataSource remoteSource;

    //构造函数---参数依次为云端数据源与本地数据源
    public MyListenRepository(MyListenDataSource cloudDataSource, MyListenDataSource localDataSource) {
        // The first argument becomes the remote source and the second the local one; passing them
        // in the other order would invert every routing decision below without any error.
        remoteSource = cloudDataSource;
        localSource = localDataSource;
    }

    @Override
    public void getPlayHistory(String userId, int pageNumber, int pageSize, boolean needSupportPlugin, PlayHistoryListCallback callback) {
        // When interceptMethod returns true, doElseIfBody runs and the method returns without
        // touching either source; the same guard opens each method in this class.
        if (MagiRain.interceptMethod(this, new Object[]{userId, pageNumber, pageSize, needSupportPlugin, callback},
                "calranex/business/usercenter/mylisten/data/repository/MyListenRepository", "getPlayHistory", "V",
                "Ljava/lang/String;IIZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPlayHistoryListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // needSupportPlugin alone picks the source: true reads history from the local source,
        // false fetches it from the server, and the flag is passed on unchanged either way.
        if (needSupportPlugin){
            localSource.getPlayHistory(userId,pageNumber, pageSize,needSupportPlugin, callback);
        }else{
            //需要从服务器获取历史记录
            remoteSource.getPlayHistory(userId, pageNumber, pageSize,needSupportPlugin, callback);
        }

    }

    @Override
    public void getPlayHistoryNum(String userId, PlayHistoryCountCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, callback},
                "calranex/business/usercenter/mylisten/data/repository/MyListenRepository", "getPlayHistoryNum", "V",
                "Ljava/lang/String;Laiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPlayHistoryCountCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // There is no audit or remote branch here; the count always comes from the local source.
        localSource.getPlayHistoryNum(userId,callback);
    }

    @Override
    public void delPlayHistory(String userId, String type, String recordIds,boolean isAudit, DelPlayHistoryCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, type, recordIds, isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/MyListenRepository", "delPlayHistory", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$DelPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // In audit mode the deletion goes to the local source, and the return keeps it from also
        // reaching the remote source.
        if (isAudit) {
            localSource.delPlayHistory(userId, type, recordIds,isAudit, callback);
            return;
        }
        remoteSource.delPlayHistory(userId, type, recordIds,isAudit, callback);
    }

    @Override
    public void upLoadPlayHistory(String recordsStr, boolean isAudit, UploadPlayHistoryCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{recordsStr, isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/MyListenRepository", "upLoadPlayHistory", "V",
                "Ljava/lang/String;ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$UploadPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // In audit mode the upload is dropped: neither source is called and the callback receives
        // neither a success nor an error.
        if (isAudit) {
            return;
        }
        remoteSource.upLoadPlayHistory(recordsStr,isAudit, callback);
    }

    @Override
    public void loadUserInfo(boolean isAudit,UserInfoCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/MyListenRepository", "loadUserInfo", "V",
                "ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$UserInfoCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Same audit split as delPlayHistory: the local source when isAudit is true, the remote
        // source otherwise.
        if (isAudit) {
            localSource.loadUserInfo(isAudit,callback);
            return;
        }
        remoteSource.loadUserInfo(isAudit,callback);
    }

    @Override
    public void getSubScribeList(int pageNumber, int pageSize, SubscribeListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize, callback},
                "calranex/business/usercenter/mylisten/data/repository/MyListenRepository", "getSubScribeList", "V",
                "IILaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetSubScribeListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Subscriptions have no local path and are always fetched from the remote source.
        remoteSource.getSubScribeList(pageNumber, pageSize, callback);
    }

    @Override
    public void getPurchaseList(int pageNumber, int pageSize, PurchaseListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize, callback},
                "calranex/business/usercenter/mylisten/data/repository/MyListenRepository", "getPurchaseList", "V",
                "IILaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPurchaseListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Purchases, like subscriptions, are always fetched remotely.
        remoteSource.getPurchaseList(pageNumber, pageSize, callback);
    }
}
