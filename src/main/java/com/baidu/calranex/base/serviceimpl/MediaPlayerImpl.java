/*
 * Lets callers behind the IMediaPlayer interface query the current player without depending on the
 * business layer. Each method reads the player from BusinessInterfaces on every call and returns
 * its playing collection id, playing audio id or playing state. Nothing is cached, and each call
 * can first be taken over by MagiRain.interceptMethod.
 */
package com.baidu.calranex.base.serviceimpl;

import business.interfaces.BusinessInterfaces;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.IMediaPlayer;

public class MediaPlayerImpl implements IMediaPlayer {

    @Override
    public String getColIdFromPlayer() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/MediaPlayerImpl",
                "getColIdFromPlayer", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The player is looked up afresh each time, so the result always reflects the player
        // currently registered with BusinessInterfaces.
        String colId = BusinessInterfaces.getInstance().getPlayer().getPlayingColId();
        return colId;
    }

    @Override
    public String getAudioIdFromPlayer() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/MediaPlayerImpl",
                "getAudioIdFromPlayer", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String audioId = BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId();
        return audioId;
    }

    @Override
    public boolean isPlaying() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/MediaPlayerImpl",
                "isPlaying", "Z", "")) {
            // An intercepted call must return a Boolean from doReturnElseIfBody, because it is
            // cast and unboxed here.
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return BusinessInterfaces.getInstance().getPlayer().isPlaying();
    }


}
