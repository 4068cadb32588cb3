/*
 * Checks how SDKWebApp hosts its web app under Robolectric: its root holds two views until queued
 * main-looper work runs, then only the app's main view, with the progress dialog closed and that
 * view detached on destroy. Destroying the activity mid-load must close the dialog too.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.waimai.activity.SDKWebApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SDKWebAppTest {

    @Test
    public void webAppReplacesSplashOnceLoadedAndLeavesWhenStopped() {
        // Delayed callbacks, such as the ones SDK.startWebApp posts 100 and 200 ms ahead, do not
        // run during setup(), because the main looper's clock does not advance.
        ActivityController<SDKWebApp> controller = Robolectric.buildActivity(SDKWebApp.class).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, root.getChildCount());
        // Advances the clock through every queued task, so progress, loaded and close-splash all
        // fire in time order.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        assertEquals(1, root.getChildCount());
        TextView mainView = (TextView) root.getChildAt(0);
        // startWebApp shows the given app path in its main view, so this checks the path the
        // activity passed.
        assertEquals("/apps/__UNI__APPID", mainView.getText().toString());
        assertEquals(View.VISIBLE, mainView.getVisibility());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        assertFalse(progress.isShowing());

        controller.destroy();
        assertNull(mainView.getParent());
    }

    @Test
    public void leavingWhileLoadingClosesTheProgress() {
        ActivityController<SDKWebApp> controller = Robolectric.buildActivity(SDKWebApp.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        controller.destroy();
        assertFalse(progress.isShowing());
    }
}
