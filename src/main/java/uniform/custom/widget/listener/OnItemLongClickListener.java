/*
 * Long-press callback with id, typed data and view; returns a boolean.
 */
package uniform.custom.widget.listener;

import android.view.View;

/**
 * Description : 长按监听器
 */

public interface OnItemLongClickListener<C> {

    boolean onClickItemLongClick(int id, C data, View child);

}
