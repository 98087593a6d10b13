/*
 * Adapts the IDoingsManager interface to the SendBookActivityManager singleton. Each of the three
 * methods first calls MagiRain.interceptMethod with the receiver, the boxed arguments, a class
 * path, the method name, and JVM return and parameter descriptors. When that returns true,
 * MagiRain.doElseIfBody runs instead and the singleton is never reached. Otherwise every argument,
 * callback included, is handed over unchanged, so any outcome reaches the caller only through the
 * supplied callback.
 */
package com.baidu.calranex.base.businessimpl;

import calranex.business.doings.manager.SendBookActivityManager;

import business.interfaces.IDoingsManager;

import com.baidu.magirain.method.MagiRain;

public class DoingsManagerImpl implements IDoingsManager {

    @Override
    public void receiveDiversionBook(String appid, String aituserid, String ubcflow, String callback, IDoingsManager.DiversionBookCallback back) {
        if (MagiRain.interceptMethod(this, new Object[]{appid, aituserid, ubcflow, callback, back}, "com/baidu/calranex/base/businessimpl/DoingsManagerImpl", "receiveDiversionBook", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lbusiness/interfaces/IDoingsManager$DiversionBookCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            SendBookActivityManager.getInstance().receiveDiversionBook(appid, aituserid, ubcflow, callback, back);
        }
    }

    @Override
    public void receiveHuoDongBook(int isvip, String ubdflow, String callback, String subflow, IDoingsManager.HuoDongBookCallback back) {
        if (MagiRain.interceptMethod(this, new Object[]{isvip, ubdflow, callback, subflow, back}, "com/baidu/calranex/base/businessimpl/DoingsManagerImpl", "receiveHuoDongBook", "V", "ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lbusiness/interfaces/IDoingsManager$HuoDongBookCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            SendBookActivityManager.getInstance().receiveHuoDongBook(isvip, ubdflow, callback, subflow, back);
        }
    }

    @Override
    public void transferBook(IDoingsManager.TransferCallback back) {
        if (MagiRain.interceptMethod(this, new Object[]{back}, "com/baidu/calranex/base/businessimpl/DoingsManagerImpl", "transferBook", "V", "Lbusiness/interfaces/IDoingsManager$TransferCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only the callback is forwarded; no identifiers travel with a transfer request.
            SendBookActivityManager.getInstance().transferBook(back);
        }
    }
}
