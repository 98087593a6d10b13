/*
 * Loads pages of a document's comments and runs the sensitive-word check, both through the
 * UseCaseHandler, and reports to a CommentViewCallback. On a successful load, it first records the
 * total count on a background thread through ThreadUtils.execute. Only after that does it post the
 * page to the UI thread, so totalCount is already updated when the view receives the data.
 * checkComment uses the same config switch as CommentCheckPresenter, but passes through a
 * background thread before posting. Error callbacks go to the view with no thread switch.
 */
package calranex.baidu.commentbusiness.comment.presentation.presenter;

import calranex.baidu.commentbusiness.comment.usecase.CheckCommentUseCase;
import calranex.baidu.commentbusiness.comment.usecase.ListCommentsUseCase;
import calranex.baidu.commentbusiness.comment.presentation.view.callback.CommentViewCallback;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ThreadUtils;

public class CommentListPresenter {

    private final UseCaseHandler requester;
    private CommentViewCallback view;

    /**
     * Stays -1 until the first successful load. After that it holds comment_count from the latest
     * response.
     */
    public int totalCount = -1;

    public final ListCommentsUseCase listUseCase;// 列表界面
    public CheckCommentUseCase checkUseCase;


    public CommentListPresenter(CommentViewCallback view, CheckCommentUseCase checkUseCase, UseCaseHandler requester, ListCommentsUseCase listUseCase) {
        this.requester = requester;
        this.view = view;
        this.listUseCase = listUseCase;
        this.checkUseCase = checkUseCase;
    }


    /**
     * 加载界面列表
     */
    public void loadList(String docId, int pageNumber, int pageSize, final boolean isRefresh) {
        // Page numbers are 1-based and are turned into an item offset. For example, pageNumber 3
        // with pageSize 20 gives (3-1)*20 = 40. pageNumber must be at least 1 to keep the offset
        // non-negative.
        requester.execute(listUseCase, new ListCommentsUseCase.ListCommentsParams(docId, (pageNumber-1)*pageSize, pageSize),
                new UseCase.ResponseCallback<ListCommentsUseCase.ListCommentsResult>() {
                    @Override
                    public void onSuccess(final ListCommentsUseCase.ListCommentsResult result) {
                        // 回调拿到最终数据，在【其他】线程计算数据
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A successful result must carry mData. Setting totalCount before
                                // the UI post lets onLoadList read the new total.
                                totalCount = result.entity.mData.commentCount;

                                // 计算完成后，在【UI】线程更新界面
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // isRefresh is only forwarded. The presenter keeps no list
                                        // of its own, so the view handles how the page is merged.
                                        view.onLoadList(result.entity.mData, isRefresh);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onLoadListFailed(e);
                    }
                });
    }


    /**
     * 检查评论敏感词
     */
    public void checkComment(String content) {
        // The switch is read on each call. When it is off, the comment is approved synchronously
        // without any request.
        boolean openCheck = ServiceTransfer.getInstance().getConfig().getBoolean(ApplicationHolder.getInstance().application, "calranexCommonConfig","is_open_comment_check", false);//评论输入是否进行敏感词检查
        if (!openCheck) {
            view.onCheckOk(CommentStatus.SEND_SUCCESS);
        } else {
            requester.execute(checkUseCase, new CheckCommentUseCase.CheckParams(content),
                    new UseCase.ResponseCallback<CheckCommentUseCase.CheckResult>() {
                        @Override
                        public void onSuccess(final CheckCommentUseCase.CheckResult result) {
                            // 回调拿到最终数据，在【其他】线程计算数据
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // 计算完成后，在【UI】线程更新界面
                                    ThreadUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Any status from the check is delivered through
                                            // onCheckOk, including ones that reject the content.
                                            view.onCheckOk(result.status);
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            view.onCheckFail(e);
                        }
                    });
        }


    }

}
