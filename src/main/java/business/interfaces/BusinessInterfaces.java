/*
 * Process-wide registry that maps short service codes to class names and builds one instance of
 * each business interface by reflection, on first use. Callers first call registerService with a
 * code such as "player" and a class name. Each getter then passes its cached field and code to
 * createService, which loads the class only while that field is still null and stores the result
 * back. When loading fails with one of the caught exceptions, the getter returns null and a later
 * call tries again.
 */
package business.interfaces;

import java.util.HashMap;
import java.util.Map;

public class BusinessInterfaces {
    /**
     * Code-to-class-name table filled by registerService. Registering a code again replaces the
     * earlier name, but this only affects getters whose field is still null.
     */
    private Map<String, String> services = new HashMap<>();
    private IPlayer player;
    private IPayment payment;
    private IFlowRemind flowRemind;
    private IUserCenter userCenter;
    private IUpdateManager updateManager;
    private IPushManager pushManager;
    private IDoingsManager doingsManager;

    private BusinessInterfaces() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this class, so the
     * registry is created lazily and only once.
     */
    private static class SingletonHolder {
        private final static BusinessInterfaces INSTANCE = new BusinessInterfaces();
    }

    public static BusinessInterfaces getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void registerService(String code, String name) {
        services.put(code, name);
    }

    /**
     * Returns t unchanged when it is already built; otherwise it instantiates the class registered
     * under code through its no-argument constructor. Any of the three caught exceptions is
     * printed and leaves t null, so the caller keeps null and retries on its next call.
     */
    private <T> T createService(T t, String code) {
        if (t == null) {
            String name = services.get(code);
            try {
                t = (T) Class.forName(name).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public IPlayer getPlayer() {
        // Assigning the result caches it, so the class is loaded only on the first successful
        // call; the other getters follow the same pattern.
        return player = createService(player, "player");
    }

    public IFlowRemind getFlowRemind() {
        return flowRemind = createService(flowRemind, "flowRemind");
    }

    public IUserCenter getUserCenter() {
        return userCenter = createService(userCenter, "userCenter");
    }

    public IPayment getPayment() {
        return payment = createService(payment, "payment");
    }

    public IUpdateManager getUpdateManager() {
        return updateManager = createService(updateManager, "updateManager");
    }

    public IPushManager getPushManager() {
        return pushManager = createService(pushManager, "pushManager");
    }

    public IDoingsManager getDoingsManager() {
        return doingsManager = createService(doingsManager, "doingsManager");
    }
}
