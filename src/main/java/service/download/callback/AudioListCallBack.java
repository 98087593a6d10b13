/*
 * Hands a loaded list of AudioEntity items to a listener in one call.
 */
package service.download.callback;

import java.util.List;

import uniform.custom.bean.AudioEntity;

public interface AudioListCallBack
{
    void onAudioListLoaded(List<AudioEntity> list);
}
