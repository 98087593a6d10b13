/*
 * Resolves the unpaid, non-trial audios that SplitOperate routes here by checking whether that
 * single audio has been paid. Paid audios go on to DownloadOperate's canDownload() test, and all
 * others get the lock.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;

import com.baidu.magirain.method.MagiRain;

public class SplitUnTrailOperate implements OperateProvider {
    /**
     * Overwritten on each call with the chosen branch's provider, so it reflects only the last
     * decision.
     */
    OperateProvider delegate;

    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/real/SplitUnTrailOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // Example: with the detail unpaid, a paid audio and canDownload() true, the call goes
        // through DownloadOperate and returns OPERATE_DOWNLOAD; the same audio unpaid gives
        // OPERATE_LOCK. A null bookAudio throws NullPointerException here.
        if (bookAudio.hadPaid()) {
            delegate = new DownloadOperate();
        } else {
            delegate = new LockOperate();
        }
        return delegate.getOperate(detailData, bookAudio);

    }
}
