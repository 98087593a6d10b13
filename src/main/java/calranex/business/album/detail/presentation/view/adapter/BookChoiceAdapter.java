/*
 * Shows one button per page of 20 chapters, each labelled with its 1-based range, for a total set
 * through setData. A click reports that page's index to the listener. refresh highlights one page.
 * For example, a total of 45 gives three buttons: 1-20, 21-40 and 41-45.
 */
package calranex.business.album.detail.presentation.view.adapter;

import calranex.business.album.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 选集
 */
public class BookChoiceAdapter extends RecyclerView.Adapter<BookChoiceAdapter.BookChoiceViewHolder> {
    private Context context;
    private OnChoiceItemClickListener listener;
    /**
     * Equals total divided by 20, rounded up; it is also the item count.
     */
    private int pageCount;
    private int total;
    /**
     * -1 means no page is highlighted, since no position matches it.
     */
    private int selectedPosition = -1;

    public BookChoiceAdapter(Context context) {
        this.context = context;
        pageCount = 0;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    @Override
    public BookChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_audio_choice, parent, false);
        BookChoiceViewHolder holder = new BookChoiceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BookChoiceViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class BookChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public BookChoiceViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_item_book_choice);
        }

        public void bindData(final int position) {
            // Position 2 gives 41-60 before any trimming of the last page.
            int startIndex = position * 20 + 1;
            int endIndex = (position + 1) * 20;
            textView.setText(startIndex + "-" + endIndex);
            // Only the last page is trimmed, and only when total is not a multiple of 20: total 45
            // at position 2 gives 41-45, while total 40 keeps 21-40.
            if (position == pageCount - 1) {
                if (total % 20 != 0) {
                    endIndex = total;
                    textView.setText(startIndex + "-" + endIndex);
                }
            }
            if (position == selectedPosition) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            // The listener field is read at click time, so a listener set later still reaches rows
            // that are already bound.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }


    /**
     * 设置数据，并刷新页面
     */
    public void setData(int total) {
        // Rounds up: 45 gives page 2 plus one partial page, so pageCount 3; 40 gives exactly 2.
        int page = total / 20;
        if (total % 20 == 0) {
            pageCount = page;
        } else {
            pageCount = page + 1;
        }
        this.total = total;
        notifyDataSetChanged();
    }

    /**
     * 根据当前播放的位置来，刷新选中的效果
     */
    public void refresh(int selectedPosition) {
        // Indexes at or beyond pageCount are ignored; negative values pass and clear the
        // highlight.
        if (selectedPosition < pageCount) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * item选集item点击
     */
    public interface OnChoiceItemClickListener {
        void onItemClick(int position);
    }

    public void setOnChoiceItemClickListener(OnChoiceItemClickListener listener) {
        this.listener = listener;
    }
}
