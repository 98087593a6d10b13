/*
 * Contract for the two interest-tag network calls, loading the tag list and submitting selected
 * tags, each reporting its outcome through its own callback interface.
 */
package com.baidu.calranex.interest.data.net;

import com.baidu.calranex.interest.data.model.InterestTagEntity;

import java.util.List;

public interface RestApi {
     void getInterestList(GetInterestListCallback callBack);
     void updateInterestInfo(List<InterestTagEntity> tagList,InterestUpdateCallBack callBack);

     interface GetInterestListCallback {
          void onLoaded(List<InterestTagEntity> tagList);
          void  onError(Exception e);
     }

     interface InterestUpdateCallBack {
          void onUpdateOk();
          void onError(Exception ex);
     }
}
