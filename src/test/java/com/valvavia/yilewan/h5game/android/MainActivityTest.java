/*
 * Robolectric tests of the launcher screen: its URL field and preset spinner, the buttons that
 * open the field's URL in WebActivityV2 or MainGameActivity or open a fixed payment page, and tool
 * buttons for cookies, app settings, device ids, feature switches and a sign-in result. The launch
 * buttons all read the same URL field, and the last launched URL must reappear in a newly started
 * MainActivity. Several checks read static fields of Constant, so a click's effect is seen through
 * shared global state rather than through the view.
 */
package com.valvavia.yilewan.h5game.android;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.utils.android.library.utils.ACache;
import com.utils.android.library.utils.DeviceUtil;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.yilewan.wzsgh5.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Runs the full lifecycle and then idles, so the activity's setup work has run before any view
     * is read.
     */
    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void urlFieldSpinnerAndLaunchButtons() {
        MainActivity activity = startMain();
        EditText url = field(activity, R.id.editext);
        // Only the prefix of the default URL is checked, so its query may change without breaking
        // the test.
        assertTrue(url.getText().toString().startsWith("http://pay.test-portal.example/mgame/index"));

        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // Index 2 must produce one exact preset URL; after each selection the test idles again,
        // because the field only changes once the selection has been handled.
        spinner.setSelection(2);
        idle();
        assertEquals("http://h5.game-portal.example/frameLogin/game/myzg2h5?pid=xxlaz-iqogoq58430&appscenes=8", url.getText().toString());
        spinner.setSelection(0);
        idle();
        assertTrue(url.getText().toString().contains("myzg2h5"));

        ShadowActivity shadow = shadowOf(activity);
        // An empty field must only toast; no activity starts, so getNextStartedActivity gives
        // null.
        url.setText("");
        activity.findViewById(R.id.button).performClick();
        assertEquals("请输入url", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        url.setText("http://h5.game-portal.example/frameLogin/game/g1");
        // The game code field is read at launch and copied into the static Constant.GAME_ID, as
        // the assertion below checks.
        field(activity, R.id.editext_game_code).setText("g1");
        activity.findViewById(R.id.button).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebActivityV2.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.game-portal.example/frameLogin/game/g1", web.getStringExtra("data"));
        assertEquals("g1", Constant.GAME_ID);

        // The second launch button reuses the same field text but must target MainGameActivity
        // instead.
        activity.findViewById(R.id.btn_start_yilewan).performClick();
        Intent game = shadow.getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://h5.game-portal.example/frameLogin/game/g1", game.getStringExtra("data"));

        // button_wx opens its fixed payment page URL, whatever the field holds.
        activity.findViewById(R.id.button_wx).performClick();
        assertEquals("https://wxpay.wxutil.com/mch/pay/h5.v2.php", shadow.getNextStartedActivity().getStringExtra("data"));

        // A second MainActivity must show the last launched URL rather than the default, so the
        // URL is kept between activity instances.
        assertEquals("http://h5.game-portal.example/frameLogin/game/g1", field(startMain(), R.id.editext).getText().toString());
    }

    @Test
    public void toolButtonsTogglesAndResult() {
        // The permission and a known IMEI are set up before start, so the IMEI button later has a
        // permitted telephony service with a value to compare.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("865166023315214");
        // A cookie is planted first so the clean button has something to remove.
        CookieManager.getInstance().setCookie("http://gamehub.example", "uid=1");
        MainActivity activity = startMain();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.button_clean).performClick();
        assertNull(CookieManager.getInstance().getCookie("http://gamehub.example"));

        activity.findViewById(R.id.button_clean_setting).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent must carry this app's package as package: data, pointing at its own
        // details page.
        assertEquals("package:com.yilewan.wzsgh5", settings.getDataString());

        activity.findViewById(R.id.button_device_id).performClick();
        // The expected id is computed here with DeviceUtil, and the button must both show and copy
        // exactly that value, so the test does not depend on which id the device yields.
        String devId = DeviceUtil.getUniquePsuedoID(activity);
        assertEquals(devId, field(activity, R.id.editext_device_id).getText().toString());
        assertEquals(devId, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.btn_get_imei).performClick();
        assertEquals("865166023315214", field(activity, R.id.editext_device_id).getText().toString());

        // These flags are static, so the values left by these clicks stay visible to any later
        // code in this process that reads Constant.
        activity.findViewById(R.id.reyun_switch).performClick();
        assertTrue(Constant.REYUN_SWITCH);
        activity.findViewById(R.id.white_list_switch).performClick();
        assertFalse(Constant.WHITE_LIST_SWITCH);

        // Calls the result handler directly with request code 10 and an auth_token extra; it must
        // toast the token behind a token: prefix, here token:T9.
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("auth_token", "T9"));
        assertEquals("token:T9", ShadowToast.getTextOfLatestToast());
    }
}
