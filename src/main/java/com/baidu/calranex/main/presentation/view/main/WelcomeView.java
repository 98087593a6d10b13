/*
 * Screen-side contract that supplies the host Activity and receives successfully fetched welcome
 * data.
 */
package com.baidu.calranex.main.presentation.view.main;

import android.app.Activity;

import com.baidu.calranex.main.data.model.WelcomeEntity;

public interface WelcomeView {
    Activity getActivity();
    void getWelcomeInfoSuccess(WelcomeEntity data);

}
