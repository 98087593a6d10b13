package uniform.event;

/**
 * One event sent through EventDispatcher: its type, which handlers register for, and the object it
 * carries.
 */
public class Event {
    private int type;
    private Object data;

    public Event(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
