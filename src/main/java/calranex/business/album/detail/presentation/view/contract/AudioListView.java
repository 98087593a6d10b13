package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.book.BookAudioList;

/**
 * 获取音频列表协议
 *
 */
public interface AudioListView {

    /**
     * 获取音频列表成功
     *
     * @param bookAudioList 回包结果
     */
    void onGetAudioListSuccess(BookAudioList bookAudioList);

    /**
     * 获取音频列表失败
     *
     * @param e 异常
     */
    void onGetAudioListFail(Exception e);
}
