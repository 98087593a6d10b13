/*
 * Data-usage reminder contract: init and onDestory bracket its use, and showFlowRemind reports the
 * user's choice through onConfirm or onCancel.
 */
package business.interfaces;

import android.content.Context;

import java.io.Serializable;

public interface IFlowRemind extends Serializable {

    void init(Context context);

    void onDestory(Context context);

    boolean isAllowFlowRemind();

    void showFlowRemind(Context context, FlowRemindListener flowRemindListener);

    interface FlowRemindListener {

        void onConfirm();

        void onCancel();
    }
}
