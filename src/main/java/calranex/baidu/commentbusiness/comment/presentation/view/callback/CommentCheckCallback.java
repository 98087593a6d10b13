package calranex.baidu.commentbusiness.comment.presentation.view.callback;

import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

/**
 * Description: 发送评论时检查用户是否达到发评条件
 */
public interface CommentCheckCallback {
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
