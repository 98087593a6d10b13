/*
 * Reads the user info JSON that PreferenceStore holds under user_info, the key
 * RestApiImpl.loadUserInfo writes from the network. It parses the JSON and reports the result to
 * the callback within the same call.
 */
package calranex.business.usercenter.mylisten.data.api;

import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import service.frame.analysis.ExceptionAnalysisUtils;

import uniform.custom.utils.PreferenceStore;

/**
 * 本地数据接口
 */
public class LocalApiImpl implements LocalApi {
    /**
     * 读取用户信息
     *
     */
    @Override
    public void loadUserInfo(final UserInfoCallBack callBack) {
        // When MagiRain.interceptMethod returns true, doElseIfBody runs instead, and nothing here
        // reads the store or calls the callback.
        if (MagiRain.interceptMethod(this, new Object[]{callBack},
                "calranex/business/usercenter/mylisten/data/net/LocalApiImpl", "loadUserInfo", "V",
                "Laiting/business/usercenter/mylisten/data/net/LocalApi$UserInfoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            String jsonStr = PreferenceStore.getInstance().getString("user_info", "");
            UserInfoEntity entity = null;
            boolean success = false;
            try {
                entity = JSON.parseObject(jsonStr, UserInfoEntity.class);
                PreferenceStore.getInstance().putString("user_info", jsonStr);
                success = entity != null && entity.mStatus.mCode == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success needs a non-null entity whose status code is 0. A missing status object
            // throws and is caught, and like a parse error it leads to onFailure built from the
            // stored string.
            if (success) {
                callBack.onSuccess(entity);
            } else {
                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(jsonStr));
            }
        }

    }
}
