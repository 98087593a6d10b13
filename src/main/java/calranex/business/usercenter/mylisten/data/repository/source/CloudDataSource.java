/*
 * Serves the My Listen requests over the network. Each request is forwarded to the RestApi given
 * to the constructor, and the RestApi callback is adapted back to the MyListenDataSource callback.
 * The adapter's onSuccess calls the matching load, delete or upload method with the same entity,
 * and its onFailure calls onError with the same exception. The RestApi is the only state and is
 * shared by all calls. Every public method, and every method of the anonymous adapters, first
 * calls MagiRain.interceptMethod and skips its own body when that yields true.
 */
package calranex.business.usercenter.mylisten.data.repository.source;

import calranex.business.usercenter.mylisten.data.api.RestApi;
import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.model.DelPlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;
import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.data.model.CommonHeaderEntity;

/**
 * 个人中心-我的收听页面数据仓库 云端数据源
 * <p/>
 */
public class CloudDataSource implements MyListenDataSource {
    //网络接口服务
    private RestApi cloudService;

    /**
     * Stores the RestApi that the forwarding methods use; it is not checked here, so a null
     * service shows up only as a NullPointerException on the first forwarded request.
     */
    public CloudDataSource(RestApi service) {
        cloudService = service;
    }

    /**
     * Only pageNumber, pageSize and the adapter reach the RestApi; userId and needSupportPlugin
     * are not passed on. callback is final so the anonymous adapter can capture it.
     */
    @Override
    public void getPlayHistory(String userId, int pageNumber, int pageSize, boolean needSupportPlugin, final PlayHistoryListCallback callback) {
        // Only when interceptMethod returns false does the request reach the RestApi; otherwise
        // doElseIfBody runs and the method returns.
        if (MagiRain.interceptMethod(this, new Object[]{userId, pageNumber, pageSize, needSupportPlugin, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource", "getPlayHistory",
                "V",
                "Ljava/lang/String;IIZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPlayHistoryListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        //获取云端历史记录并回调
        cloudService.getPlayHistory(pageNumber, pageSize,new RestApi.GetPlayHistoryListCallBack() {
            // Success path of the adapter: the entity from the RestApi goes unchanged to
            // onLoadPlayHistory, unless the guard on the adapter instance itself claims the call.
            @Override
            public void onSuccess(PlayHistoryEntity entity) {
                if (MagiRain.interceptMethod(this, new Object[]{entity},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$1",
                        "onLoadPlayHistory", "V",
                        "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onLoadPlayHistory(entity);
            }

            // Failure path: the RestApi exception is handed on as is, so callers of onError see
            // the original exception type.
            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(exception);
            }
        });
    }

    /**
     * Only the interceptor guard runs here; no RestApi call is made and the callback is not
     * invoked. The repository routes history counts to the local source, so it does not reach this
     * method.
     */
    @Override
    public void getPlayHistoryNum(String userId, PlayHistoryCountCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource",
                "getPlayHistoryNum", "V",
                "Ljava/lang/String;Laiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPlayHistoryCountCallBack;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * userId and isAudit are not forwarded; the RestApi delete receives only the type and
     * recordIds strings, unparsed. The repository calls this only when isAudit is false.
     */
    @Override
    public void delPlayHistory(String userId, String type, String recordIds, boolean isAudit, final DelPlayHistoryCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, type, recordIds, isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource", "delPlayHistory",
                "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$DelPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        cloudService.delPlayHistory(type, recordIds, new RestApi.DelPlayHistoryCallBack() {
            // Delete success passes on the DelPlayHistoryEntity from the server, whereas the local
            // source reports success with null.
            @Override
            public void onSuccess(DelPlayHistoryEntity entity) {
                if (MagiRain.interceptMethod(this, new Object[]{entity},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$2",
                        "onDelPlayHistory", "V",
                        "Laiting/business/usercenter/mylisten/data/model/DelPlayHistoryEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onDelPlayHistory(entity);
            }

            // Delete failure goes to onError with the RestApi exception unchanged.
            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$2",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(exception);
            }
        });
    }

    /**
     * isAudit is not forwarded, and recordsStr goes to the RestApi exactly as the caller built it;
     * no parsing or validation happens here.
     */
    @Override
    public void upLoadPlayHistory(String recordsStr, boolean isAudit, final UploadPlayHistoryCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{recordsStr, isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource",
                "upLoadPlayHistory", "V",
                "Ljava/lang/String;ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$UploadPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        cloudService.upLoadPlayHistory(recordsStr, new RestApi.UploadPlayHistoryCallBack() {
            // Upload success carries only the CommonHeaderEntity returned by the server, which is
            // handed on to onUploadPlayHistory.
            @Override
            public void onSuccess(CommonHeaderEntity commonHeaderEntity) {
                if (MagiRain.interceptMethod(this, new Object[]{commonHeaderEntity},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$3",
                        "onUploadPlayHistory", "V", "Lservice/frame/data/model/CommonHeaderEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onUploadPlayHistory(commonHeaderEntity);
            }

            // Upload failure goes to onError with the original exception.
            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$3",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(exception);
            }
        });
    }

    /**
     * isAudit is not forwarded because the RestApi user-info call takes only the adapter; the
     * repository routes here only when isAudit is false.
     */
    @Override
    public void loadUserInfo(boolean isAudit, final UserInfoCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{isAudit, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource", "loadUserInfo",
                "V", "ZLaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$UserInfoCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        cloudService.loadUserInfo(new RestApi.UserInfoCallBack() {
            // The UserInfoEntity from the server goes unchanged to onLoadUserInfo.
            @Override
            public void onSuccess(UserInfoEntity entity) {
                if (MagiRain.interceptMethod(this, new Object[]{entity},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$4",
                        "onLoadUserInfo", "V", "Laiting/business/usercenter/mylisten/data/model/UserInfoEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onLoadUserInfo(entity);
            }

            // User-info failure goes to onError with the original exception.
            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$4",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(exception);
            }
        });
    }

    /**
     * The subscription list arrives as a PlayHistoryEntity, the same entity type used for play
     * history, and is passed to onLoadSubScribeList unchanged.
     */
    @Override
    public void getSubScribeList(int pageNumber, int pageSize, final SubscribeListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource",
                "getSubScribeList", "V",
                "IILaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetSubScribeListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        cloudService.getSubScribeList(pageNumber, pageSize, new RestApi.GetSubScribeListCallBack() {
            // The guard on the adapter instance can claim the call, in which case
            // onLoadSubScribeList is not called.
            @Override
            public void onSuccess(PlayHistoryEntity entity) {
                if (MagiRain.interceptMethod(this, new Object[]{entity},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$5",
                        "onLoadSubScribeList", "V",
                        "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onLoadSubScribeList(entity);
            }

            // Subscription failure goes to onError with the original exception.
            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$5",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(exception);
            }
        });
    }
    /**
     * Paging values go to the RestApi as given with no range check, so for example page 0 or a
     * negative size reaches the RestApi unchanged.
     */
    @Override
    public void getPurchaseList(int pageNumber, int pageSize, final PurchaseListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize, callback},
                "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource", "getPurchaseList",
                "V",
                "IILaiting/business/usercenter/mylisten/data/repository/MyListenDataSource$GetPurchaseListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        cloudService.getPurchaseList(pageNumber, pageSize, new RestApi.GetPurchaseListCallBack() {
            // The PurchaseCollectionEntity from the server goes unchanged to onLoadPurchaseList.
            @Override
            public void onSuccess(PurchaseCollectionEntity entity) {
                if (MagiRain.interceptMethod(this, new Object[]{entity},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$6",
                        "onLoadPurchaseList", "V",
                        "Laiting/business/usercenter/mylisten/data/model/PurchaseCollectionEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onLoadPurchaseList(entity);
            }

            // Purchase-list failure goes to onError with the original exception.
            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/usercenter/mylisten/data/repository/source/MyListenCloudDataSource$6",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(exception);
            }
        });
    }

}
