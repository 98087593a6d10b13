/*
 * Callbacks the presenter uses to hand the view a loaded tag list, a finished update, or the
 * exception from either request.
 */
package com.baidu.calranex.interest.presentation.view.contract;

import com.baidu.calranex.interest.data.model.InterestTagEntity;

import java.util.List;

/**
 * UI接口类
 *
 */

public interface InterestView2 {

    void getInterestListResult(final List<InterestTagEntity> list);

    void getInterestListFail(Exception e);

    void updateInterestInfoResult();

    void updateInterestInfoFail(Exception e);
}
