/*
 * Entry provider for the Free type. It makes no payment or trial checks and sends every audio to
 * DownloadOperate, which returns OPERATE_DOWNLOAD or OPERATE_NO from the detail's canDownload()
 * flag.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.type;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real.DownloadOperate;

import com.baidu.magirain.method.MagiRain;

public class FreeOperate implements OperateProvider {
    /**
     * Reassigned on each call; it keeps only the last delegate and holds no state between calls.
     */
    OperateProvider delegate;

    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/type/FreeOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // This is the same chain TrailOperate uses, but it is reached without any paid or trial
        // test, so a null bookAudio does not fail on this path.
        delegate = new DownloadOperate();
        return delegate.getOperate(detailData, bookAudio);
    }
}
