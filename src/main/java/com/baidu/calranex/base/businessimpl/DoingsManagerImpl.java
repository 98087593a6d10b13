package com.baidu.calranex.base.businessimpl;

import calranex.business.doings.manager.SendBookActivityManager;

import business.interfaces.IDoingsManager;

import com.baidu.magirain.method.MagiRain;

public class DoingsManagerImpl implements IDoingsManager {

    @Override
    public void receiveDiversionBook(String appid, String aituserid, String ubcflow, String callback, IDoingsManager.ReceiveDiversionBookCallBack back) {
        if (MagiRain.interceptMethod(this, new Object[]{appid, aituserid, ubcflow, callback, back}, "com/baidu/calranex/base/businessimpl/DoingsManagerImpl", "receiveDiversionBook", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lbusiness/interfaces/IDoingsManager$ReceiveDiversionBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            SendBookActivityManager.getInstance().receiveDiversionBook(appid, aituserid, ubcflow, callback, back);
        }
    }

    @Override
    public void receiveHuoDongBook(int isvip, String ubdflow, String callback, String subflow, IDoingsManager.ReceiveHuoDongBookCallBack back) {
        if (MagiRain.interceptMethod(this, new Object[]{isvip, ubdflow, callback, subflow, back}, "com/baidu/calranex/base/businessimpl/DoingsManagerImpl", "receiveHuoDongBook", "V", "ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lbusiness/interfaces/IDoingsManager$ReceiveHuoDongBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            SendBookActivityManager.getInstance().receiveHuoDongBook(isvip, ubdflow, callback, subflow, back);
        }
    }

    @Override
    public void transferBook(IDoingsManager.TransferBookCallBack back) {
        if (MagiRain.interceptMethod(this, new Object[]{back}, "com/baidu/calranex/base/businessimpl/DoingsManagerImpl", "transferBook", "V", "Lbusiness/interfaces/IDoingsManager$TransferBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            SendBookActivityManager.getInstance().transferBook(back);
        }
    }
}
