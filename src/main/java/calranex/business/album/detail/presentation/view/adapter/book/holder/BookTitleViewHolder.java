/*
 * Binds a title row: the title from BookSplitDetail is set on each bind. The update time is a
 * string that is multiplied by 1000 and formatted with DateUtil, then shown after 更新时间： when it is
 * present and parses. The MagiRain hook is asked first, and when it takes the call nothing is set.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.DateUtil;

public class BookTitleViewHolder extends BookViewHolder {
    TextView titleText;
    TextView updateTimeText;

    public BookTitleViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        titleText = itemView.findViewById(R.id.tv_item_book_detail_title);
        updateTimeText = itemView.findViewById(R.id.tv_item_book_detail_update_time);
    }

    @Override
    public void bindData(BookSplitDetail bookSplitDetail, ItemCLickListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{bookSplitDetail, listener},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/BookTitleViewHolder", "bindData",
                "V",
                "Laiting/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail;Laiting/business/album/detail/presentation/view/adapter/book/listener/ItemCLickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        //标题信息
        titleText.setText(bookSplitDetail.getTitleMsg());
        //更新时间信息
        String updateTime = bookSplitDetail.getUpdateTime();
        // The time starts hidden on every bind so a reused holder never keeps an older value; it
        // becomes visible only after parsing and formatting succeed.
        updateTimeText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(updateTime)) {
            try {
                // A value of "60" becomes 60000L before formatting. A non-numeric string throws
                // NumberFormatException, which the catch logs, so the time stays hidden.
                String finishTime = DateUtil.formatDate(Long.parseLong(updateTime) * 1000L, DateUtil.DatePattern.pattern1);
                updateTimeText.setText("更新时间：" + finishTime);
                updateTimeText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
