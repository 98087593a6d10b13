package calranex.baidu.commentbusiness.comment.presentation.view.callback;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

/**
 * Description: 评论View回调
 */
public interface CommentViewCallback {
    /**
     * 获取到评论列表数据
     *
     * @param dataEntity 评论数据
     * @param isCache    是否来自缓存
     */
    void onLoadList(CommentListEntity.DataEntity dataEntity, boolean isCache);

    /**
     * 获取评论列表失败
     *
     * @param e 失败异常
     */
    void onLoadListFailed(Exception e);

    /**
     * 通过检查
     *
     * @param commentStatus commentStatus
     */
    void onCheckOk(CommentStatus commentStatus);

    /**
     * 未通过检查
     *
     * @param e e
     */
    void onCheckFail(Exception e);
}
