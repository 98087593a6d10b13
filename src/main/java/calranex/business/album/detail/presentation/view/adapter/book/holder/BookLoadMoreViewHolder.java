/*
 * Binds the "load more" row of the book detail list. bindData leaves the row's content untouched
 * and only wires a click on its inner layout to onDetailClick of the listener. The MagiRain hook
 * is asked first, both when binding and on each tap, and when it takes the call the local handling
 * is skipped.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookDetailItemClickListener;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.magirain.method.MagiRain;

public class BookLoadMoreViewHolder extends BookViewHolder {
    LinearLayout loadMoreLayout;
    public BookLoadMoreViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        // Only this inner layout receives the click listener, so taps on other parts of the row
        // are not handled by this holder.
        loadMoreLayout = itemView.findViewById(R.id.ll_item_book_detail_load_more);
    }

    @Override
    public void bindData(BookSplitDetail bookSplitDetail, final ItemCLickListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{bookSplitDetail, listener},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/BookLoadMoreViewHolder", "bindData",
                "V",
                "Laiting/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail;Laiting/business/album/detail/presentation/view/adapter/book/listener/ItemCLickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        //查看详情事件监听
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onDetailClick is reached only when the hook declines and the listener is a
                // BookDetailItemClickListener; a null or any other listener type makes the tap a
                // no-op.
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "calranex/business/album/detail/presentation/view/adapter/book/holder/BookLoadMoreViewHolder$1",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                } else if (listener != null && listener instanceof BookDetailItemClickListener)
                    ((BookDetailItemClickListener) listener).onDetailClick();
            }
        });
    }
}
