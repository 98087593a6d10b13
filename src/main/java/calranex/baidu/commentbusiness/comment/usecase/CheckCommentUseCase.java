/*
 * Adapts the document check to the UseCase framework. executeUseCase passes the request's docId to
 * the wrapper and hands the outcome to the base class's callback: a status becomes a CheckResult,
 * and an exception is forwarded as is.
 */
package calranex.baidu.commentbusiness.comment.usecase;

import calranex.baidu.commentbusiness.comment.data.source.CommentDataSource;
import calranex.baidu.commentbusiness.comment.data.source.CommentDataSourceWrapper;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import service.frame.executor.UseCase;

public class CheckCommentUseCase extends UseCase<CheckCommentUseCase.CheckParams, CheckCommentUseCase.CheckResult> {

    private CommentDataSourceWrapper repository;

    public CheckCommentUseCase(CommentDataSourceWrapper repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(final CheckParams params) {
        // params is dereferenced directly, so a null CheckParams throws before any request. A null
        // docId is passed through for the data source to handle.
        repository.checkComment(params.docId, new CommentDataSource.DataStatusCallback() {

            @Override
            public void onSuccess(CommentStatus status) {
                // CheckResult has no constructor taking the status, so status is assigned after
                // creation.
                CheckResult result = new CheckResult();
                result.status = status;
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class CheckParams implements RequestValues {

        public String docId;

        public CheckParams(String docId) {
            this.docId = docId;
        }
    }

    public static final class CheckResult implements ResponseValue {

        public CommentStatus status;
    }
}
