package service.interfaces;

import java.util.HashMap;

/**
 * The services the app registers with ServiceTransfer, as far as the account-side tests need
 * them: the portal's base api with the app's hosts, and recorders for the statistics and passport
 * services (their real ones belong to the application part).
 */
public final class TestServices {

    public static void register() {
        // an instance made before, by another test, would be handed out instead
        MediaTestServices.reset();
        ServiceTransfer.getInstance().setImpl("baseApi", MediaTestServices.PortalApi.class.getName());
        ServiceTransfer.getInstance().setImpl("ctj", Ctj.class.getName());
        ServiceTransfer.getInstance().setImpl("passport", Passport.class.getName());
    }

    public static class Ctj implements ICtj {
        public static int uidRefreshes;

        @Override
        public void addAct(String actKey) {
        }

        @Override
        public void addAct(Object... args) {
        }

        @Override
        public void addAct(String act, Object... args) {
        }

        @Override
        public HashMap<String, String> getActParams(String actKey) {
            return new HashMap<>();
        }

        @Override
        public void refreshUidForCtj() {
            uidRefreshes++;
        }
    }

    public static class Passport implements IPassport {
        @Override
        public void registerWeiXinLogin() {
        }

        @Override
        public void gotoLogin(LoginListener loginListener) {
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
            return "10086";
        }

        @Override
        public String getNDid() {
            return "";
        }
    }
}
