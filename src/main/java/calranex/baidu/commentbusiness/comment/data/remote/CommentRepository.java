/*
 * Declares the asynchronous contract for loading one page of comments for a document, sending a
 * comment and running a status check on a document; results never come back as return values, only
 * through one of the two callback types.
 */
package calranex.baidu.commentbusiness.comment.data.remote;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

public interface CommentRepository {

    void getComments(String docId, int pageNumber, int pageSize, CommentListCallback callback);

    void sendComment(String docId, String content, SendStatusCallback callback);

    void checkComment(String docId, SendStatusCallback callback);

    interface CommentListCallback {
        void onSuccess(CommentListEntity entity);

        void onError(Exception e);
    }

    interface SendStatusCallback {
        void onSuccess(CommentStatus status);

        void onError(Exception e);
    }
}
