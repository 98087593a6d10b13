/*
 * Process-wide registry that maps service keys to implementation class names and creates each
 * service lazily by reflection. A caller first registers a key and a fully qualified class name
 * with setImpl. The first call to the matching getter (getBaseApi uses "baseApi", getPay uses
 * "pay", and so on) passes its null field to instaneImpl, which looks up the name and instantiates
 * it; the getter then stores the result for later calls. The single instance lives in a nested
 * holder class, so it is built when getInstance first touches that class. Every method is guarded
 * by a MagiRain.interceptMethod check that can supply a different result.
 */
package service.interfaces;

import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;

public class ServiceTransfer {
    private IBaseApi baseApi;
    private IPassport passport;
    private ICtj ctj;
    private IMtj mtj;
    private IConfig config;
    private ICrab crab;
    private IUfo ufo;
    private IQuickPlay quickPlay;
    private IRouter router;
    private IPay pay;
    private IMediaPlayer mediaplayer;
    /**
     * Private, so the holder's static initializer is the only place an instance is built.
     */
    private ServiceTransfer() {
    }

    public static ServiceTransfer getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/interfaces/ServiceTransfer", "$",
                "Lservice/interfaces/ServiceTransfer;", "")) {
            return (ServiceTransfer) MagiRain.doReturnElseIfBody();
        }
        // Reading the holder's field triggers its class initialization on first use; if the
        // interceptor takes over that initializer, instance stays null and so does this result.
        return ServiceTransferLoader.instance;
    }

    private static class ServiceTransferLoader {
        private static ServiceTransfer instance;

        static {
            if (MagiRain.interceptMethod(null, new Object[0],
                    "service/interfaces/ServiceTransfer$ServiceTransferLoader", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                instance = new ServiceTransfer();
            }
        }
    }

    /**
     * Maps each key to a class name; a later setImpl with the same key replaces the name, but this
     * does not affect a service whose getter has already cached an instance.
     */
    private Map<String, String> implNames = new HashMap<>();

    public void setImpl(String type, String name) {
        if (MagiRain.interceptMethod(this, new Object[]{type, name}, "service/interfaces/ServiceTransfer", "setImpl", "V",
                "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            implNames.put(type, name);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T instaneImpl(T temp, String name) {
        if (MagiRain.interceptMethod(this, new Object[]{temp, name}, "service/interfaces/ServiceTransfer", "instaneImpl",
                "Ljava/lang/Object;", "Ljava/lang/Object;Ljava/lang/String;")) {
            return (T) MagiRain.doReturnElseIfBody();
        }
        // After one successful creation, the getter's cached field comes back here and the
        // registry is not consulted again.
        if (temp != null) return temp;
        // An unregistered key gives null here, and Class.forName does not accept null, so setImpl
        // must run before the first getter call for that key.
        String implName = implNames.get(name);
        try {
            // Needs an accessible no-argument constructor; a caught failure is printed and leaves
            // temp null, so the getter returns null and retries on its next call. The cast is
            // unchecked, so a class of the wrong type fails with ClassCastException only when the
            // getter assigns the result to its typed field.
            temp = (T) Class.forName(implName).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public IBaseApi getBaseApi() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getBaseApi",
                "Lservice/interfaces/IBaseApi;", "")) {
            return (IBaseApi) MagiRain.doReturnElseIfBody();
        }
        // Example: after setImpl("baseApi", name), the first call builds and stores the instance,
        // and later calls return that same object.
        baseApi = instaneImpl(baseApi, "baseApi");
        return baseApi;
    }

    public IPassport getPassport() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getPassport",
                "Lservice/interfaces/IPassport;", "")) {
            return (IPassport) MagiRain.doReturnElseIfBody();
        }
        passport = instaneImpl(passport, "passport");
        return passport;
    }

    public ICtj getCtj() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getCtj",
                "Lservice/interfaces/ICtj;", "")) {
            return (ICtj) MagiRain.doReturnElseIfBody();
        }
        ctj = instaneImpl(ctj, "ctj");
        return ctj;
    }

    public IMtj getMtj() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getMtj",
                "Lservice/interfaces/IMtj;", "")) {
            return (IMtj) MagiRain.doReturnElseIfBody();
        }
        mtj = instaneImpl(mtj, "mtj");
        return mtj;
    }

    public IConfig getConfig() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getConfig",
                "Lservice/interfaces/IConfig;", "")) {
            return (IConfig) MagiRain.doReturnElseIfBody();
        }
        config = instaneImpl(config, "config");
        return config;
    }

    public ICrab getCrab() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getCrab",
                "Lservice/interfaces/ICrab;", "")) {
            return (ICrab) MagiRain.doReturnElseIfBody();
        }
        crab = instaneImpl(crab, "crab");
        return crab;
    }

    public IUfo getUfo() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getUfo",
                "Lservice/interfaces/IUfo;", "")) {
            return (IUfo) MagiRain.doReturnElseIfBody();
        }
        ufo = instaneImpl(ufo, "ufo");
        return ufo;
    }
    public IQuickPlay getQuickPlay() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getQuickPlay",
                "Lservice/interfaces/IQuickPlay;", "")) {
            return (IQuickPlay) MagiRain.doReturnElseIfBody();
        }
        quickPlay = instaneImpl(quickPlay, "quickPlay");
        return quickPlay;
    }
    public IRouter getRouter() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getRouter",
                "Lservice/interfaces/IRouter;", "")) {
            return (IRouter) MagiRain.doReturnElseIfBody();
        }
        router = instaneImpl(router, "router");
        return router;
    }
    public IPay getPay() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getPay",
                "Lservice/interfaces/IPay;", "")) {
            return (IPay) MagiRain.doReturnElseIfBody();
        }
        pay = instaneImpl(pay, "pay");
        return pay;
    }
    public IMediaPlayer getMediaPlayer() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "getMediaPlayer",
                "Lservice/interfaces/IMediaPlayer;", "")) {
            return (IMediaPlayer) MagiRain.doReturnElseIfBody();
        }
        mediaplayer = instaneImpl(mediaplayer, "mediaplayer");
        return mediaplayer;
    }
    public boolean isMainApp(){
        if (MagiRain.interceptMethod(this, new Object[0], "service/interfaces/ServiceTransfer", "isMainApp", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        String pkgName = DeviceUtil.getPackageName(ApplicationHolder.getInstance().application);
        // True when the package name is empty or differs from the literal; only that exact package
        // gives false.
        return TextUtils.isEmpty(pkgName) || !pkgName.equals("com.baidu.tingshu");
    }
}
