/*
 * Reports a tap or a long press on a list row, with the row's position.
 */
package calranex.business.payment.orderpayment.presentation.view.listener;

import android.view.View;

public interface OnPaymentItemClickListener {
    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}
