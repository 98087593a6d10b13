/*
 * Shows vouchers as RecyclerView rows, each with a name, a description plus the valid-until date,
 * and a look that follows the entry's isSelect flag. It keeps its own list, copied from the one it
 * is given, while sharing the entry objects, so flag changes made elsewhere show on the next bind.
 * Taps and long presses report the bound row position to an OnPaymentItemClickListener. Separator
 * lines are shown only on the first and last rows.
 */
package calranex.business.payment.orderpayment.presentation.view.adapter;

import calranex.business.payment.R;
import calranex.business.payment.orderpayment.data.model.VoucherEntity;
import calranex.business.payment.orderpayment.presentation.view.listener.OnPaymentItemClickListener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.ApplicationHolder;

/**
 * 优惠券列表适配器
 */

public class VoucherShowWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null; the constructor and setData only clear and refill it.
     */
    private ArrayList<VoucherEntity> vouchers = new ArrayList<>();
    private OnPaymentItemClickListener itemClickListener;
    private Context context;

    public void setOnItemClickListener(OnPaymentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list leaves the adapter empty.
     */
    public VoucherShowWidgetAdapter(Context context, List<VoucherEntity> vouchers) {
        this.context = context;
        if (vouchers != null) {
            this.vouchers.clear();
            this.vouchers.addAll(vouchers);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, since RecyclerView adds it itself.
        VoucherViewHolder viewHolder = new VoucherViewHolder(LayoutInflater.from(context).
                inflate(R.layout.payment_widget_business_payment_voucher_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders of another type and positions outside the list are left as they are.
        if (vouchers == null || holder == null || !(holder instanceof VoucherViewHolder)
                || position < 0 || vouchers.size() <= position
                ) {
            return;
        }
        ((VoucherViewHolder) holder).nameText.setText("" + vouchers.get(position).voucherName);
        ((VoucherViewHolder) holder).descText.setText(
                vouchers.get(position).voucherDesc + "\n有效期至" + vouchers.get(position).validTime
        );
        // Selected rows get the highlighted background and name color, others the plain ones; both
        // branches set both, so a recycled holder never keeps a previous row's look.
        if (vouchers.get(position).isSelect == VoucherEntity.VOUCHER_SELECTED) {
            ((VoucherViewHolder) holder).background.setBackgroundDrawable(ApplicationHolder.getInstance().application.getResources().getDrawable(R.drawable.payment_voucher_selected_bg));
            ((VoucherViewHolder) holder).nameText.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_e54743));
        } else {
            ((VoucherViewHolder) holder).background.setBackgroundDrawable(ApplicationHolder.getInstance().application.getResources().getDrawable(R.drawable.payment_voucher_unselected_bg));
            ((VoucherViewHolder) holder).nameText.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_777777));
        }
        //点击事件
        holder.itemView.setTag(position);
        // The listener receives the position stored in the tag at bind time, and each rebind
        // replaces the earlier click listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (Integer) holder.itemView.getTag());
                }
            }
        });
        //长按点击事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, (Integer) holder.itemView.getTag());
                }
                // Returning true consumes the long press, so it does not also count as a tap.
                return true;
            }
        });
        // With a single voucher, row 0 is both first and last and shows both lines.
        if (position == 0) { //首个Item
            ((VoucherViewHolder) holder).topLine.setVisibility(View.VISIBLE);
        } else {
            ((VoucherViewHolder) holder).topLine.setVisibility(View.GONE);
        }
        if (position == vouchers.size() - 1) { //末尾Item
            ((VoucherViewHolder) holder).bottomLine.setVisibility(View.VISIBLE);
        } else {
            ((VoucherViewHolder) holder).bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once so that binding does not search the layout again.
     */
    private class VoucherViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout background;
        private TextView nameText;
        private TextView descText;
        private View topLine;
        private View bottomLine;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.payment_voucher_item_bg);
            nameText = itemView.findViewById(R.id.payment_voucher_item_name);
            descText = itemView.findViewById(R.id.payment_voucher_item_desc);
            topLine = itemView.findViewById(R.id.payment_voucher_item_bg_top_line);
            bottomLine = itemView.findViewById(R.id.payment_voucher_item_bg_bottom_line);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the copied list, so it follows setData and not the caller's
        // list.
        return vouchers.size();
    }

    /**
     * 设置数据
     */
    public void setData(List<VoucherEntity> vouchers) {
        // A null argument keeps the old rows; nothing here notifies the RecyclerView, so the
        // caller must do that for the view to change.
        if (this.vouchers != null && vouchers != null) {
            this.vouchers.clear();
            this.vouchers.addAll(vouchers);
        }
    }
}
