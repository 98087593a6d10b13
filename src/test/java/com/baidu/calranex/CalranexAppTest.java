/*
 * Checks that the application Robolectric creates from the manifest is CalranexApp and that its
 * start-up has filled the shared holders: the application holder, the services in ServiceTransfer,
 * the player in BusinessInterfaces and ARouter's route table. No AppHost is started here, so only
 * what the application sets up for itself is checked.
 */
package com.baidu.calranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import business.interfaces.BusinessInterfaces;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.ApplicationHolder;

/**
 * The app's start, as the host runs it from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class CalranexAppTest {

    @Test
    public void startRunsEveryInitStepAndHandsOutWorkingServices() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CalranexApp);
        assertEquals(app, ApplicationHolder.getInstance().application);

        ServiceTransfer services = ServiceTransfer.getInstance();
        // buildUrl joins the API base with the path as given, trailing question mark included.
        assertEquals("https://api.portal.example/calranex/user/playlist?",
                services.getBaseApi().buildUrl("/calranex/user/playlist?"));
        // A "cuid" entry in the common parameters shows that the device id was set up during
        // start-up.
        assertTrue(services.getBaseApi().getCommonParamsMap().containsKey("cuid"));
        assertNotNull(services.getPassport());
        assertNotNull(services.getUfo());
        assertNotNull(services.getMtj().getCuid(app));
        assertNotNull(services.getRouter());
        assertNotNull(services.getQuickPlay());
        assertNotNull(services.getMediaPlayer());
        assertNotNull(BusinessInterfaces.getInstance().getPlayer());

        // initArouter ran: the routes the route processor generated are found
        Postcard postcard = ARouter.getInstance().build("/player/page");
        // completion looks the path up in the route table and sets the postcard's destination; for
        // a path that is not registered it throws instead.
        LogisticsCenter.completion(postcard);
        assertEquals(PlayActivity.class, postcard.getDestination());
    }
}
