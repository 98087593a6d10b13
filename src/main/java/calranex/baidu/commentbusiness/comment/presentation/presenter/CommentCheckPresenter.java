/*
 * Decides whether a comment may be sent as far as sensitive words go, and reports the result to a
 * CommentCheckCallback. If the is_open_comment_check switch in calranexCommonConfig is off (it
 * defaults to false), the comment is approved at once with SEND_SUCCESS on the calling thread.
 * Otherwise CheckCommentUseCase runs through the UseCaseHandler, and its status is posted to the
 * UI thread.
 */
package calranex.baidu.commentbusiness.comment.presentation.presenter;

import calranex.baidu.commentbusiness.comment.usecase.CheckCommentUseCase;
import calranex.baidu.commentbusiness.comment.presentation.view.callback.CommentCheckCallback;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ThreadUtils;

/**
 * 提供评论的敏感字过滤服务
 */

public class CommentCheckPresenter {

    private final UseCaseHandler requester;
    private final CommentCheckCallback view;


    public CheckCommentUseCase checkUseCase;//敏感词检查

    public CommentCheckPresenter(CommentCheckCallback view, UseCaseHandler requester, CheckCommentUseCase checkUseCase) {
        this.requester = requester;
        this.view = view;
        this.checkUseCase = checkUseCase;
    }


    public void checkComment(String content) {
        // The switch is read on every call, so a config change affects the next check without
        // rebuilding the presenter.
        boolean openCheck = ServiceTransfer.getInstance().getConfig().getBoolean(ApplicationHolder.getInstance().application, "calranexCommonConfig","is_open_comment_check", false);//评论输入是否进行敏感词检查

        if (!openCheck) {
            view.onCheckOk(CommentStatus.SEND_SUCCESS);
        } else {
            requester.execute(checkUseCase, new CheckCommentUseCase.CheckParams(content),
                    new UseCase.ResponseCallback<CheckCommentUseCase.CheckResult>() {
                        @Override
                        public void onSuccess(final CheckCommentUseCase.CheckResult result) {
                            // 回调拿到最终数据，在【UI】线程更新界面
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    // onCheckOk receives whatever status the check returns, so the
                                    // view must inspect it instead of treating the call as
                                    // approval.
                                    view.onCheckOk(result.status);
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            // Errors are not posted through ThreadUtils. onCheckFail runs on
                            // whichever thread the handler reports errors on.
                            view.onCheckFail(e);
                        }
                    });
        }
    }

}
