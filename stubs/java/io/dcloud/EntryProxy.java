/*
 * Plain stand-in for the DCloud runtime's entry (io.dcloud is not served, and it is a whole engine):
 * it reports the core ready and initialised, so that the host starts its WebApp through SDK, and
 * stops the WebApps and the core when the host stops it.
 */
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy implements ICore {

    private final ICore.ICoreStatusListener listener;

    private EntryProxy(ICore.ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(listener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode,
                         IOnCreateSplashView splashView) {
        listener.onCoreReady(this);
        listener.onCoreInitEnd(this);
    }

    public void onStop(Activity activity) {
        SDK.stopWebApps();
        listener.onCoreStop();
    }
}
