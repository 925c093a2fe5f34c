/*
 * Robolectric tests of the launch screen, the exit dialog and the progress dialog, each driven
 * through real views and checked by dialog visibility, the activity's finishing state or the next
 * started activity. The permission test runs the same launch check twice, before and after
 * granting READ_PHONE_STATE, so both the refused and the granted case must lead to the same game
 * screen.
 */
package com.valvavia.yilewan.h5game.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valvavia.yilewan.h5game.android.exit.ExitDialogHelper;
import com.valvavia.yilewan.h5game.android.progress.STProgressDialog;
import com.yilewan.wzsgh5.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherAndDialogsTest extends AppTest {

    /**
     * Builds the permission activity through its full lifecycle with nothing else triggered, so
     * the start of WebActivityV2 and the call to finish must both happen during setup alone.
     */
    private static void assertOpensTheGameAndFinishes() {
        STH5GamePermissionActivity activity = Robolectric.buildActivity(STH5GamePermissionActivity.class).setup().get();
        assertEquals(WebActivityV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionScreenOpensTheGameWhetherThePermissionIsGrantedOrRefused() {
        assertOpensTheGameAndFinishes();
        // Granting only after the first run makes the first check cover the refused case and the
        // second the granted one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertOpensTheGameAndFinishes();
    }

    @Test
    public void exitDialogCancelsExitsOrRunsTheCallersListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // showExitDialog hands back the dialog itself, so its own buttons can be found by id and
        // clicked directly.
        AlertDialog dialog = ExitDialogHelper.getInstance().showExitDialog(activity);
        dialog.findViewById(R.id.exit_left_btn).performClick();
        assertFalse(dialog.isShowing());
        // A fresh dialog is needed because the left button closed the first one; the right button
        // with no listener given must finish the activity.
        ExitDialogHelper.getInstance().showExitDialog(activity).findViewById(R.id.exit_right_btn).performClick();
        assertTrue(activity.isFinishing());

        AtomicBoolean exited = new AtomicBoolean();
        // With a caller's listener, the right button must run that listener; the flag only records
        // that it ran.
        AlertDialog own = ExitDialogHelper.getInstance().showExitDialog(activity, v -> exited.set(true));
        own.findViewById(R.id.exit_right_btn).performClick();
        assertTrue(exited.get());
    }

    @Test
    public void progressDialogShowsItsTextOrTheSpinnerAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        STProgressDialog withText = STProgressDialog.show(activity, true, "加载中");
        TextView message = (TextView) withText.findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("加载中", message.getText().toString());

        // The overload without text must hide the message view entirely and leave only the
        // progress view visible.
        STProgressDialog spinner = STProgressDialog.show(activity, false);
        assertTrue(spinner.isShowing());
        assertEquals(View.GONE, spinner.findViewById(R.id.message).getVisibility());
        assertEquals(View.VISIBLE, spinner.findViewById(R.id.progress).getVisibility());
    }
}
