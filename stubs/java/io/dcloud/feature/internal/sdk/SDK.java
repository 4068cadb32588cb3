/*
 * Plain stand-in for the DCloud runtime's SDK (see io.dcloud.EntryProxy). startWebApp creates the
 * splash and returns the app; afterwards, on the main thread, it reports the webview ready (its main
 * view is a plain view showing the app's path), loading, progress and loaded, then closes the
 * splash. The app stops, and tells its status listener, when the activity is destroyed.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {

    public enum IntegratedMode {
        WEBAPP
    }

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
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onCallBack(-1, webview));
        main.post(() -> listener.onCallBack(0, null));
        main.post(() -> listener.onCallBack(3, 50));
        main.post(() -> listener.onCallBack(3, 100));
        main.post(() -> listener.onCallBack(1, null));
        main.post(splashView::onCloseSplash);
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && app.statusListener != null) {
                app.statusListener.onStop();
            }
        });
        return app;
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
