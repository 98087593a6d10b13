/*
 * Routes the IFlowRemind calls to the FlowRemindManager singleton, each behind the same MagiRain
 * interception check. The init and onDestory calls pass the caller's Context through to the
 * manager's init and destory. showFlowRemind hands the listener over untouched, and
 * isAllowFlowRemind returns the manager's answer directly.
 */
package com.baidu.calranex.base.businessimpl;

import calranex.business.usercenter.setting.presentation.view.flowremind.FlowRemindManager;

import android.content.Context;

import business.interfaces.IFlowRemind;

import com.baidu.magirain.method.MagiRain;

public class FlowRemindImpl implements IFlowRemind{

    @Override
    public void init(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "com/baidu/calranex/base/businessimpl/FlowRemindImpl", "init", "V", "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
        } else {
            FlowRemindManager.getInstance().init(context);
        }
    }

    @Override
    public boolean isAllowFlowRemind() {
        // When the call is intercepted, the replacement value comes back as an Object and is cast
        // and unboxed as a Boolean; otherwise the manager's answer is returned as is.
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/FlowRemindImpl", "isAllowFlowRemind", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : FlowRemindManager.getInstance().isAllowFlowRemind();
    }

    @Override
    public void onDestory(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "com/baidu/calranex/base/businessimpl/FlowRemindImpl", "onDestory", "V", "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
        } else {
            // The interface spelling onDestory maps onto the manager's destory; both names must
            // stay as written for the override and the call to resolve.
            FlowRemindManager.getInstance().destory(context);
        }
    }

    @Override
    public void showFlowRemind(Context context, FlowRemindListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{context, listener}, "com/baidu/calranex/base/businessimpl/FlowRemindImpl", "showFlowRemind", "V", "Landroid/content/Context;Lbusiness/interfaces/IFlowRemind$FlowRemindListener;")) {
            MagiRain.doElseIfBody();
        } else {
            FlowRemindManager.getInstance().showFlowRemind(context, listener);
        }
    }
}
