/*
 * Base callbacks shared by the book item listeners. getItemKey maps a detail and audio pair to a
 * String, and onItemSelected takes a String key.
 */
package calranex.business.album.detail.presentation.view.adapter.book.listener;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;

public interface ItemCLickListener {
    String getItemKey(BookDetail detail, BookAudio audio);

    void onItemSelected(String key);

    void onItemClick();

    void onAudioClick(BookAudio audio);
}
