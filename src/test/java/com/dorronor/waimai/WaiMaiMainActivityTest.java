/*
 * Checks that the main activity shows the address from a LocationEvent posted on the default
 * EventBus and opens SearchAddressActivity when that text is tapped.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.waimai.activity.SearchAddressActivity;
import com.dorronor.waimai.activity.WaiMaiMainActivity;
import com.dorronor.waimai.model.LocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaiMaiMainActivityTest {

    @Test
    public void showsPostedAddressAndOpensSearchOnTap() {
        WaiMaiMainActivity activity = Robolectric.setupActivity(WaiMaiMainActivity.class);
        LocationEvent event = new LocationEvent();
        event.setAddress("国贸大厦");
        // The check follows at once, so the activity must handle the event on the posting thread
        // before post returns.
        EventBus.getDefault().post(event);
        // The content frame's first child is expected to be the address TextView itself.
        TextView address = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("国贸大厦", address.getText().toString());
        address.performClick();
        assertEquals(SearchAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
