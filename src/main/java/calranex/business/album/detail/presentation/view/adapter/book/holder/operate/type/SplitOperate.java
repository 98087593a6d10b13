/*
 * Chooses the operation for an audio under the Split type with a three-way branch. A paid book
 * detail goes to DownloadOperate, and a trial audio goes to TrailOperate, which also downloads.
 * All other audios go to SplitUnTrailOperate, which decides per audio between download and lock,
 * so unlike OnceOperate an unpaid book can still unlock single paid audios.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.type;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real.DownloadOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real.SplitUnTrailOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real.TrailOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;

import com.baidu.magirain.method.MagiRain;

public class SplitOperate implements OperateProvider {
    /**
     * Holds the delegate chosen by the latest call only.
     */
    OperateProvider delegate;

    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/type/SplitOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // This is evaluated first, so isTrial() and the audio's hadPaid() are read only when the
        // detail is unpaid.
        if (detailData.hadPaid()) {
            delegate = new DownloadOperate();
        } else if (bookAudio.isTrial()) {
            delegate = new TrailOperate();
        } else {
            // Example: with the detail unpaid and an audio that is neither a trial nor paid,
            // SplitUnTrailOperate picks LockOperate and the result is OPERATE_LOCK. If that audio
            // were paid and canDownload() were true, the result would be OPERATE_DOWNLOAD.
            delegate = new SplitUnTrailOperate();
        }
        return delegate.getOperate(detailData, bookAudio);
    }
}
