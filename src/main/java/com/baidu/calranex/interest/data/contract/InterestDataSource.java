/*
 * Declares the callback-based contract for loading the interest tag list and submitting tag
 * selections. Results arrive through onResultOk or onError rather than as return values, and each
 * request takes its own callback.
 */
package com.baidu.calranex.interest.data.contract;

import com.baidu.calranex.interest.data.model.InterestTagEntity;

import java.util.List;

/**
 * 兴趣标签数据源接口类
 *
 */

public interface InterestDataSource {

    interface GetInterestListCallback {

        void onResultOk(List<InterestTagEntity> list);

        void onError(Exception e);
    }

    void getInterestList(GetInterestListCallback callBack);

    interface UpdateInterestInfoCallBack {
        void onResultOk();

        void onError(Exception e);
    }

    void updateInterestInfo(List<InterestTagEntity> tags,
                            UpdateInterestInfoCallBack callBack);


}
