/*
 * Binds the row that offers to resume an audio: it shows the played percentage and the name of the
 * BookAudio held by a BookSplitDetail. Whether the row is seen depends on the static
 * BookAudioFragment.CONTINUE_IS_SHOWN flag, and a tap calls onAudioSelected with that audio. The
 * MagiRain hook is asked first, both in bindData and in the click handler, and when it takes the
 * call none of the local work runs.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookAudioItemClickListener;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.fragment.BookAudioFragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

public class BookContinueViewHolder extends BookViewHolder{

    TextView progressText;
    TextView audioNameText;
    public BookContinueViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        progressText = itemView.findViewById(R.id.tv_item_continue_progress);
        audioNameText = itemView.findViewById(R.id.tv_item_continue_audio_name);
    }
    @Override
    public void bindData(BookSplitDetail bookSplitDetail, final ItemCLickListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{bookSplitDetail, listener},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/BookContinueViewHolder", "bindData",
                "V",
                "Laiting/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail;Laiting/business/album/detail/presentation/view/adapter/book/listener/ItemCLickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Every visibility set before the CONTINUE_IS_SHOWN check is overwritten by it, so that
        // static flag alone decides whether the row is seen after binding.
        this.itemView.setVisibility(View.GONE);
        // 音频
        final BookAudio bookAudio = bookSplitDetail.getAudio();
        //已播放进度
        progressText.setText("已播" + bookAudio.getProcess() + "%");
        // The progress label is plain concatenation, so a process value of 35 reads 已播35%.
        // getAudio() has to return non-null, or these calls throw a NullPointerException before
        // the row is shown.
        audioNameText.setText(bookAudio.getAudioName());
        this.itemView.setVisibility(View.VISIBLE);
        if (BookAudioFragment.CONTINUE_IS_SHOWN) {
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
        }
        //续播，点击事件
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bookAudio is final and captured by this handler, so a tap selects the audio from
                // the latest bind. Only a BookAudioItemClickListener is called, and a null or
                // other listener type leaves the tap unhandled.
                if (MagiRain.interceptMethod(this, new Object[]{view},
                        "calranex/business/album/detail/presentation/view/adapter/book/holder/BookContinueViewHolder$1",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                } else if (listener != null && listener instanceof BookAudioItemClickListener)
                    ((BookAudioItemClickListener) listener).onAudioSelected(bookAudio);
            }
        });
    }
}
