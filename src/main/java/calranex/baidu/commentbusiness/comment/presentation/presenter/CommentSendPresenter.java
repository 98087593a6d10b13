/*
 * Validates a comment and, if it passes, sends it through SendCommentUseCase, reporting to a
 * CommentSendCallback. The checks run in a fixed order: document id, content, network, then login.
 * The first check that fails reports its CommentStatus synchronously and no request is made. Only
 * when all checks pass does the use case run. Its status passes through a background thread to the
 * UI thread, while errors go straight to onSendFail.
 */
package calranex.baidu.commentbusiness.comment.presentation.presenter;

import android.text.TextUtils;

import calranex.baidu.commentbusiness.comment.usecase.CheckCommentUseCase;
import calranex.baidu.commentbusiness.comment.usecase.SendCommentUseCase;
import calranex.baidu.commentbusiness.comment.presentation.view.callback.CommentSendCallback;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.passport.utils.PassportManager;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;

/**
 * 负责发送评论工作
 */

public class CommentSendPresenter {

    private final UseCaseHandler requester;
    private final CommentSendCallback view;


    public SendCommentUseCase sendUseCase;// 发送评论
    public CheckCommentUseCase checkUseCase;//敏感词检查


    public CommentSendPresenter(CommentSendCallback view, UseCaseHandler requester, CheckCommentUseCase checkUseCase, SendCommentUseCase sendUseCase) {
        this.requester = requester;
        this.view = view;
        this.sendUseCase = sendUseCase;
        this.checkUseCase = checkUseCase;
    }


    /**
     * 发送评论
     */
    public void sendComment(String content, String docId) {
        // Order matters here. If both docId and content are empty, EMPTY_DOC_ID is reported and
        // EMPTY_CONTENT is not.
        if (TextUtils.isEmpty(docId)) {
            view.onSendComment(CommentStatus.EMPTY_DOC_ID);
        } else if (TextUtils.isEmpty(content)) {
            view.onSendComment(CommentStatus.EMPTY_CONTENT);

        } else if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application)) {
            // The network is checked before login, so an offline user who is logged out gets
            // INAVAILABLE_NET and is not sent to the login page.
            view.onSendComment(CommentStatus.INAVAILABLE_NET);
        } else if (!PassportManager.getInstance().isLogin()) {
            // The login page is requested before NOT_LOGIN is reported. The comment is not kept,
            // so it has to be sent again after login.
            PassportManager.getInstance().gotoLoginPage(null);//没有登录，跳转到登录界面
            view.onSendComment(CommentStatus.NOT_LOGIN);
        } else {
            requester.execute(sendUseCase, new SendCommentUseCase.SendCommentParams(docId, content),
                    new UseCase.ResponseCallback<SendCommentUseCase.SendCommentResult>() {
                        @Override
                        public void onSuccess(final SendCommentUseCase.SendCommentResult result) {
                            // 回调拿到最终数据，在【其他】线程计算数据
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // 计算完成后，在【UI】线程更新界面
                                    ThreadUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The send status is forwarded as is. The same
                                            // onSendComment callback therefore carries both the
                                            // server's outcome and the local validation statuses
                                            // above.
                                            view.onSendComment(result.status);
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            view.onSendFail(e);
                        }
                    });
        }

    }
}
