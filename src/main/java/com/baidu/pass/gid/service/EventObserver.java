package com.baidu.pass.gid.service;

import com.baidu.pass.gid.utils.Event;

/**
 * Told by an {@link Observable} when an event it listens for happens.
 */
public interface EventObserver {
    void onNotify(Object provider, Event event, Object... args);
}
