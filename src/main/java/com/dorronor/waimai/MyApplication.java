/*
 * At process start, builds the User-Agent that HttpUtils sends from the client version and the
 * Android release, then initialises Hawk storage and gives ToastUtil the application context.
 */
package com.dorronor.waimai;

import android.app.Application;
import android.os.Build;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;

public class MyApplication extends Application {

    /**
     * User-Agent sent with every request.
     */
    public static String useAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        useAgent = "WaiMai/" + Api.CLIENT_VER + " (Android " + Build.VERSION.RELEASE + ")";
        Hawk.init(this).build();
        ToastUtil.init(this);
    }
}
