/*
 * Feeds a RecyclerView with a flat list of BookSplitDetail rows, each of which carries its own
 * integer type. getItemViewType reports a row's type, onCreateViewHolder turns that type into an
 * inflated layout and matching BookViewHolder, and onBindViewHolder hands the row plus the shared
 * click listener to the holder's bindData. refresh replaces the whole list, while raisePlayCount
 * and onChapterPaySuccess edit the BookAudio objects inside type-4 rows in place and then redraw
 * everything. Every method first offers its call to MagiRain.interceptMethod and, when that
 * returns true, returns whatever MagiRain.doReturnElseIfBody or doElseIfBody yields instead of
 * running its own body.
 */
package calranex.business.album.detail.presentation.view.adapter.book;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookAudioViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookBaseLineViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookContentViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookLineViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookLoadMoreViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookMessageViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookSpaceViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookTitleViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookDetailItemClickListener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import business.interfaces.BusinessInterfaces;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍adapter
 */
public class BookDetailAdapter extends RecyclerView.Adapter {


    /**
     * Owned by the adapter and never reassigned; refresh clears and refills this same list, so the
     * caller's List object itself is never kept.
     */
    private List<BookSplitDetail> items;

    /**
     * Stays null until setOnBookItemClickListener is called; each bind passes whatever value is
     * held at that moment, so rows bound before a later set received the older value.
     */
    private BookDetailItemClickListener clickListener;
    /**
     * Used both to obtain the LayoutInflater and as the first constructor argument of every
     * holder.
     */
    private Context context;

    public BookDetailAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the row's own type, so the codes tested in createBookViewHolder must match
        // the values set on BookSplitDetail.
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "getItemViewType", "I",
                "I")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "getItemCount", "I",
                "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(viewType)},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // Returns the BookViewHolder built by createBookViewHolder, widened to
        // RecyclerView.ViewHolder.
        return createBookViewHolder(parent, viewType);
    }

    public BookViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "onCreateViewHolder",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/BaseBookViewHolder;",
                "Landroid/view/ViewGroup;I")) {
            return (BookViewHolder) MagiRain.doReturnElseIfBody();
        }
        // Each type inflates its own layout against parent without attaching it (attachToRoot
        // false), because RecyclerView attaches item views itself; parent is still passed so the
        // layout's params resolve.
        BookViewHolder viewHolder = null;
        if (viewType == 1) {//title
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_title, parent, false);
            viewHolder = new BookTitleViewHolder(context, view);
        } else if (viewType == 2) {//content
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_content, parent, false);
            viewHolder = new BookContentViewHolder(context, view);
        } else if (viewType == 3) {//line
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_line, parent, false);
            viewHolder = new BookLineViewHolder(context, view);
        } else if (viewType == 8) {//base line
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_base_line, parent, false);
            viewHolder = new BookBaseLineViewHolder(context, view);
        } else if (viewType == 4) {//音频
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_audio, parent, false);
            viewHolder = new BookAudioViewHolder(context, view);
        } else if (viewType == 5) {//更多
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_load_more, parent, false);
            viewHolder = new BookLoadMoreViewHolder(context, view);
        } else if (viewType == 6) {//消息
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_message, parent, false);
            viewHolder = new BookMessageViewHolder(context, view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_space, parent, false);
            viewHolder = new BookSpaceViewHolder(context, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "onBindViewHolder",
                "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The cast holds because createBookViewHolder only builds BookViewHolder subclasses.
        bindViewHolder((BookViewHolder) holder, position);

    }

    public void bindViewHolder(BookViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "onBindViewHolder",
                "V", "Laiting/business/album/detail/presentation/view/adapter/book/holder/BaseBookViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The holder receives the row and the listener held right now; position indexes straight
        // into items, so it must stay below getItemCount.
        holder.bindData(items.get(position), clickListener);
    }

    public void setOnBookItemClickListener(BookDetailItemClickListener clickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{clickListener},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter",
                "setOnBookItemClickListener", "V",
                "Laiting/business/album/detail/presentation/view/adapter/book/listener/BookDetailItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.clickListener = clickListener;
    }

    /**
     * Replaces all rows: null or an empty list leaves the adapter empty, and notifyDataSetChanged
     * makes RecyclerView rebind every visible row rather than animate individual changes.
     */
    public void refresh(List<BookSplitDetail> items) {
        if (MagiRain.interceptMethod(this, new Object[]{items},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "refresh", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clearing first means old rows never survive a refresh, even when items is null.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    //当前播放音频的播放量加一
    public void raisePlayCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "raisePlayCount", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The id comes from the app-wide player; when nothing is playing (null or empty id) every
        // row is left untouched and no redraw happens.
        String audioId = BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId();
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        // Only the first audio row (type 4) whose id matches gets the increment, and the list is
        // notified so the new count shows.
        for (BookSplitDetail item : items) {
            if (item.getType() == 4) {
                BookAudio audio = item.getAudio();
                if (audioId.equals(audio.getAudioId())) {
                    // The count is a long, so the 1L keeps the arithmetic in long; for example 41
                    // becomes 42 on the matching row.
                    audio.setPlayCount(audio.getPlayCount() + 1L);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    //购买成功，更新购买状态
    public void onChapterPaySuccess(String[] audioIds) {
        if (MagiRain.interceptMethod(this, new Object[]{audioIds},
                "calranex/business/album/detail/presentation/view/adapter/book/BookDetailAdapter", "onChapterPaySuccess",
                "V", "[Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null or empty array returns early without a redraw.
        if (audioIds == null || audioIds.length == 0) {
            return;
        }
        // Unlike raisePlayCount, every matching type-4 row is marked, not just the first, and rows
        // whose audio is null are skipped. For example ids {"a","b"} against rows holding audios
        // a, c, b set hasPaid to 1 on the a and b rows and leave c as it was.
        for (String audioId : audioIds) {
            for (BookSplitDetail item : items) {
                if (item.getType() != 4) continue;
                BookAudio audio = item.getAudio();
                if (audio == null) continue;
                if (audioId.equals(audio.getAudioId())) {
                    audio.setHasPaid(1);
                }
            }
        }
        // One full redraw after all ids are processed, instead of one per match.
        notifyDataSetChanged();
    }
}
