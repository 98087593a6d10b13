/*
 * Forwards update checks and actions for two update channels to their singleton managers: the Lc
 * methods go to LcUpdateManager and the XPage methods go to XPageUpdateManager. Every method first
 * calls MagiRain.interceptMethod with this instance, its arguments, the class path, the method
 * name and JVM type descriptors for its return and parameters. When that call returns true,
 * MagiRain supplies the result (or does the work, for void methods) and the manager is not called.
 * No state is kept here, so the methods may be called in any order.
 */
package com.baidu.calranex.base.businessimpl;

import calranex.business.update.normal.manager.LcUpdateManager;
import calranex.business.update.manager.XPageUpdateManager;

import business.interfaces.IUpdateManager;

import com.baidu.magirain.method.MagiRain;

/**
 * Function : IUpdateManager impl class .
 */
public class UpdateManagerImpl implements IUpdateManager {
    @Override
    public boolean isNeedXPageUpdate() {
        // The descriptor "Z" marks a boolean return, so the intercepted value is cast to Boolean
        // and unboxed; a null or non-Boolean value would throw here.
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/UpdateManagerImpl",
                "isNeedXPageUpdate", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue()
                : XPageUpdateManager.getInstance().isUpdate();
    }

    @Override
    public void checkLcUpdate(UpdateCheckCallback callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{callBack}, "com/baidu/calranex/base/businessimpl/UpdateManagerImpl",
                "checkLcUpdate", "V", "Lbusiness/interfaces/IUpdateManager$LcUpdateManagerCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The callback is passed through unchanged, and this class never invokes it itself.
            LcUpdateManager.getInstance().checkUpdate(callBack);
        }
    }

    @Override
    public String getLcUpdateDescription() {
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/UpdateManagerImpl",
                "getLcUpdateDescription", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody()
                : LcUpdateManager.getInstance().getUpdateDescription();
    }

    @Override
    public void xPageUpdate() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/UpdateManagerImpl",
                "xPageUpdate", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            XPageUpdateManager.getInstance().startUpdate();
        }
    }

    @Override
    public String getXPageUpdateDescription() {
        return MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/UpdateManagerImpl",
                "getXPageUpdateDescription", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody()
                : XPageUpdateManager.getInstance().getUpdateDescription();
    }

    @Override
    public void lcUpdate() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/UpdateManagerImpl",
                "lcUpdate", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            LcUpdateManager.getInstance().startUpdate();
        }
    }
}
