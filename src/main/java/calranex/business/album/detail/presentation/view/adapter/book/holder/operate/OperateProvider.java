/*
 * Common contract for the pricing strategies: given a book detail and an audio, return an
 * OperateEnum.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;

public interface OperateProvider {

    OperateEnum getOperate(BookDetail bookDetail, BookAudio bookAudio);
}
