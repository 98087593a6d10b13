/*
 * Keeps observers per event and calls them when an event is raised. Adding, replacing, removing
 * and counting hold the object lock; notifyObservers copies the event's observers under that lock
 * and calls them outside it, so an observer may change registrations while being notified and a
 * slow observer does not block registration.
 */
package com.baidu.pass.gid.service;

import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.ArrayList;

public class Observable {

    private static final String TAG = "Observable";

    private final MultiValueMap<Event, EventObserver> listeners = new MultiValueMap<Event, EventObserver>(12);

    public synchronized int countListeners(Event event) {
        final ArrayList<EventObserver> list = listeners.get(event);
        return list != null ? list.size() : 0;
    }

    public boolean hasListeners(Event event) {
        return countListeners(event) > 0;
    }

    public synchronized void addListener(Event event, EventObserver listener) {
        listeners.put(event, listener);
    }

    /**
     * Replaces every observer of this event with the given one.
     */
    public synchronized void setListener(Event event, EventObserver listener) {
        listeners.remove2(event);
        listeners.put(event, listener);
    }

    /**
     * Removes the listener from every event it was added to.
     */
    public synchronized void removeListener(EventObserver listener) {
        listeners.removeValue(listener);
    }

    public void notifyObservers(Object provider, Event event, Object... args) {
        LogUtil.verbose(TAG, event);

        EventObserver[] listenersCopy = null;
        synchronized (this) {
            ArrayList<EventObserver> list = listeners.get(event);
            if (list == null) {
                return;
            }
            listenersCopy = new EventObserver[list.size()];
            list.toArray(listenersCopy);
            if (listenersCopy == null) {
                return;
            }
        }
        // Observers run on the notifying thread; an exception from one is logged and the remaining
        // ones are still called.
        for (EventObserver listener : listenersCopy) {// 不同步调用
            if (listener != null) {
                try {
                    listener.onNotify(provider, event, args);
                } catch (Throwable e) {
                    LogUtil.debug(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public void notifyEvent(Event event, Object... args) {
        notifyObservers(null, event, args);
    }
}
