package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.book.BookDetail;

/**
 * Book detail callbacks: success gets the result, failure the exception.
 */
public interface  BookDetailView {

    /**
     * 获取书籍详情成功
     * @param bookDetail 回包结果
     */
    void onGetBookDetailSuccess(BookDetail bookDetail);

    /**
     * 获取书籍详情失败
     * @param e 异常
     */
    void onGetBookDetailFail(Exception e);
}
