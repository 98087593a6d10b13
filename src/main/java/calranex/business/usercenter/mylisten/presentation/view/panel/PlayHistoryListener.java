/*
 * Callback for play history: delivers the loaded entries or the load failure, and requests a
 * refresh at an item position.
 */
package calranex.business.usercenter.mylisten.presentation.view.panel;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import java.util.List;

public interface PlayHistoryListener {

    void      onLoadPlayHistory(List<PlayHistoryEntity.DataEntity.ListEntity> datas);
    void      onLoadPlayHistoryFailed(Exception e);
    void      refreshPlayHistory(int itemPosition);
    
}
