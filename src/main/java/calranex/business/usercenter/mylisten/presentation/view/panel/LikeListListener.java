/*
 * Callback for the liked list: receives the play-history entries, or the exception if loading
 * failed.
 */
package calranex.business.usercenter.mylisten.presentation.view.panel;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import java.util.List;

public interface LikeListListener {

     void    onLoadMyLikeList(List<PlayHistoryEntity.DataEntity.ListEntity> data);
     void    onLoadMyLikeListFailed(Exception e);
}
