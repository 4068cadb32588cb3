/*
 * Drives the address search screen under Robolectric with location permission, a last known
 * network fix and a geocoder that answers one city. Tests type into the input and idle the main
 * looper so the queued Inputtips answer arrives, then check tips, toast, cancel, the city picker
 * round trip and tab counts. The instance listens on the default EventBus for the LocationEvent a
 * tapped tip posts.
 */
package com.dorronor.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.activity.SearchAddressActivity;
import com.dorronor.waimai.activity.SelectCityActivity;
import com.dorronor.waimai.activity.WaiMaiMainActivity;
import com.dorronor.waimai.model.LocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchAddressActivityTest.BeijingGeocoder.class)
public class SearchAddressActivityTest {

    /**
     * The device's geocoder places every location in 北京.
     */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns a single Address with only its
         * locality set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京");
            return Collections.singletonList(address);
        }
    }

    /**
     * Last LocationEvent delivered; JUnit builds a new instance per test, so it starts null each
     * time.
     */
    private LocationEvent posted;
    private SearchAddressActivity activity;

    /**
     * With no thread mode given, EventBus calls this on the posting thread, so posted is set
     * before the post returns.
     */
    @Subscribe
    public void onLocationEvent(LocationEvent event) {
        posted = event;
    }

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // Registered before the activity starts so that no event it posts is missed; EventBus
        // keeps no non-sticky event for later subscribers.
        EventBus.getDefault().register(this);
        activity = Robolectric.setupActivity(SearchAddressActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // The default bus outlives the test; unregistering stops this instance from catching later
        // tests' events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inputtips posts its answer to the main looper, so without the idle the list would not yet
     * reflect the keyword.
     */
    private void type(String keyword) {
        activity.<EditText>findViewById(R.id.input_address).setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView tab(int index) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (RecyclerView) fragments.get(index).getView();
    }

    @Test
    public void tappedTipPostsItsPlaceAndOpensMain() {
        assertEquals("北京", activity.<TextView>findViewById(R.id.tv_city).getText().toString());
        type("大学");
        RecyclerView tips = activity.findViewById(R.id.rv_address);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(2, tips.getAdapter().getItemCount());
        // The first row's click is expected to post a LocationEvent for that place and to start
        // WaiMaiMainActivity.
        tips.getChildAt(0).performClick();

        assertEquals("北京大学", posted.getAddress());
        assertEquals(39.9869, posted.getLat(), 1e-9);
        assertEquals(116.3059, posted.getLng(), 1e-9);
        assertEquals(WaiMaiMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unmatchedKeywordSaysSoAndCancelBringsTabsBack() {
        // No place matches this keyword, but Inputtips still answers code 1000 with an empty list;
        // the activity is expected to toast and show no rows.
        type("火星");
        assertEquals(activity.getString(R.string.没有搜索到相关地址), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.rv_address).getAdapter().getItemCount());

        EditText input = activity.findViewById(R.id.input_address);
        // Index 2 of the relative compound drawables is the end one; it is expected while the
        // input has text and gone once cancel empties it.
        assertNotNull(input.getCompoundDrawablesRelative()[2]);
        activity.findViewById(R.id.tv_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        assertNull(input.getCompoundDrawablesRelative()[2]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_address).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_address).getVisibility());
    }

    @Test
    public void answerThatComesAfterTheKeywordIsClearedIsDropped() {
        // Set without idling, so the answer for 大学 stays queued; type("") then clears the input
        // and idles, delivering that answer only after the keyword is empty, and the tab pager
        // must still show.
        activity.<EditText>findViewById(R.id.input_address).setText("大学");
        type("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_address).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_address).getVisibility());
    }

    @Test
    public void chosenCityRelistsTheTabs() {
        assertEquals(5, tab(0).getAdapter().getItemCount());
        // Tapping the city label is expected to start SelectCityActivity with the current city
        // under its CITY extra.
        activity.findViewById(R.id.tv_city).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals("北京", select.getStringExtra(SelectCityActivity.CITY));

        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, select).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        // Delivers the picker's result intent as the result of the request that started select,
        // then runs the work that queues.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上海", activity.<TextView>findViewById(R.id.tv_city).getText().toString());
        assertEquals(3, tab(0).getAdapter().getItemCount());
        assertEquals(1, tab(1).getAdapter().getItemCount());
    }
}
