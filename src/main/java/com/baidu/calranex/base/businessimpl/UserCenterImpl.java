/*
 * Splits user-center work in two: play-history calls (upload, init, destroy) go to the
 * HistoryManager singleton, while per-module action states are kept in a local int-to-int map.
 * Each method first offers the call to MagiRain.interceptMethod and runs its normal body only when
 * that returns false.
 */
package com.baidu.calranex.base.businessimpl;

import calranex.business.usercenter.mylisten.presentation.view.utils.HistoryManager;

import android.util.SparseIntArray;

import business.interfaces.IUserCenter;

import com.baidu.magirain.method.MagiRain;

/**
 * Function : IUserCenter impl
 */
public class UserCenterImpl implements IUserCenter {
    /**
     * Keyed by module id, with SparseIntArray storing both ints without boxing. It belongs to this
     * instance, so the states are lost when the object is discarded and are not shared with other
     * instances.
     */
    private SparseIntArray actionStateMap = new SparseIntArray();
    @Override
    public void uploadPlayHistory(boolean isNeedTimer) {
        if (MagiRain.interceptMethod(this, new Object[]{isNeedTimer}, "com/baidu/calranex/base/businessimpl/UserCenterImpl",
                "uploadPlayHistory", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {
            // isNeedTimer is forwarded unchanged, and this class adds no timing of its own.
            HistoryManager.getInstance().uploadPlayHistory(isNeedTimer);
        }
    }

    @Override
    public void init() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/UserCenterImpl", "init",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            HistoryManager.getInstance().init();
        }
    }

    @Override
    public void onDestory() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/businessimpl/UserCenterImpl",
                "onDestory", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            HistoryManager.getInstance().destroy();
        }
    }

    @Override
    public void onAction(int moduleId, int actionState) {
        if (MagiRain.interceptMethod(this, new Object[]{moduleId, actionState}, "com/baidu/calranex/base/businessimpl/UserCenterImpl",
                "onAction", "V", "II")) {
            MagiRain.doElseIfBody();
        } else {
            // put overwrites any earlier state for the same module, so only the latest call
            // counts: onAction(3, 1) followed by onAction(3, 2) leaves 2.
            actionStateMap.put(moduleId, actionState);
        }
    }

    @Override
    public int getActionState(int moduleId) {
        // An unknown or deleted module id yields 0, SparseIntArray's default, so a caller cannot
        // tell a stored 0 from a missing entry.
        return MagiRain.interceptMethod(this, new Object[]{moduleId},
                "com/baidu/calranex/base/businessimpl/UserCenterImpl", "getActionState", "I", "I")
                ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : actionStateMap.get(moduleId);
    }

    @Override
    public void delAction(int moduleId) {
        if (MagiRain.interceptMethod(this, new Object[]{moduleId}, "com/baidu/calranex/base/businessimpl/UserCenterImpl",
                "delAction", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            // Deleting an id that was never set does nothing, and afterwards getActionState
            // returns 0 for it.
            actionStateMap.delete(moduleId);
        }
    }
}
