/*
 * Adapts the remote CommentRepository to the CommentDataSource interface. Each of the three
 * methods passes its arguments to the repository unchanged. It then relays the success or error
 * from the repository's callback type to the matching data source callback. It keeps no state
 * besides the repository passed to the constructor. Results therefore arrive on whatever thread
 * the repository calls back on.
 */
package calranex.baidu.commentbusiness.comment.data.repository.impl;

import calranex.baidu.commentbusiness.comment.data.remote.CommentRepository;
import calranex.baidu.commentbusiness.comment.data.source.CommentDataSource;
import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

public class CommentRepositoryImpl implements CommentDataSource {

    private CommentRepository repository;

    public CommentRepositoryImpl(CommentRepository repository) {
        this.repository = repository;
    }

    @Override
    public void getComments(String docId, int pageNumber, int pageSize, final DataListCallback callback) {
        // The anonymous callback only converts callback types. The response object reaches the
        // caller as is, with no copy and no checks.
        repository.getComments(docId, pageNumber, pageSize, new CommentRepository.CommentListCallback() {
            @Override
            public void onSuccess(CommentListEntity response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void sendComment(String content, String replyId, final DataStatusCallback callback) {
        // A send reports a CommentStatus rather than an entity, so the caller has to branch on the
        // status value.
        repository.sendComment(content, replyId, new CommentRepository.SendStatusCallback() {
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
    public void checkComment(String content, final DataStatusCallback callback) {
        // A check reuses SendStatusCallback, so a sensitive-word check reports its outcome as a
        // CommentStatus, the same as a send does.
        repository.checkComment(content, new CommentRepository.SendStatusCallback() {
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
