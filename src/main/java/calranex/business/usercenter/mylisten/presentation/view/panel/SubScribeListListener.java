/*
 * Callback for the subscription list, which reuses the play-history entry type; it gets the
 * entries or the load failure.
 */
package calranex.business.usercenter.mylisten.presentation.view.panel;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import java.util.List;

public interface SubScribeListListener {

     void    onLoadMySubScribeList(List<PlayHistoryEntity.DataEntity.ListEntity> data);
     void    onLoadMySubScribeFailed(Exception e);
}
