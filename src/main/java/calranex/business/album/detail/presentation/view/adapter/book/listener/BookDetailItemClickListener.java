/*
 * Adds a single detail-click callback to ItemCLickListener.
 */
package calranex.business.album.detail.presentation.view.adapter.book.listener;

public interface BookDetailItemClickListener extends ItemCLickListener {
    void onDetailClick();
}
