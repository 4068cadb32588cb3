/*
 * Stand-in for the DCloud runtime's WebApp (see io.dcloud.EntryProxy).
 */
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IApp {

    void setIAppStatusListener(IAppStatusListener listener);

    IWebAppRootView obtainWebAppRootView();

    interface IWebAppRootView {
        View obtainMainView();
    }

    interface IAppStatusListener {
        void onStart();

        String onStoped(boolean complete, String message);

        void onPause(IApp newApp, IApp oldApp);

        boolean onStop();
    }
}
