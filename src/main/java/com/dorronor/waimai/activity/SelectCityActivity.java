/*
 * Builds a single-choice ListView in code from the cities string array and checks the entry equal
 * to the CITY extra. A tap returns that entry under CITY_NAME with RESULT_OK, then finishes.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.R;

import java.util.Arrays;

/**
 * Lists the cities; the one passed in CITY is marked, the tapped one is returned in CITY_NAME.
 */
public class SelectCityActivity extends AppCompatActivity {

    public static final String CITY = "city";
    public static final String CITY_NAME = "city_name";
    public static final int SELECT_CITY_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] cities = getResources().getStringArray(R.array.cities);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, cities));
        // indexOf gives -1 when the extra is absent or not one of the listed cities.
        listView.setItemChecked(Arrays.asList(cities).indexOf(getIntent().getStringExtra(CITY)), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The name is read from the same array the adapter shows, so position maps straight to
            // the tapped city.
            setResult(RESULT_OK, new Intent().putExtra(CITY_NAME, cities[position]));
            finish();
        });
        setContentView(listView);
    }
}
