/*
 * Uses a bare TextView as its whole layout, and a tap opens SearchAddressActivity. A LocationEvent
 * posted on the default EventBus writes its address into the view. The subscription lives from
 * onCreate to onDestroy.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.model.LocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher: shows the delivery address chosen in SearchAddressActivity, which a tap opens.
 */
public class WaiMaiMainActivity extends AppCompatActivity {

    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvAddress = new TextView(this);
        tvAddress.setHint("请选择收货地址");
        tvAddress.setPadding(48, 48, 48, 48);
        tvAddress.setOnClickListener(v -> SearchAddressActivity.start(this));
        setContentView(tvAddress);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onLocationEvent(LocationEvent event) {
        tvAddress.setText(event.getAddress());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
