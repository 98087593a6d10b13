/*
 * Writes a PATCH folder into the app's files directory, holding a patch.dex file and a patch.json
 * rule that intercepts UseCaseHandler.getInstance with the nested Fix class, then starts
 * RainManager on it. The rule must replace that one method's result and leave
 * ServiceTransfer.getInstance unchanged. Dropping the folder and refreshing the rules must bring
 * the real handler back.
 */
package com.baidu.magirain;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.baidu.magirain.base.dynamic.RainDynamic;
import com.baidu.magirain.base.manager.MethodRuleManager;
import com.baidu.magirain.base.manager.RainManager;
import com.baidu.magirain.base.utils.MRFileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.frame.executor.UseCaseHandler;
import service.frame.executor.UseCaseThreadPoolScheduler;
import service.interfaces.ServiceTransfer;

/**
 * Runs without the app's own start: the hot patch the app fetches at its start (from the stand-in,
 * when it is up in this JVM) would replace this test's patch whenever it lands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagiRainTest {

    /** The fix class a patch names: it gives back a handler of its own. */
    public static class Fix implements RainDynamic {
        /**
         * Made once, so assertSame can tell the fixed return apart from the real handler.
         */
        static final UseCaseHandler PATCHED = new UseCaseHandler(new UseCaseThreadPoolScheduler());

        @Override
        public void updateMethod(Object target, Object[] params) {
        }

        @Override
        public Object updateMethodReturn(Object target, Object[] params) {
            // The same object for every intercepted call, whatever the target and parameters.
            return PATCHED;
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @After
    public void dropPatch() {
        // Runs after each test and inside the test itself; the rules are refreshed after the
        // folder is deleted so they are read again without it.
        MRFileUtils.deletefile(RuntimeEnvironment.getApplication().getFilesDir() + "/PATCH");
        MethodRuleManager.getInstance().refreshMethodRule();
    }

    @Test
    public void interceptsTheMethodARuleNamesAndLeavesOthersAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File patch = new File(context.getFilesDir(), "PATCH");
        write(new File(patch, "patch.dex"), "dex");
        // The rule names the class and method, the return type as a JVM descriptor, an empty
        // param_list for the no-argument method, and Fix by its binary name, which for a nested
        // class reads MagiRainTest$Fix.
        write(new File(patch, "patch.json"), "{\"package_method_list\":[{"
                + "\"total_name\":\"service.frame.executor.UseCaseHandler\",\"method_name\":\"getInstance\","
                + "\"method_return_name\":\"Lservice/frame/executor/UseCaseHandler;\",\"param_list\":\"\","
                + "\"fix_class_path\":\"" + Fix.class.getName() + "\",\"intercept\":true}]}");

        // The patch takes effect at init, so both files are written first.
        RainManager.getInstance().init(context, "");

        assertSame(Fix.PATCHED, UseCaseHandler.getInstance());
        ServiceTransfer transfer = ServiceTransfer.getInstance();
        // A getInstance that no rule names still returns its one instance.
        assertSame(transfer, ServiceTransfer.getInstance());

        dropPatch();
        assertNotSame(Fix.PATCHED, UseCaseHandler.getInstance());
    }
}
