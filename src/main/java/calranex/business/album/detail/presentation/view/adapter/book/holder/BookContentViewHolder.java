/*
 * Shows a block of text from the item's content in one TextView found once in the constructor; the
 * listener is not used.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class BookContentViewHolder extends BookViewHolder {

    TextView content;

    public BookContentViewHolder(Context context, View itemView) {
        super(context, itemView);
        content = (TextView) itemView.findViewById(R.id.tv_item_book_detail_content);
    }

    @Override
    public void bindData(BookSplitDetail community, ItemCLickListener listener) {
        // Set on every bind so a recycled holder shows the new item's text.
        content.setText(community.getContent());
    }
}
