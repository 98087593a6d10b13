/*
 * Handles the audios that OnceOperate routes here when the book detail is unpaid and the audio is
 * not a trial. It always forwards to LockOperate, so unlike SplitUnTrailOperate it never checks
 * the audio's own paid flag.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;

import com.baidu.magirain.method.MagiRain;

public class OnceUnTrailOperate implements OperateProvider {
    /**
     * Holds the provider chosen by the latest call; it is replaced on every call and read only
     * within that same call.
     */
    OperateProvider delegate;

    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/real/OnceUnTrailOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // A new LockOperate is created on each call, so the result is OPERATE_LOCK unless one of
        // the two hooks steps in.
        delegate = new LockOperate();
        return delegate.getOperate(detailData, bookAudio);
    }
}
