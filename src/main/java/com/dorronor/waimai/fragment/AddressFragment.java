/*
 * Lists places for one KEYWORDS entry chosen by index, the empty keyword being all places, through
 * AMap's input tips in one city. When the view is ready, it geocodes the network provider's last
 * known location to a city. A found city goes to the LocationListener and limits the query;
 * otherwise the city is empty. Answers arrive in onGetInputtips, which keeps only tips with a
 * point. Tapping one posts a LocationEvent with its name and coordinates, then starts
 * WaiMaiMainActivity.
 */
package com.dorronor.waimai.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dorronor.waimai.activity.WaiMaiMainActivity;
import com.dorronor.waimai.adapter.AddressItemAdapter;
import com.dorronor.waimai.interfaces.LocationListener;
import com.dorronor.waimai.model.LocationEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The places of one category (全部, 写字楼, 小区, 学校 by index) in the device's city, or in the city
 * that search names.
 */
public class AddressFragment extends Fragment implements Inputtips.InputtipsListener {

    /**
     * Indexed by index, so index must be 0 to 3 or search throws.
     */
    private static final String[] KEYWORDS = {"", "写字楼", "小区", "学校"};

    private final int index;
    private final LocationListener locationListener;
    private AddressItemAdapter adapter;
    /**
     * Kept in the same order as the names given to the adapter, so a row position maps directly to
     * its Tip.
     */
    private final List<Tip> tips = new ArrayList<>();

    public AddressFragment(int index, LocationListener locationListener) {
        this.index = index;
        this.locationListener = locationListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new AddressItemAdapter(inflater.getContext());
        adapter.setOnAddItemClickListener((view, position) -> {
            Tip tip = tips.get(position);
            LocationEvent locationEvent = new LocationEvent();
            locationEvent.setAddress(tip.getName());
            locationEvent.setLat(tip.getPoint().getLatitude());
            locationEvent.setLng(tip.getPoint().getLongitude());
            // The event is not sticky: only subscribers registered at the moment of posting
            // receive it.
            EventBus.getDefault().post(locationEvent);
            startActivity(new Intent(getContext(), WaiMaiMainActivity.class));
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // This runs on the main thread, and Geocoder.getFromLocation is a blocking call.
        String city = locateCity();
        if (city != null) {
            locationListener.setCity(city);
        }
        search(city == null ? "" : city);
    }

    /**
     * The city of the device's last known location, or null when it has none or may not tell.
     */
    private String locateCity() {
        try {
            LocationManager manager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
            // Asks only the network provider and only for a cached fix; no new location is
            // requested.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return null;
            }
            List<Address> addresses = new Geocoder(requireContext(), Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (SecurityException | IOException e) {
            return null;
        }
    }

    public void search(String cityName) {
        Inputtips inputtips = new Inputtips(getContext(), new InputtipsQuery(KEYWORDS[index], cityName));
        inputtips.setInputtipsListener(this);
        // The answer comes back through onGetInputtips on this fragment.
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        // 1000 is AMap's success code; any other code leaves the current list and tips as they
        // were.
        if (code != 1000) {
            return;
        }
        // Tips are cleared only once fresh results arrive, so the old rows stay clickable until
        // then.
        tips.clear();
        List<String> names = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        for (Tip tip : list) {
            // Tips without a point are dropped because the click handler reads getPoint; tips,
            // names and addresses are filled together so they stay index-aligned.
            if (tip.getPoint() != null) {
                tips.add(tip);
                names.add(tip.getName());
                addresses.add(tip.getAddress());
            }
        }
        adapter.setData(names, addresses);
    }
}
