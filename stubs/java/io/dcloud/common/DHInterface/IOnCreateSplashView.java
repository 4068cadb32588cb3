/*
 * Stand-in for the DCloud runtime's splash callbacks (see io.dcloud.EntryProxy).
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {

    Object onCreateSplash(Context context);

    void onCloseSplash();
}
