/*
 * Stand-in for the Amap search SDK's input tips, written for this project: the SDK searches only on
 * Amap's servers, which can't be reached here. This one searches the place list in
 * stubs/resources/amap/places.tsv (city, category, name, address, latitude, longitude).
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Answers 1000 with the matching tips, later, on the main thread. A keyword that begins with a
     * city's name searches that city for the rest of it.
     */
    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        List<String[]> places = places();
        String city = query.city;
        String keyword = query.keyword;
        for (String[] place : places) {
            if (city.isEmpty() && keyword.startsWith(place[0])) {
                city = place[0];
                keyword = keyword.substring(city.length());
            }
        }
        for (String[] place : places) {
            if ((city.isEmpty() || place[0].equals(city))
                    && (place[1].contains(keyword) || place[2].contains(keyword) || place[3].contains(keyword))) {
                LatLonPoint point = place.length < 6 ? null
                        : new LatLonPoint(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
                tips.add(new Tip(place[2], place[3], point));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInputtips(tips, 1000));
    }

    private static List<String[]> places() {
        List<String[]> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Inputtips.class.getResourceAsStream("/amap/places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                places.add(line.split("\t"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }
}
