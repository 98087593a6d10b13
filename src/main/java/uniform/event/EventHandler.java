/*
 * Callback contract for EventDispatcher: onEvent receives each Event whose type matches a
 * registration.
 */
package uniform.event;

public interface EventHandler {
    public void onEvent(Event event);
}
