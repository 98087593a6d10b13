/*
 * Decides whether an incoming push message should be acted on, using a local store to drop
 * duplicates. getMsgModel turns a JSON string into a MsgModel, and updateMsg checks that model
 * against the store, saves it when it is new and prunes rows by the current time. Every method is
 * synchronized, so calls through the shared instance run one at a time, and each call opens its
 * own DataHelper. Each method first passes its call to MagiRain.interceptMethod and, when that
 * returns true, returns MagiRain's result instead of running its own body.
 */
package service.push.msgduprv.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import service.push.MagiHandsManager;
import service.push.msgduprv.db.helper.DataHelper;
import service.push.msgduprv.model.MsgModel;

public class MsgManager {

    private static MsgManager instance;
    public static MsgManager getInstance() {
        if (MagiRain.interceptMethod(null, new Object[]{
        }, "service/push/msgduprv/manager/MsgManager", "getInstance", "Lservice/push/msgduprv/manager/MsgManager;", "")) {
            return (MsgManager) MagiRain.doReturnElseIfBody();
        }
        // The instance is created lazily under a lock on the class, so concurrent first calls
        // still end up sharing one object.
        synchronized (MsgManager.class) {
            if (instance == null) {
                instance = new MsgManager();
            }
        }
        return instance;
    }

    /**
     * Returns true when the message should be handled. Null arguments, an expired model or any
     * exception give false. A msgid on MagiHandsManager's write list is saved and gives true
     * without the duplicate check. Otherwise the result is true only when no stored row has the
     * same title and content, and then the model is saved; a second message with identical title
     * and content returns false.
     */
    public synchronized boolean updateMsg(Context context, MsgModel model) {
        if (MagiRain.interceptMethod(this, new Object[]{context, model}, "service/push/msgduprv/manager/MsgManager", "updateMsg", "Z", "Landroid/content/Context;Lservice/push/msgduprv/model/MsgModel;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        boolean exist = false;
        if (model == null)
            return exist;
        if (context == null)
            return exist;
        try {
            if (model.isOvertime()) {
                return exist;
            }
            DataHelper mDataHelper = new DataHelper(context.getApplicationContext());
            if (mDataHelper != null) {
                // Write-list ids skip the title/content comparison, so a listed message is saved
                // and reported again even if an identical one was seen before.
                if (MagiHandsManager.getInstance().getWriteList() != null && MagiHandsManager.getInstance().getWriteList().contains(model.getMsgid())) {
                    mDataHelper.saveMsgInfo(model);
                    // Rows are pruned against the current time on both the write-list path and the
                    // normal path, after saving and before closing.
                    mDataHelper.delMsgInfoByTime(new Date());
                    mDataHelper.close();
                    return true;
                }

                // Duplicates are matched on title plus content, not on msgid, so two messages with
                // different ids but the same text count as one.
                if (!mDataHelper.haveMsgInfo(model.getTitle(), model.getContent())) {
                    exist = true;
                    mDataHelper.saveMsgInfo(model);
                }
                mDataHelper.delMsgInfoByTime(new Date());
                mDataHelper.close();
            }
        } catch (Exception e) {
            return false;
        }
        return exist;
    }

    public synchronized void getList(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "service/push/msgduprv/manager/MsgManager", "getList", "V", "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
        }
        else {
            DataHelper mDataHelper = new DataHelper(context.getApplicationContext());
            for (MsgModel model : mDataHelper.getMsgList()) {
            }
            mDataHelper.close();
        }
    }

    /**
     * Returns null for a null or empty string and for any failure while parsing, so callers only
     * need a null check.
     */
    public synchronized MsgModel getMsgModel(String json) {
        if (MagiRain.interceptMethod(this, new Object[]{json}, "service/push/msgduprv/manager/MsgManager", "getMsgModel", "Lservice/push/msgduprv/model/MsgModel;", "Ljava/lang/String;")) {
            return (MsgModel) MagiRain.doReturnElseIfBody();
        }
        if(TextUtils.isEmpty(json)){
            return null;
        }
        MsgModel model = null;
        try {
            JSONObject jsonobj = new JSONObject(json);
            model = new MsgModel();
            model.parseJson(jsonobj);
        }
        catch (JSONException e) {
            e.printStackTrace();
            model = null;
        }
        catch (Exception e) {
            model = null;
        }
        return model;
    }

}
