/*
 * Holder for a row that carries no data: it looks up no views and keeps no fields, and its
 * bindData only offers the call to the MagiRain hook.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;

import android.content.Context;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

public class BookLineViewHolder extends BookViewHolder {
    public BookLineViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void bindData(BookSplitDetail bookSplitDetail, ItemCLickListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{bookSplitDetail, listener},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/BookLineViewHolder", "bindData",
                "V",
                "Laiting/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail;Laiting/business/album/detail/presentation/view/adapter/book/listener/ItemCLickListener;")) {
            // No return follows doElseIfBody, yet nothing comes after the check, so whether the
            // hook takes the call or not, nothing is bound.
            MagiRain.doElseIfBody();
        }
    }
}
