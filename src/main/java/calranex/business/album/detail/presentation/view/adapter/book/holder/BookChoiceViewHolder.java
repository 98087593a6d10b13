/*
 * Shows a four-column grid of range choices inside one list row. The grid and its adapter are
 * created once in the constructor; each bind resizes the adapter to the item's total count,
 * highlights the current index, and replaces the click callback. Taps are forwarded as
 * onAudioRangeClick(position, currentIndex) only when the listener is a
 * BookAudioItemClickListener; any other listener, or null, makes taps do nothing.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.adapter.BookChoiceAdapter;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookAudioItemClickListener;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//选集的 holder
public class BookChoiceViewHolder extends BookViewHolder {

    private RecyclerView choiceContainer;
    private BookChoiceAdapter choiceAdapter;

    public BookChoiceViewHolder(Context context, View itemView) {
        super(context, itemView);
        choiceContainer = (RecyclerView) itemView.findViewById(R.id.rv_choice_container);
        choiceContainer.setLayoutManager(new GridLayoutManager(context, 4));
        choiceAdapter = new BookChoiceAdapter(context);
        choiceContainer.setAdapter(choiceAdapter);
    }

    @Override
    public void bindData(BookSplitDetail community, final ItemCLickListener listener) {
        int allCount = community.getAllCount();
        // currentIndex is captured at bind time, so a tap reports the index as of the last bind.
        final int currentIndex = community.getCurrentIndex();
        choiceAdapter.setData(allCount);
        choiceAdapter.refresh(currentIndex);
        choiceAdapter.setOnChoiceItemClickListener(new BookChoiceAdapter.OnChoiceItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener == null) return;
                if (listener != null && listener instanceof BookAudioItemClickListener) {
                    ((BookAudioItemClickListener) listener).onAudioRangeClick(position, currentIndex);
                }
            }
        });
    }
}
