package calranex.baidu.commentbusiness.comment.presentation.view.callback;

import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

/**
 * Reports the outcome of sending a comment: the status on success, or the exception on failure.
 */
public interface CommentSendCallback {
    /**
     * 发评成功
     *
     * @param commentStatus commentStatus
     */
    void onSendComment(CommentStatus commentStatus);

    /**
     * 发评失败
     *
     * @param e e
     */
    void onSendFail(Exception e);
}
