package service.interfaces;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the services the media-side parts reach through ServiceTransfer. The app object that
 * registers the real ones is not built yet, so the passport and base api here are small test
 * doubles: a signed-out passport and the portal's addresses; ctj, mtj, crab and config are the
 * real implementations. ServiceTransfer keeps the first instance it makes of each, so register
 * drops what earlier tests left there and reset drops these again after the tests.
 */
public final class MediaTestServices {
    private MediaTestServices() {
    }

    private static final String[] KEYS = {"passport", "baseApi", "ctj", "mtj", "crab", "config"};

    public static void register() {
        reset();
        ServiceTransfer t = ServiceTransfer.getInstance();
        t.setImpl("passport", SignedOutPassport.class.getName());
        t.setImpl("baseApi", PortalApi.class.getName());
        t.setImpl("ctj", "service.ctj.CtjImpl");
        t.setImpl("mtj", "service.mtj.MtjImpl");
        t.setImpl("crab", "service.crab.CrabImpl");
        t.setImpl("config", "service.config.ConfigImpl");
    }

    public static void reset() {
        try {
            for (String key : KEYS) {
                java.lang.reflect.Field field = ServiceTransfer.class.getDeclaredField(key);
                field.setAccessible(true);
                field.set(ServiceTransfer.getInstance(), null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class SignedOutPassport implements IPassport {
        @Override
        public void registerWeiXinLogin() {
        }

        @Override
        public void gotoLogin(LoginListener loginListener) {
            loginListener.onLoginFailure();
        }

        @Override
        public String getGid() {
            return "";
        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public String getBduss() {
            return "";
        }

        @Override
        public String getUid() {
            return "";
        }

        @Override
        public String getNDid() {
            return "";
        }
    }

    public static class PortalApi implements IBaseApi {
        @Override
        public String buildUrl(String uri) {
            return "https://api.portal.example" + uri;
        }

        @Override
        public String buildPushUrl(String uri) {
            return "https://push.portal.example" + uri;
        }

        @Override
        public String buildH5Url(String uri) {
            return "https://h5.portal.example" + uri;
        }

        @Override
        public Map<String, String> getCommonParamsMap(boolean b) {
            return getCommonParamsMap();
        }

        @Override
        public Map<String, String> getCommonParamsMap() {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("fr", "3");
            return params;
        }

        @Override
        public String getCommonParamsString(boolean b) {
            return "fr=3";
        }
    }
}
