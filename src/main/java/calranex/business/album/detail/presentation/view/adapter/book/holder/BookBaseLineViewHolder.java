/*
 * Holds a divider row whose layout needs no data, so binding leaves the view unchanged and ignores
 * both the item and the listener.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;

import android.content.Context;
import android.view.View;

//分割线
public class BookBaseLineViewHolder extends BookViewHolder {
    public BookBaseLineViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindData(BookSplitDetail community, ItemCLickListener listener) {

    }
}
