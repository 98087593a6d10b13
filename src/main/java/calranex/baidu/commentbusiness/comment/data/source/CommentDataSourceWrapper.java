/*
 * Forwards each comment operation to the CommentDataSource given at construction. It wraps the
 * caller's callback in a new one that passes onSuccess and onError through unchanged. It adds no
 * checks, caching or thread switching, so results arrive on whatever thread the wrapped source
 * uses.
 */
package calranex.baidu.commentbusiness.comment.data.source;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

public class CommentDataSourceWrapper implements CommentDataSource {

    /**
     * Set only in the constructor. A null source makes every operation throw NullPointerException
     * on its first call.
     */
    private CommentDataSource dataSource;

    public CommentDataSourceWrapper(CommentDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void getComments(String docId, int pageNumber, int pageSize, final DataListCallback callback) {

        // The caller's callback is not null-checked, so a null one fails only when the wrapped
        // source reports a result.
        dataSource.getComments(docId, pageNumber, pageSize, new DataListCallback() {
            @Override
            public void onSuccess(CommentListEntity entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void sendComment(String docId, String content, final DataStatusCallback callback) {

        dataSource.sendComment(docId, content, new DataStatusCallback() {

            @Override
            public void onSuccess(CommentStatus status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void checkComment(String docId, final DataStatusCallback callback) {

        dataSource.checkComment(docId, new DataStatusCallback() {
            @Override
            public void onSuccess(CommentStatus status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
