/*
 * Checks three things on the shared EventDispatcher singleton. A handler registered twice for one
 * type gets a sent event once, with the same payload object. A handler of another type gets
 * nothing. After unregistering, the handler gets nothing more. Both handlers are unregistered at
 * the end because the singleton outlives the test.
 */
package uniform.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventDispatcherTest {

    private static class Recorder implements EventHandler {
        final List<Event> events = new ArrayList<>();

        @Override
        public void onEvent(Event event) {
            events.add(event);
        }
    }

    @Test
    public void deliversToHandlersOfItsTypeOnceUntilUnregistered() {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        Recorder first = new Recorder();
        Recorder other = new Recorder();
        dispatcher.registEvent(9001, first);
        // This duplicate registration is what the size check of 1 below guards against.
        dispatcher.registEvent(9001, first);
        dispatcher.registEvent(9002, other);

        Object payload = new Object();
        dispatcher.sendEvent(new Event(9001, payload));

        assertEquals(1, first.events.size());
        assertSame(payload, first.events.get(0).getData());
        assertEquals(0, other.events.size());

        dispatcher.unregistEvent(9001, first);
        dispatcher.sendEvent(new Event(9001, payload));
        assertEquals(1, first.events.size());
        dispatcher.unregistEvent(9002, other);
    }
}
