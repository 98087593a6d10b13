/*
 * Click callback carrying an id, typed item data and the child view.
 */
package uniform.custom.widget.listener;

import android.view.View;

/**
 * Description : 点击监听器
 */

public interface OnItemClickListener<C> {

    void onChildItemClick(int id, C data, View child);

}
