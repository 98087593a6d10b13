/*
 * Binds payment order rows to RecyclerView items, turning each OrderItem's raw string fields into
 * display text. addData swaps in a new list and redraws everything. onCreateViewHolder inflates
 * one layout per row, and onBindViewHolder looks the row up through getDetailItem and fills four
 * text views. The paid amount is divided by 100 and shown with two decimals, and the creation
 * time, a count of seconds, is formatted as date and time. Empty fields are shown as empty text,
 * and an amount or time that cannot be parsed gives 0.00 or empty text.
 */
package calranex.business.payment.orderlist.presentation.view.adapter;

import calranex.business.payment.R;
import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until the first addData.
     */
    private List<OrderDetailEntity.OrderItem> items = new ArrayList<>();
    /**
     * "0.00" always prints two decimals, so 5 shows as "5.00" and 12.345 as "12.34" or "12.35" by
     * DecimalFormat's half-even rounding.
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    public OrderDetailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * After clear only rows remains, so each call shows just the list passed in; rows must not be
     * null, since addAll throws on null.
     */
    public void addData(List<OrderDetailEntity.OrderItem> rows) {
        if (MagiRain.interceptMethod(this, new Object[]{rows},
                "calranex/business/payment/orderlist/presentation/view/adapter/OrderDetailListAdapter", "addData", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        items.clear();
        items.addAll(rows);
        // A full redraw, because any row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/payment/orderlist/presentation/view/adapter/OrderDetailListAdapter",
                "onCreateViewHolder", "Landroid/support/v7/widget/RecyclerView$ViewHolder;",
                "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail, parent, false);
        return new OrderDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/payment/orderlist/presentation/view/adapter/OrderDetailListAdapter",
                "onBindViewHolder", "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // getDetailItem gives null for a position outside the list, which ends the bind with
        // nothing set.
        OrderDetailEntity.OrderItem detail = getDetailItem(position);
        if (holder == null || detail == null) {
            return;
        }

        // Each field is either formatted or set to empty text; the clearing matters because
        // holders are reused and would otherwise keep the previous row's text.
        if (!TextUtils.isEmpty(detail.goodsName)) {
            ((OrderDetailViewHolder) holder).title.setText(context.getString(R.string.payment_order_detail_title, detail.goodsName));
        } else {
            ((OrderDetailViewHolder) holder).title.setText("");
        }

        if (!TextUtils.isEmpty(detail.tradeId)) {
            ((OrderDetailViewHolder) holder).orderNumber.setText(context.getString(R.string.payment_order_detail_id, detail.tradeId));
        } else {
            ((OrderDetailViewHolder) holder).orderNumber.setText("");
        }

        if (!TextUtils.isEmpty(detail.createTime)) {
            ((OrderDetailViewHolder) holder).time.setText(timeStamp2Date(detail.createTime));
        } else {
            ((OrderDetailViewHolder) holder).time.setText("");
        }

        if (!TextUtils.isEmpty(detail.payed)) {
            float amount = 0;
            try {
                // The value is treated as hundredths: "1234" gives 12.34 and is shown as "12.34";
                // a non-number makes Float.valueOf throw, so amount stays 0 and "0.00" is shown.
                amount = Float.valueOf(detail.payed) / 100f;
            } catch (Exception e) {
                // a malformed amount is shown as zero
            }

            ((OrderDetailViewHolder) holder).transactionInfo.setText(context.getString(R.string.payment_order_detail_transaction_defray, amountFormat.format(amount)));
        } else {
            ((OrderDetailViewHolder) holder).transactionInfo.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/adapter/OrderDetailListAdapter", "getItemCount",
                "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // The count follows the list exactly, so positions run from 0 to size minus 1.
        return items == null ? 0 : items.size();
    }

    private OrderDetailEntity.OrderItem getDetailItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/payment/orderlist/presentation/view/adapter/OrderDetailListAdapter", "getDetailItem",
                "Laiting/business/payment/orderlist/data/model/OrderDetailEntity$ListBean;", "I")) {
            return (OrderDetailEntity.OrderItem) MagiRain.doReturnElseIfBody();
        }
        // Positions outside 0 to size minus 1 give null instead of an exception.
        if ((position >= 0) && (position < items.size()) && items != null) {
            return items.get(position);
        }
        return null;
    }

    private String timeStamp2Date(String timeStamp) {
        if (MagiRain.interceptMethod(this, new Object[]{timeStamp},
                "calranex/business/payment/orderlist/presentation/view/adapter/OrderDetailListAdapter", "timeStamp2Date",
                "Ljava/lang/String;", "Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String date = "";
        if (TextUtils.isEmpty(timeStamp)) {
            return date;
        }
        try {
            // the timestamp is in seconds, Date expects milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Appending "000" turns seconds into milliseconds, so "1500000000" becomes
            // 1500000000000; SimpleDateFormat uses the device's default time zone, and a
            // non-numeric string makes Long.valueOf throw into the catch below.
            date = sdf.format(new Date(Long.valueOf(timeStamp + "000")));
            return date;
        } catch (Exception e) {
            // an unparsable timestamp yields an empty date
        }

        return date;
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding a reused row does not search
     * the view tree again.
     */
    private static class OrderDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView orderNumber;
        private TextView time;
        private TextView transactionInfo;

        OrderDetailViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.order_detail_title);
            orderNumber = (TextView) itemView.findViewById(R.id.order_detail_number);
            time = (TextView) itemView.findViewById(R.id.order_detail_time);
            transactionInfo = (TextView) itemView.findViewById(R.id.order_detail_transaction_info);
        }
    }

}
