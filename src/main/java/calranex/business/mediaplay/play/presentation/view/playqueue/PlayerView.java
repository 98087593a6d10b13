/*
 * Callbacks the player screen implements, on top of the swipe gesture handling it inherits from
 * ISwipeGestureListener. They cover audio info, the play button, like and subscribe results, play
 * list loading, the recognition entry switch and loading indicators.
 */
package calranex.business.mediaplay.play.presentation.view.playqueue;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import uniform.custom.bean.AudioEntity;
import uniform.custom.widget.gesture.ISwipeGestureListener;

public interface PlayerView extends ISwipeGestureListener {
    void updateAudioInfo();
    void updatePlayButtonState(boolean isPlay);
    void updateLikeStateOk(boolean like);
    void updateLikeStateFail(String msg);
    void updateSubscribeStateOk(boolean isSubscribe, boolean fromUser);
    void updateSubscribeStateFail(Exception ex);
    void getPlayListResultOk(PlayQueueListEntity result, AudioEntity audio);
    void getPlayListResultFail();
    void setRecogEntrySwitch(boolean checked);
    void showLoading();
    void hideLoadingDialog();
    void showLoadingDialog();
}
