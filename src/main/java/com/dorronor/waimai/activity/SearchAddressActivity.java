/*
 * Lets the user pick an address either from four category tabs of AddressFragment pages or from
 * typed search suggestions. While the search box is empty, the tabs and the pager show. Typing
 * sends an input-tips query for the city name plus the text, and the answer to the newest query
 * fills the list and hides the tabs. data and pointData are filled together, one entry per tip
 * that has coordinates. Tapping a row posts a LocationEvent on EventBus and opens
 * WaiMaiMainActivity. Each AddressFragment gets this activity as its LocationListener; setCity
 * shows the city and enables the city picker, whose result reruns each page's search.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.android.material.tabs.TabLayout;
import com.dorronor.common.utils.DividerListItemDecoration;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.widget.ClearEditText;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.AddressItemAdapter;
import com.dorronor.waimai.adapter.CouponsViewPagerAdapter;
import com.dorronor.waimai.fragment.AddressFragment;
import com.dorronor.waimai.interfaces.LocationListener;
import com.dorronor.waimai.model.LocationEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAddressActivity extends SwipeBaseActivity implements LocationListener, Inputtips.InputtipsListener {

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.input_address)
    ClearEditText inputAddress;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.vp_address)
    ViewPager vpAddress;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;

    /**
     * One AddressFragment is created per title, with the title's index, and the tab labels come
     * from the same array.
     */
    String[] titles = {"全部", "写字楼", "小区", "学校"};
    private ArrayList<Fragment> fragments;
    private DividerListItemDecoration divider;
    AddressItemAdapter addressAdapter;
    /**
     * Kept parallel with pointData: entry i of each comes from the same tip, and dealWithItemAdd
     * reads both at one position.
     */
    List<String> data = new ArrayList<>();
    List<LatLonPoint> pointData = new ArrayList<>();
    /**
     * The latest tips request; an answer to any other one comes too late and is dropped.
     */
    private Inputtips lastTips;

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, SearchAddressActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {

        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            fragments.add(new AddressFragment(i, this));
        }
        vpAddress.setAdapter(new CouponsViewPagerAdapter(getSupportFragmentManager(), fragments,
                titles));
        // With four pages, a limit of three keeps every page created, so each fragment is live
        // when onActivityResult calls search on all of them.
        vpAddress.setOffscreenPageLimit(3);
        toolbarTab.setupWithViewPager(vpAddress);
        toolbarTab.setTabMode(TabLayout.MODE_FIXED);
        // Stays unclickable until setCity enables it, so the city picker cannot open before a city
        // is known.
        tvCity.setClickable(false);

        divider = new DividerListItemDecoration.Builder(this)
                .setHeight(R.dimen.dp_1)
                .setColorResource(R.color.background)
                .build();

        addressAdapter = new AddressItemAdapter(this);
        rvAddress.setAdapter(addressAdapter);
        rvAddress.addItemDecoration(divider);
        rvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        inputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text starts a new query. Clearing the text drops lastTips, so a
                // pending answer is ignored and the tabs come back.
                if (!charSequence.toString().isEmpty() && charSequence.length() != 0) {
                    searchInput(charSequence);
                } else {
                    lastTips = null;
                    show(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        addressAdapter.setOnAddItemClickListener(new AddressItemAdapter.OnAddItemClickListener() {
            @Override
            public void onAddItemClick(View view, int position) {
                dealWithItemAdd(position);
            }
        });
    }

    /**
     * A position outside either list throws; the catch turns that into a toast instead of a crash.
     */
    private void dealWithItemAdd(int position) {
        try {
            LocationEvent locationEvent = new LocationEvent();
            locationEvent.setAddress(data.get(position));
            locationEvent.setLat(pointData.get(position).getLatitude());
            locationEvent.setLng(pointData.get(position).getLongitude());
            EventBus.getDefault().post(locationEvent);
            startActivity(new Intent(SearchAddressActivity.this, WaiMaiMainActivity.class));
        } catch (Exception e) {
            ToastUtil.show(R.string.获取不到相关地址信息);
        }
    }

    private void show(boolean isFrist) {
        // true shows the tabs and pager and hides the result list; false does the opposite.
        rvAddress.setVisibility(isFrist ? View.GONE : View.VISIBLE);
        toolbarTab.setVisibility(isFrist ? View.VISIBLE : View.GONE);
        vpAddress.setVisibility(isFrist ? View.VISIBLE : View.GONE);
    }

    private void searchInput(CharSequence charSequence) {
        // The city text is put in front of the input without a separator; for example, "Hangzhou"
        // and "West Lake" give "HangzhouWest Lake".
        InputtipsQuery inputquery = new InputtipsQuery(tvCity.getText().toString() + charSequence.toString(), "");
        Inputtips inputTips = new Inputtips(this, inputquery);
        lastTips = inputTips;
        inputTips.setInputtipsListener((list, code) -> {
            // The lambda captures its own request and compares it with whichever request is newest
            // when the answer arrives.
            if (inputTips == lastTips) {
                onGetInputtips(list, code);
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_address);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_city, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_city:
                Intent intent = new Intent(SearchAddressActivity.this, SelectCityActivity.class);
                intent.putExtra(SelectCityActivity.CITY, tvCity.getText().toString());
                // The current city is passed in, and the chosen one comes back in
                // onActivityResult.
                startActivityForResult(intent, SelectCityActivity.SELECT_CITY_REQUEST_CODE);
                break;
            case R.id.tv_cancle:
                inputAddress.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && requestCode == SelectCityActivity.SELECT_CITY_REQUEST_CODE) {
            // A new city updates the label and reruns the search in all four fragments; the typed
            // suggestions are not requested again.
            String cityName = data.getStringExtra(SelectCityActivity.CITY_NAME);
            tvCity.setText(cityName);
            for (int i = 0; i < titles.length; i++) {
                AddressFragment fragment = (AddressFragment) fragments.get(i);
                fragment.search(cityName);
            }
        }
    }

    @Override
    public void setCity(String city) {
        tvCity.setText(city);
        tvCity.setClickable(true);
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Only code 1000 is handled; any other code leaves the lists and the views as they were.
        if (i == 1000) {
            data.clear();
            pointData.clear();
            show(false);
            if (list.size() > 0) {
                List<String> addressList = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    // Tips without a point are skipped, so data, addressList and pointData stay
                    // aligned; for example, three tips with the second lacking a point give two
                    // rows.
                    if (list.get(j).getPoint() != null) {
                        data.add(list.get(j).getName());
                        addressList.add(list.get(j).getAddress());
                        pointData.add(list.get(j).getPoint());
                    }
                }
                addressAdapter.setData(data, addressList);
            } else {
                // The result list stays visible, but empty, because show(false) already ran above.
                addressAdapter.setData(data, null);
                ToastUtil.show(R.string.没有搜索到相关地址);
            }
        }

    }
}
