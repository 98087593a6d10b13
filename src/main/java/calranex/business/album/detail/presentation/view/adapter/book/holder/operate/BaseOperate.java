/*
 * Picks a pricing strategy for a book and hands the real lookup to it. getOperate maps
 * BookDetail.getPriceType() to a FreeOperate (0), OnceOperate (2) or SplitOperate (1 or 3), stores
 * it in delegate and returns that strategy's result for the same book and audio.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.type.FreeOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.type.OnceOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.type.SplitOperate;

import com.baidu.magirain.method.MagiRain;

/**
 * 定位付费类型
 */
public class BaseOperate implements OperateProvider {

    /**
     * The chosen strategy stays in this field between calls. A price type outside 0 to 3 leaves it
     * unchanged, so the last strategy picked is reused, or null is returned if none was ever
     * picked.
     */
    OperateProvider delegate;

    @Override
    public OperateEnum getOperate(BookDetail bookDetail, BookAudio bookAudio) {
        if (MagiRain.interceptMethod(this, new Object[]{bookDetail, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/BaseOperate", "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // 按付费类型选择具体的处理
        switch (bookDetail.getPriceType()) {
            case 0:
                delegate = new FreeOperate();
                break;
            case 2:
                delegate = new OnceOperate();
                break;
            case 3:
            case 1:
                delegate = new SplitOperate();
                break;
        }
        return delegate != null ? delegate.getOperate(bookDetail, bookAudio) : null;
    }
}
