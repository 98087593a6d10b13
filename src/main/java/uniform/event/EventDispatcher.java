/*
 * Process-wide publish/subscribe hub keyed by an integer event type. Handlers are held through
 * weak references, so registering does not keep a listener alive. Each operation walks the list
 * under mLock, drops entries whose handler has been collected, and then registers, removes or
 * delivers. sendEvent calls onEvent synchronously on the sender's thread while still holding the
 * lock.
 */
package uniform.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventDispatcher {
    /**
     * Pairs an event type with a weakly held handler; getHandler returns null once that handler
     * has been collected.
     */
    private class Handler {
        private int event;
        private WeakReference<EventHandler> handler;

        public Handler(int event, EventHandler handler) {
            this.event = event;
            this.handler = new WeakReference<>(handler);
        }

        public int getEvent() {
            return event;
        }

        public EventHandler getHandler() {
            return handler.get();
        }
    }


    public static final String TAG = "EventDispatcher";
    private static EventDispatcher sInstance = new EventDispatcher();

    /**
     * Zero-length array used only as the monitor that guards mHandlers.
     */
    private final byte[] mLock = new byte[0];

    private List<Handler> mHandlers = new ArrayList<>();

    private EventDispatcher() {
    }

    public static synchronized EventDispatcher getInstance() {
        return sInstance;
    }

    /**
     * Handlers are compared with ==, so a handler is stored at most once per event type.
     * Registering the same handler for another type adds a separate entry.
     */
    public void registEvent(int event, EventHandler handler) {
        synchronized (mLock) {
            Iterator<Handler> ite = mHandlers.iterator();
            while (ite.hasNext()) {
                Handler h = ite.next();
                if (h.getHandler() == null) {  // 移除已经被回收的handler
                    ite.remove();
                    continue;
                }
                if (h.getEvent() == event && (h.getHandler() == handler)) {
                    return;
                }
            }
            mHandlers.add(new Handler(event, handler));
        }
    }

    /**
     * Removes only the first matching entry and then stops, so collected entries after that point
     * stay until the next walk.
     */
    public void unregistEvent(int event, EventHandler handler) {
        synchronized (mLock) {
            Iterator<Handler> ite = mHandlers.iterator();
            while (ite.hasNext()) {
                Handler h = ite.next();
                if (h.getHandler() == null) {
                    ite.remove();
                    continue;
                }
                if (h.getEvent() == event && (h.getHandler() == handler)) {
                    ite.remove();
                    break;
                }
            }
        }
    }

    public void sendEvent(Event event) {
        synchronized (mLock) {
            Iterator<Handler> ite = mHandlers.iterator();
            while (ite.hasNext()) {
                Handler h = ite.next();
                if (h.getHandler() == null) {  // 移除已经被回收的handler
                    ite.remove();
                    continue;
                }
                EventHandler eh = h.getHandler();
                // The eh != null test covers the case where the referent is collected between the
                // null check above and this second get.
                if (h.getEvent() == event.getType() && eh != null) {
                    eh.onEvent(event);
                }
            }
        }
    }
}
