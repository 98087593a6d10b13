/*
 * Base for the book list holders: it stores the Context that subclasses use for toasts, network
 * checks, routing and downloads, and leaves bindData for each subclass to fill its views from a
 * BookSplitDetail and wire taps to the listener.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BookViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public BookViewHolder(Context activity, View itemView) {
        super(itemView);
        this.context = activity;
    }

    public abstract void bindData(BookSplitDetail community , ItemCLickListener listener);

}
