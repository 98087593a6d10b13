/*
 * Adapts paged comment loading to the UseCase framework. The parameters object carries the
 * document id and the page position, and executeUseCase hands them to the wrapper. A loaded
 * CommentListEntity is wrapped in a ListCommentsResult for the base class's callback, while errors
 * pass through unchanged.
 */
package calranex.baidu.commentbusiness.comment.usecase;

import calranex.baidu.commentbusiness.comment.data.source.CommentDataSource;
import calranex.baidu.commentbusiness.comment.data.source.CommentDataSourceWrapper;
import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import service.frame.executor.UseCase;

public class ListCommentsUseCase extends UseCase<ListCommentsUseCase.ListCommentsParams, ListCommentsUseCase.ListCommentsResult> {

    private CommentDataSourceWrapper repository;

    public ListCommentsUseCase(CommentDataSourceWrapper repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(final ListCommentsParams params) {
        // Page number and size are forwarded without validation, so their allowed range and
        // whether counting starts at 0 or 1 are decided by the data source.
        repository.getComments(params.docId, params.pageNumber, params.pageSize, new CommentDataSource.DataListCallback() {

            @Override
            public void onSuccess(CommentListEntity entity) {
                ListCommentsResult result = new ListCommentsResult(entity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class ListCommentsParams implements RequestValues {

        public int pageNumber;
        public int pageSize;
        public String docId;

        /**
         * The argument order, docId first, differs from the field order. Swapping pageNumber and
         * pageSize compiles without warning because both are int.
         */
        public ListCommentsParams(String docId, int pageNumber, int pageSize) {
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            this.docId = docId;
        }
    }

    public static final class ListCommentsResult implements ResponseValue {

        public CommentListEntity entity;

        public ListCommentsResult(CommentListEntity entity) {
            this.entity = entity;
        }
    }
}
