/*
 * Robolectric tests for the launch screen's permission gate. With every permission granted, the
 * computation scheduler is swapped for a TestScheduler so the two-second delay can be stepped by
 * hand before the next screen is checked. With one permission denied in the result, the
 * explanation dialog must appear, and its confirm button must issue a fresh request.
 */
package com.demo.hdks.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauchActivityTest {
    /**
     * The order here matches the result array in the refusal test, where CAMERA is the denied
     * entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final TestScheduler scheduler = new TestScheduler();

    @After
    public void tearDown() {
        // Clears the scheduler hook so the TestScheduler does not leak into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void grantedOpensTheWebShellAfterTwoSeconds() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        LauchActivity activity = Robolectric.buildActivity(LauchActivity.class).setup().get();

        // 1900 ms is just short of the delay, so nothing may start yet; the next 100 ms reaches
        // 2000 ms, and idling the main looper runs the delivered work.
        scheduler.advanceTimeBy(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedShowsTheDialogWhoseConfirmAsksAgain() {
        ActivityController<LauchActivity> controller = Robolectric.buildActivity(LauchActivity.class).setup();
        LauchActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        // Setup alone must trigger the first request, with request code 1.
        assertEquals(1, first.requestCode);

        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared by identity: a new request object means confirm asked again.
        assertTrue(shadow.getLastRequestedPermission() != first);
    }
}
