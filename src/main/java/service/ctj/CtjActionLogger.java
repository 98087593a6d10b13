/*
 * Turns an action key into a parameter map through a lazily created BuriedMemoryCache, optionally
 * adds caller-supplied pairs, and sends the result through CtjReporter as an event with an empty
 * name. It is a process-wide singleton. Every public method except refreshUid creates the recorder
 * on first use; refreshUid instead pushes the current passport uid to the reporter.
 */
package service.ctj;

import java.util.HashMap;
import java.util.Map;

import service.buried.cache.BuriedMemoryCache;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;

public class CtjActionLogger {
    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final CtjActionLogger INSTANCE = new CtjActionLogger();
    }
    public static CtjActionLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BuriedMemoryCache recorder;
    private boolean initialized = false;

    /**
     * Calling this again replaces the existing recorder with a new instance.
     */
    public void initRecorder() {
        initialized = true;
        recorder = new BuriedMemoryCache();
    }

    public void addAct(String act) {
        if (!initialized) {
            initRecorder();
        }
        HashMap<String,String> buriedMap = recorder.getBuried(act);
        CtjReporter.getInstance().addAct("",buriedMap);
    }

    /**
     * A Map given first is merged into the looked-up map. Otherwise args are read as key/value
     * pairs with a trailing ':' or '=' stripped from each key. For example, ("page:", 3, "id=",
     * "x") adds page=3 and id=x, and an unpaired last argument is ignored.
     */
    public void addActParams(String act, Object... args) {
        if (!initialized) {
            initRecorder();
        }
        HashMap<String,String> buriedMap = recorder.getBuried(act);
        if(args[0] instanceof Map<?,?>) {
            try {
                buriedMap.putAll((Map<String,String>)args[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // If the merge fails, the exception is reported and nothing is sent for this
                // action.
                ServiceTransfer.getInstance().getCrab().uploadException(ApplicationHolder.getInstance().application, e);
                return;
            }
        }else{
            for(Integer i = 0; i+1 < args.length; i = i+2){
                buriedMap.put(((String) args[i]).replaceFirst("[:=]$",""), String.valueOf(args[i+1]));
            }
        }
        CtjReporter.getInstance().addAct("",buriedMap);
    }

    public void refreshUid() {
        String uid = ServiceTransfer.getInstance().getPassport().getUid();
        CtjReporter.getInstance().sendUpdate("uid", uid);
    }

    public HashMap<String, String> getActParams(String act) {
        if (!initialized) {
            initRecorder();
        }
        return recorder.getBuried(act);
    }

}
