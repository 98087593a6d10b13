/*
 * Decides whether a book audio row offers the download operation, using only the book detail's
 * download permission; several other providers here delegate to it as their last step.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;

import com.baidu.magirain.method.MagiRain;

public class DownloadOperate implements OperateProvider {
    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/real/DownloadOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            // When the interceptor claims the call, its value is cast to OperateEnum, so a patch
            // that returns any other type throws ClassCastException here.
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }

        // bookAudio is never read, so every audio of one book gets the same answer:
        // OPERATE_DOWNLOAD when canDownload() is true, otherwise OPERATE_NO. A null detailData
        // throws NullPointerException.
        return detailData.canDownload() ? OperateEnum.OPERATE_DOWNLOAD : OperateEnum.OPERATE_NO;
    }
}
