/*
 * Always reports the lock operation for an audio row, and is the final answer for the unpaid,
 * non-trial audios that OnceUnTrailOperate and SplitUnTrailOperate send here.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateProvider;

import com.baidu.magirain.method.MagiRain;

public class LockOperate implements OperateProvider {
    @Override
    public OperateEnum getOperate(BookDetail detailData, BookAudio bookAudio) {
        // Hotfix hook: a patch may supply the result instead
        if (MagiRain.interceptMethod(this, new Object[]{detailData, bookAudio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/real/LockOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            return (OperateEnum) MagiRain.doReturnElseIfBody();
        }
        // Neither argument is read, so a null detailData or bookAudio causes no error on this
        // path; only a hook result can change the answer.
        return OperateEnum.OPERATE_LOCK;
    }
}
