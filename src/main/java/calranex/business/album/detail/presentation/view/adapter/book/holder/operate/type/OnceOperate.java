/*
 * Chooses the operation for an audio under the Once type. A paid book detail or a trial audio
 * leads to DownloadOperate; anything else goes to OnceUnTrailOperate, which always locks. Payment
 * is judged only on the book detail, because the audio's own hadPaid() is never read anywhere in
 * this chain.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.type;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real.DownloadOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real.OnceUnTrailOperate;

import com.baidu.magirain.method.MagiRain;

public class OnceOperate implements OperateProvider {
    /**
     * Set by whichever branch runs and overwritten on the next call.
     */
    OperateProvider delegate;

    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/type/OnceOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // Because this check runs first, bookAudio is never dereferenced when the detail is paid,
        // so a null audio only fails on the later branches.
        if (detailData.hadPaid()) {
            delegate = new DownloadOperate();
        } else if (bookAudio.isTrial()) {
            delegate = new DownloadOperate();
        } else {
            // Example: with the detail unpaid and an audio that is not a trial, OnceUnTrailOperate
            // returns OPERATE_LOCK.
            delegate = new OnceUnTrailOperate();
        }
        return delegate.getOperate(detailData, bookAudio);
    }
}
