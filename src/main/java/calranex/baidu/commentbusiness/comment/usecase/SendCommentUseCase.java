/*
 * Adapts comment sending to the UseCase framework. executeUseCase passes the document id and text
 * to the wrapper and turns the reported CommentStatus into a SendCommentResult for the base
 * class's callback. Exceptions are forwarded unchanged.
 */
package calranex.baidu.commentbusiness.comment.usecase;

import calranex.baidu.commentbusiness.comment.data.source.CommentDataSource;
import calranex.baidu.commentbusiness.comment.data.source.CommentDataSourceWrapper;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import service.frame.executor.UseCase;

public class SendCommentUseCase extends UseCase<SendCommentUseCase.SendCommentParams, SendCommentUseCase.SendCommentResult> {

    private CommentDataSourceWrapper repository;

    public SendCommentUseCase(CommentDataSourceWrapper repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(SendCommentParams params) {

        // onSuccess only means a status came back. The result carries whichever CommentStatus the
        // source reported, so callers must read status rather than treat success as an accepted
        // comment.
        repository.sendComment(params.docId, params.content, new CommentDataSource.DataStatusCallback() {

            @Override
            public void onSuccess(CommentStatus status) {
                SendCommentResult result = new SendCommentResult(status);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class SendCommentParams implements RequestValues {

        public String docId;

        public String content;

        /**
         * Neither value is checked here, so empty or overlong content is left to the data source
         * or server to reject.
         */
        public SendCommentParams(String docId, String content) {
            this.docId = docId;
            this.content = content;
        }
    }

    public static final class SendCommentResult implements ResponseValue {

        public CommentStatus status;

        public SendCommentResult(CommentStatus status) {
            this.status = status;
        }
    }
}
