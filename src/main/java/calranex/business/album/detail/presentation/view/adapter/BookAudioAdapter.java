/*
 * Feeds a RecyclerView one flat list built from three sections, always in the same order: an
 * optional chapter-choice header, an optional continue-listening row, then the audio rows. Each
 * method that adds or removes rows edits a section list and then calls notifyData to rebuild
 * displayItems before notifying the view. Audio rows are bound together with the current
 * BookDetail. refresh, pullToRefresh and loadMore only notify the view once setBookDetail has
 * supplied one. The player's playing collection and audio ids, read through BusinessInterfaces,
 * decide whether the continue row is added and which row's play count rises.
 */
package calranex.business.album.detail.presentation.view.adapter;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookAudioViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookChoiceViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.holder.BookContinueViewHolder;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookAudioItemClickListener;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.fragment.BookAudioFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import business.interfaces.BusinessInterfaces;

public class BookAudioAdapter extends RecyclerView.Adapter<BookViewHolder> {

    private Context context;

    private BookAudioItemClickListener audioItemClickListener;

    /**
     * Stays null until setBookDetail runs; while null, refresh, pullToRefresh and loadMore update
     * the lists but do not notify the view.
     */
    private BookDetail bookDetail;

    /**
     * 提供给外部显示的
     */
    private List<BookSplitDetail> displayItems = new ArrayList<>();

    /**
     * Holds at most one type-10 header row, because showChoice clears the list before adding.
     */
    private List<BookSplitDetail> choiceItems = new ArrayList<>();

    /**
     * Holds at most one type-9 row; setBookDetail only adds one while this list is empty.
     */
    private List<BookSplitDetail> continueItems = new ArrayList<>();

    /**
     * Audio rows in the order received; pullToRefresh puts new pages in front and loadMore appends
     * them.
     */
    private List<BookSplitDetail> audioItems = new ArrayList<>();

    public BookAudioAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type value, so onCreateViewHolder must map each type
        // stored in the section lists.
        return displayItems.get(position).getType();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BookViewHolder viewHolder = null;
        View view = null;
        // Type 4 builds an audio row, 9 a continue row and 10 a choice header; each uses its own
        // layout and holder class.
        if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_audio, parent, false);
            viewHolder = new BookAudioViewHolder(context, view);
        } else if (viewType == 9) {
            view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_continue, parent, false);
            viewHolder = new BookContinueViewHolder(context, view);
        } else if (viewType == 10) {
            view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_type_choice, parent, false);
            viewHolder = new BookChoiceViewHolder(context, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        BookSplitDetail item = displayItems.get(position);
        // Audio holders also receive bookDetail, which can still be null here; the other holders
        // get only the item and the listener.
        if (holder instanceof BookAudioViewHolder) {
            BookAudioViewHolder viewHolder = (BookAudioViewHolder) holder;
            viewHolder.bindAudio(bookDetail, item, audioItemClickListener);
        } else {
            holder.bindData(item, audioItemClickListener);
        }
    }


    /**
     * 下次加载时，要重新刷新列表
     */
    public synchronized void refresh(List<BookSplitDetail> datas) {
        // Replaces the whole audio section, so a null list leaves it empty.
        audioItems.clear();
        if (null != datas) {
            audioItems.addAll(datas);
        }
        // Rebuilds the display list even without a detail, so the next setBookDetail call shows
        // these rows when it notifies.
        notifyData();
        if (null != bookDetail) {
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    public synchronized void pullToRefresh(List<BookSplitDetail> datas) {
        if (null != datas) {
            // Inserting at index 0 keeps the new page ahead of the existing rows, with its
            // internal order unchanged.
            audioItems.addAll(0, datas);
        }
        notifyData();
        if (null != bookDetail) {
            notifyDataSetChanged();
        }
    }

    /**
     * 上拉加载时数据
     */
    public synchronized void loadMore(List<BookSplitDetail> datas) {
        if (null != datas) {
            audioItems.addAll(datas);
        }
        notifyData();
        if (null != bookDetail) {
            notifyDataSetChanged();
        }
    }

    /**
     * 按专辑更新
     */
    public synchronized void setBookDetail(BookDetail detail) {

        this.bookDetail = detail;
        //当前播放器正在播放的内容。
        final String playingColId = BusinessInterfaces.getInstance().getPlayer().getPlayingColId();
        // When this collection is already playing, only the shared static flag is cleared; an
        // existing continue row stays until onMediaPlayerChange removes it.
        if (!TextUtils.isEmpty(playingColId) && playingColId.equals(detail.getCollectionId())) {
            //正在播放本专辑，不显示继续收听
            BookAudioFragment.CONTINUE_IS_SHOWN = false;
        } else {

            BookAudio audio = detail.getListenedAudio();
            //有上次播放的内容,并且当前Adapter没有添加最后听的内容。
            if (null != audio && continueItems.size() < 1) {
                BookSplitDetail splitDetail = new BookSplitDetail();
                splitDetail.setType(9);
                splitDetail.setAudio(audio);
                continueItems.add(splitDetail);
                // The listener is called only when a continue row was newly added.
                if (null != audioItemClickListener) {
                    //更新数据
                    audioItemClickListener.onAudioPlayClick();
                }
            }
        }
        notifyData();
        // Unlike the list methods, this always notifies, since a detail is now present.
        notifyDataSetChanged();
    }

    /**
     * 播放数据改变
     */
    public synchronized void onMediaPlayerChange() {
        //已经关闭了继续收听，可删除
        if (!BookAudioFragment.CONTINUE_IS_SHOWN) {
            // The flag is a static field shared with BookAudioFragment; while it is true the
            // continue row is kept.
            continueItems.clear();
        }
        notifyData();
        notifyDataSetChanged();
    }


    private void notifyData() {
        // Audio rows are shifted by the rows above them: with both a header and a continue row,
        // audioItems[0] appears at position 2.
        displayItems.clear();
        displayItems.addAll(choiceItems);
        displayItems.addAll(continueItems);
        displayItems.addAll(audioItems);
    }


    /**
     * 清空数据
     */
    public void clear() {
        // The choice header is kept; only dismissChoice removes it.
        continueItems.clear();
        audioItems.clear();
        notifyData();
        notifyDataSetChanged();
    }

    /**
     * 有选集时显示，更新数据
     */
    public void showChoice(int total, int page) {
        BookSplitDetail splitDetail = new BookSplitDetail();
        splitDetail.setType(10);
        splitDetail.setAllCount(total);
        splitDetail.setCurrentIndex(page);
        choiceItems.clear();
        choiceItems.add(splitDetail);
        notifyData();
        notifyDataSetChanged();
    }


    /**
     * 更新选集显示的序号
     */
    public void changeChoiceArea(int page) {
        //是否显示过选集
        if (choiceItems.size() > 0) {
            BookSplitDetail detail = choiceItems.get(0);
            // The same object is referenced from displayItems, so changing it in place needs no
            // rebuild, only a notify.
            detail.setCurrentIndex(page);
            notifyDataSetChanged();
        }
    }


    /**
     * 隐藏选集
     */
    public void dismissChoice() {
        choiceItems.clear();
        notifyData();
        notifyDataSetChanged();
    }


    /**
     * 是否显示选集
     */
    public boolean isChoiceShow() {
        return choiceItems.size() != 0;
    }


    /**
     * The position counts header and continue rows, matching adapter positions rather than
     * audioItems indexes.
     */
    public BookSplitDetail getItem(int position) {
        return displayItems.get(position);
    }

    /**
     * 设置音频播放的点击监听
     */
    public void setAudioItemClickListener(BookAudioItemClickListener l) {
        this.audioItemClickListener = l;
    }


    /**
     * 播放一遍时，刷新item播放数量
     */
    public void raisePlayCount() {
        //获取到正在播放的内容id
        final String mPlayingAudioId = BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId();
        //查找正在播放的item
        if (!TextUtils.isEmpty(mPlayingAudioId)) {
            // Only type-4 rows are checked, and the loop stops at the first id match, so a later
            // row with the same id is not incremented.
            for (BookSplitDetail item : displayItems) {
                int type = item.getType();
                if (type == 4) {
                    BookAudio mPlayingAudio = item.getAudio();
                    //是正在播放的内容
                    if (mPlayingAudioId.equals(mPlayingAudio.getAudioId())) {
                        mPlayingAudio.setPlayCount(mPlayingAudio.getPlayCount() + 1);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 章节购买支付成功
     */
    public void onChapterPaySuccess(String[] audioIds){
        if (null != audioIds && audioIds.length > 0) {
            for (String audioId : audioIds) {
                //遍历所有的节目，将支付的节目的付费状态,改变
                for (BookSplitDetail item : audioItems) {
                    BookAudio audio = item.getAudio();
                    if (null == audio) {
                        continue;
                    }
                    if (audioId.equals(audio.getAudioId())) {
                        audio.setHasPaid(1);
                    }
                }
            }
            //刷新所有的Audio
            notifyData();
            notifyDataSetChanged();
        }
    }
}
