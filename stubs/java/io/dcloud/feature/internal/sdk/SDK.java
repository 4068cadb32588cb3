/*
 * Plain stand-in for the DCloud runtime's SDK (see io.dcloud.EntryProxy). startWebApp creates the
 * splash and returns the app; afterwards, on the main thread, it reports the webview ready (its main
 * view is a plain view showing the app's path) and loading, then over 200 ms progress and loaded,
 * and closes the splash. stopWebApps cancels what is still to come, stops the started apps and
 * tells their status listeners.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import java.util.ArrayList;
import java.util.List;

public class SDK {

    public enum IntegratedMode {
        WEBAPP
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<WebApp> started = new ArrayList<>();

    public static void initSDK(ICore core) {
    }

    public static void requestAllFeature() {
    }

    public static IApp startWebApp(Activity activity, String appPath, String args, IWebviewStateListener listener,
                                   IOnCreateSplashView splashView) {
        splashView.onCreateSplash(activity);
        TextView mainView = new TextView(activity);
        mainView.setText(appPath);
        WebApp app = new WebApp(mainView);
        IWebview webview = () -> app;
        main.post(() -> listener.onCallBack(-1, webview));
        main.post(() -> listener.onCallBack(0, null));
        main.postDelayed(() -> listener.onCallBack(3, 50), 100);
        main.postDelayed(() -> listener.onCallBack(3, 100), 200);
        main.postDelayed(() -> listener.onCallBack(1, null), 200);
        main.postDelayed(splashView::onCloseSplash, 200);
        started.add(app);
        return app;
    }

    /**
     * The stand-in's own: io.dcloud.EntryProxy calls it when its core stops.
     */
    public static void stopWebApps() {
        main.removeCallbacksAndMessages(null);
        for (WebApp app : started) {
            if (app.statusListener != null) {
                app.statusListener.onStop();
            }
        }
        started.clear();
    }

    private static class WebApp implements IApp, IApp.IWebAppRootView {
        private final View mainView;
        private IAppStatusListener statusListener;

        WebApp(View mainView) {
            this.mainView = mainView;
        }

        @Override
        public void setIAppStatusListener(IAppStatusListener listener) {
            statusListener = listener;
        }

        @Override
        public IWebAppRootView obtainWebAppRootView() {
            return this;
        }

        @Override
        public View obtainMainView() {
            return mainView;
        }
    }
}
