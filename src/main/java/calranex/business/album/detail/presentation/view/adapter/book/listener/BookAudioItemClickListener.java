/*
 * Adds audio callbacks to ItemCLickListener: one for play, one for a from-to range, and one for
 * selecting a BookAudio.
 */
package calranex.business.album.detail.presentation.view.adapter.book.listener;

import calranex.business.album.detail.data.model.book.BookAudio;

public interface BookAudioItemClickListener extends ItemCLickListener {
    void onAudioPlayClick();

    void onAudioRangeClick(int from, int to);

    void onAudioSelected(BookAudio selected);
}
