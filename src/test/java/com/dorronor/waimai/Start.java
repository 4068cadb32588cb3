/*
 * Runs the app's launcher screen against the local API server and prints its text depth-first, one
 * line per TextView.
 */
package com.dorronor.waimai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.waimai.activity.WaiMaiMainActivity;

import backend.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn test -Dtest=Start): the backend replacement, then the launcher under Robolectric;
 * prints the text on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Started before the activity is created so it is already listening; start() does nothing
        // when a server exists.
        ApiServer.start();
        print(Robolectric.setupActivity(WaiMaiMainActivity.class).getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty fields print their hint, which is null for a field without one.
            System.out.println(text.length() > 0 ? text.getText() : text.getHint());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
