/*
 * User-center contract that tracks actions by the ACTION_ codes: onAction records an action with a
 * wait value, getActionState reads its state and delAction removes it.
 */
package business.interfaces;

import java.io.Serializable;

public interface IUserCenter extends Serializable {
    int ACTION_SUBSCRIBE = 1;
    int ACTION_LIKE = 2;
    int ACTION_PLAY = 3;
    int ACTION_PAYMENT_UPDATE_SUBSCRIBE = 4;
    int ACTION_PAYMENT_UPDATE_LIKE = 5;
    int ACTION_PAYMENT_UPDATE_HISTORY = 6;
    int ACTION_PAYMENT_CLOSE = 7;

    void init();

    void onDestory();

    void onAction(int action,int wait);

    void uploadPlayHistory(boolean single);

    int getActionState(int action);

    void delAction(int action);
}
