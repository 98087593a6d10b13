/*
 * Fills the book information block from the BookMessage held by a BookSplitDetail. Five rows, for
 * the name, original name, author, publisher and translator, each pair a LinearLayout with a
 * TextView. bindData first hides every row, then shows and fills only those whose text is
 * non-empty. The MagiRain hook is asked before any of this, and when it takes the call the rows
 * keep whatever state they had.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookMessage;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

public class BookMessageViewHolder extends BookViewHolder {
    //---书籍信息
    LinearLayout nameLayout;
    LinearLayout oldNameLayout;
    LinearLayout authorLayout;
    LinearLayout publisherLayout;
    LinearLayout translateLayout;

    /**
     * Each TextView matches the layout of the same name above; bindData toggles visibility only on
     * the layouts and sets text only on these views.
     */
    TextView nameText;
    TextView oldNameText;
    TextView authorText;
    TextView publisherText;
    TextView translateText;

    public BookMessageViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        nameLayout = itemView.findViewById(R.id.ll_item_book_detail_name);
        oldNameLayout = itemView.findViewById(R.id.ll_item_book_detail_old_name);
        authorLayout = itemView.findViewById(R.id.ll_item_book_detail_author);
        publisherLayout = itemView.findViewById(R.id.ll_item_book_detail_publisher);
        translateLayout = itemView.findViewById(R.id.ll_item_book_detail_translate);

        nameText = itemView.findViewById(R.id.tv_item_book_detail_name);
        oldNameText = itemView.findViewById(R.id.tv_item_book_detail_old_name);
        authorText = itemView.findViewById(R.id.tv_item_book_detail_author);
        publisherText = itemView.findViewById(R.id.tv_item_book_detail_publisher);
        translateText = itemView.findViewById(R.id.tv_item_book_detail_translate);
    }

    @Override
    public void bindData(BookSplitDetail bookSplitDetail, ItemCLickListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{bookSplitDetail, listener},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/BookMessageViewHolder", "bindData",
                "V",
                "Laiting/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail;Laiting/business/album/detail/presentation/view/adapter/book/listener/ItemCLickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Hiding all five rows first matters because holders are reused: without it, a row shown
        // for an earlier book would stay visible, with its old text, when the new book lacks that
        // field.
        nameLayout.setVisibility(View.GONE);
        oldNameLayout.setVisibility(View.GONE);
        authorLayout.setVisibility(View.GONE);
        publisherLayout.setVisibility(View.GONE);
        translateLayout.setVisibility(View.GONE);
        // 图书信息
        final BookMessage bookMessage = bookSplitDetail.getMessage();
        //书名信息
        if (!TextUtils.isEmpty(bookMessage.getName())) {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing field and a blank
            // one both leave the row hidden. getMessage() itself must be non-null, or the first
            // check throws.
            nameLayout.setVisibility(View.VISIBLE);
            nameText.setText(bookMessage.getName());
        }
        //原书名信息
        if (!TextUtils.isEmpty(bookMessage.getOldName())) {
            oldNameLayout.setVisibility(View.VISIBLE);
            oldNameText.setText(bookMessage.getOldName());
        }
        //作者信息
        if (!TextUtils.isEmpty(bookMessage.getAuthor())) {
            authorLayout.setVisibility(View.VISIBLE);
            authorText.setText(bookMessage.getAuthor());
        }
        //出版社信息
        if (!TextUtils.isEmpty(bookMessage.getPublisher())) {
            publisherLayout.setVisibility(View.VISIBLE);
            publisherText.setText(bookMessage.getPublisher());
        }
        //翻译
        if (!TextUtils.isEmpty(bookMessage.getTranslate())) {
            translateLayout.setVisibility(View.VISIBLE);
            translateText.setText(bookMessage.getTranslate());
        }
    }
}
