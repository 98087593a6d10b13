package service.download.callback;

import java.util.List;

import uniform.custom.bean.AudioEntity;

/**
 * Receives a list of audios once their download states have been merged in.
 */
public interface MergeListCallBack {
    void mergeListSuccessCallBack(List<AudioEntity> mergedAudios);
}
