/*
 * Adapter base that lets TouchView rows find, locate and close the open row, which TouchView does
 * on each touch down. Every method casts the layout manager to LinearLayoutManager, and
 * findOpenPosition and closeItemAt cast rows to TouchView.
 */
package uniform.custom.widget.touch;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class TouchAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected RecyclerView recyclerView;

    public TouchAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Scans only visible positions from first to last and returns the first open one, or -1 when
     * the list is empty or none is open; e.g. visible 3..7 with row 5 open gives 5.
     */
    public int findOpenPosition() {
        if (getItemCount() < 1) {
            return -1;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        while (first <= last) {
            View child = layoutManager.findViewByPosition(first);
            TouchView swipeItemView = (TouchView) child;
            boolean isOpen = swipeItemView.isOpen();
            if (isOpen) {
                break;
            }
            first++;
        }

        return (first > last) ? (-1) : (first);
    }

    public int getViewPosition(TouchView touchView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.getPosition(touchView);
    }

    public void closeItemAt(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View child = layoutManager.findViewByPosition(position);
        TouchView touchView = (TouchView) child;
        touchView.closeOpen();
    }
}
