package com.dorronor.common.utils;

public class Api {

    /**
     * The API server; set with -Dwaimai.api, by default the backend replacement on this machine.
     */
    public static final String BASE_URL = System.getProperty("waimai.api", "http://localhost:18765/api");
    /**
     * Sent as CLIENT_VER with every call and also built into the User-Agent in MyApplication.
     */
    public static final String CLIENT_VER = "1.0";
    public static final String CITY_ID = "";
    public static final String TOKEN = "";
}
