/*
 * Handles the trial audios that SplitOperate routes here when the book detail is unpaid. It
 * forwards straight to DownloadOperate, so a trial audio's operation depends only on the detail's
 * canDownload() flag.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;

import com.baidu.magirain.method.MagiRain;

public class TrailOperate implements OperateProvider {
    /**
     * Replaced on every call; no state carries over from one call to the next.
     */
    OperateProvider delegate;

    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/real/TrailOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // bookAudio is passed along, but DownloadOperate ignores it, so a trial audio's own paid
        // flag plays no part in the result.
        delegate = new DownloadOperate();
        return delegate.getOperate(detailData, bookAudio);
    }
}
