/*
 * Declares the same three asynchronous operations as the repository contract: loading a page of
 * comments, sending a comment and checking a document. It has separate callback types for a list
 * result and for a CommentStatus result.
 */
package calranex.baidu.commentbusiness.comment.data.source;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

public interface CommentDataSource {

    void getComments(String docId, int pageNumber, int pageSize, DataListCallback callback);

    void sendComment(String docId, String content, DataStatusCallback callback);

    void checkComment(String docId, DataStatusCallback callback);

    interface DataListCallback {
        void onSuccess(CommentListEntity entity);

        void onError(Exception e);
    }

    interface DataStatusCallback {
        void onSuccess(CommentStatus status);

        void onError(Exception e);
    }
}
