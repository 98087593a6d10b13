/*
 * Builds the comment service chain, with RemoteCommentRepository inside CommentRepositoryImpl
 * inside CommentDataSourceWrapper, and the use cases that share it. The wrapper is cached through
 * a static WeakReference. Callers share one instance while any of them holds it, and a new chain
 * is built once it has been collected. Each use case getter returns a new use case around the
 * current shared service.
 */
package calranex.baidu.commentbusiness.comment.presentation.view;

import calranex.baidu.commentbusiness.comment.usecase.CheckCommentUseCase;
import calranex.baidu.commentbusiness.comment.usecase.ListCommentsUseCase;
import calranex.baidu.commentbusiness.comment.usecase.SendCommentUseCase;
import calranex.baidu.commentbusiness.comment.data.remote.RemoteCommentRepository;
import calranex.baidu.commentbusiness.comment.data.source.CommentDataSourceWrapper;
import calranex.baidu.commentbusiness.comment.data.repository.impl.CommentRepositoryImpl;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

/**
 * 注入生成各种相关服务所需的具体依赖实现
 */
public class CommentProvider {

    public static WeakReference<CommentDataSourceWrapper> cachedService;


    public static CommentDataSourceWrapper getCommentService() {
        // cachedService is null before the first call, and get() returns null once the wrapper has
        // been collected. Both cases fall through to building a new service.
        CommentDataSourceWrapper service = cachedService == null ? null : cachedService.get();
        if (service == null) {
            service = new CommentDataSourceWrapper(new CommentRepositoryImpl(new RemoteCommentRepository()));
            // The provider holds only a weak reference, so the use cases created from it are what
            // keep the service alive.
            cachedService = new WeakReference<>(service);
        }
        return service;
    }


    public static CheckCommentUseCase getCheckUseCase() {
        return new CheckCommentUseCase(getCommentService());
    }


    public static ListCommentsUseCase getListUseCase() {
        return new ListCommentsUseCase(getCommentService());
    }


    public static SendCommentUseCase getSendUseCase() {
        return new SendCommentUseCase(getCommentService());
    }


    public static UseCaseHandler getRequester() {
        return UseCaseHandler.getInstance();
    }

}
