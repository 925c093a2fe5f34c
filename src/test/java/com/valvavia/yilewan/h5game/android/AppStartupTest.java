/*
 * Start-up tests for the application and for its proxy under the channel SDK, run against
 * AppTest's local server. Settings are scrambled first, so a passing test shows that start-up set
 * them again. Device ids handed to MdidSdkHelper are checked to reach Constant and MsaMdId. The
 * tracker tests drive the main looper and read the events back from the server's recorded
 * requests.
 */
package com.valvavia.yilewan.h5game.android;

import android.app.Application;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.MsaMdId;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.h5game.android.utils.TrackHelper;
import com.yfy.sdk.YFYSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartupTest extends AppTest {

    @After
    public void forgetDeviceIds() {
        // Clears the device ids and restores the log switch so a later test does not inherit them;
        // the proxy test expects logging off.
        MdidSdkHelper.setDeviceIds(null, null, null);
        LOG.logSwitch = true;
    }

    private static void scrambleSettings() {
        // Values unlike those assertSettingsRead expects, so its checks can only pass if start-up
        // writes the settings again.
        Constant.GAME_ID = "other";
        Constant.PID = "other-pid";
        Constant.REYUN_SWITCH = true;
        Constant.WHITE_LIST_SWITCH = false;
    }

    private static void assertSettingsRead() {
        assertEquals("slls2h5", Constant.GAME_ID);
        assertEquals("kfb-o7utoy64100", Constant.PID);
        assertFalse(Constant.REYUN_SWITCH);
        assertTrue(Constant.WHITE_LIST_SWITCH);
        assertFalse(Constant.GDT_SWITCH);
    }

    @Test
    public void applicationReadsSettingsTakesDeviceIdsAndStartsGdtOnlyWithBothSettings() {
        scrambleSettings();
        MdidSdkHelper.setDeviceIds("oaid-7", "vaid-7", "aaid-7");
        H5Application app = new H5Application();
        app.attachBaseContext(RuntimeEnvironment.getApplication());
        app.onCreate();
        assertSettingsRead();
        assertEquals("oaid-7", Constant.oaid);
        assertEquals("aaid-7", Constant.aaid);
        assertEquals("oaid-7", MsaMdId.getInstance().getOaid());

        // initGDTSDK needs both the data source id and the secret: with only the id the switch
        // stays false; once the secret is also set it turns on and logs init with that id.
        Constant.GDT_ACTION_DATA_SOURCE_ID = "1110";
        app.initGDTSDK();
        assertFalse(Constant.GDT_SWITCH);
        Constant.GDT_ACTION_DATA_SECRET = "secret";
        app.initGDTSDK();
        assertTrue(Constant.GDT_SWITCH);
        assertTrue(ShadowLog.getLogsForTag("GDTAction").stream().anyMatch(l -> l.msg.equals("init 1110")));
        // Reset because Constant is static and shared with the later tests.
        Constant.GDT_SWITCH = false;
    }

    @Test
    public void proxyUnderTheChannelSdkStartsTheSameWay() {
        scrambleSettings();
        Application host = RuntimeEnvironment.getApplication();
        YFYSDK.getInstance().setApplication(host);
        H5ApplicationPorxy proxy = new H5ApplicationPorxy();
        proxy.onProxyAttachBaseContext(host);
        proxy.onProxyCreate();
        assertSettingsRead();
        // Proxy start-up is also expected to create dev_cache under the files directory and turn
        // the log switch off.
        assertTrue(new File(host.getFilesDir(), "dev_cache").isDirectory());
        assertFalse(LOG.logSwitch);
    }

    @Test
    public void startTracksTheDeviceInfoTwoSecondsLater() throws Exception {
        // Advancing the main looper two seconds runs the device-info report that start-up
        // schedules with that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONObject info = awaitTrack("yilewan_device_info").get(0);
        assertEquals("kfb-o7utoy64100", info.getString("channel_id"));
        assertEquals("slls2h5", info.getString("game_code"));
    }

    @Test
    public void anEventThatCouldNotBeSentGoesWithTheNextOfItsKey() throws Exception {
        // With status 500 the first launch event is expected to be kept under its cache key.
        // Tracker tasks run one at a time, so the second launch reads the kept event back and
        // sends both together.
        status = 500;
        TrackHelper.trackLaunch(RuntimeEnvironment.getApplication());
        awaitRequest("yilewan_app_launch");
        status = 200;
        requests.clear();
        TrackHelper.trackLaunch(RuntimeEnvironment.getApplication());
        List<JSONObject> sent = awaitTrack("yilewan_app_launch");
        assertEquals(2, sent.size());

        // The successful send removed the kept events, so a third launch sends only its own event.
        requests.clear();
        TrackHelper.trackLaunch(RuntimeEnvironment.getApplication());
        assertEquals(1, awaitTrack("yilewan_app_launch").size());
    }
}
