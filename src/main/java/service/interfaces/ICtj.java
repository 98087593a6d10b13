/*
 * Records user actions for statistics, by key or argument list, and returns an action's
 * parameters.
 */
package service.interfaces;

import java.util.HashMap;

/**
 * Statistics of user actions.
 */
public interface ICtj {
    void addAct(String actKey);

    void addAct(Object... args);

    void addAct(String act, Object... args);

    HashMap<String, String> getActParams(String actKey);

    void refreshUidForCtj();
}
