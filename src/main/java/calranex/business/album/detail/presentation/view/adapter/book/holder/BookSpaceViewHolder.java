/*
 * Holder for a spacer row: the constructor only hands the context and view to BookViewHolder and
 * keeps no views of its own, so the row shows its inflated layout unchanged.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;

import android.content.Context;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

public class BookSpaceViewHolder extends BookViewHolder {
    public BookSpaceViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void bindData(BookSplitDetail bookSplitDetail, ItemCLickListener listener) {
        // The detail and listener are only passed to the MagiRain hook. Whether the hook takes the
        // call or not, nothing is bound and no click is wired.
        if (MagiRain.interceptMethod(this, new Object[]{bookSplitDetail, listener},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/BookSpaceViewHolder", "bindData",
                "V",
                "Laiting/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail;Laiting/business/album/detail/presentation/view/adapter/book/listener/ItemCLickListener;")) {
            MagiRain.doElseIfBody();
        }
    }
}
