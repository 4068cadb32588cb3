/*
 * Stand-in for the DCloud runtime's webview state callback (see io.dcloud.EntryProxy): -1 webview
 * ready, 0 loading starts, 3 progress, 1 loaded.
 */
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {

    Object onCallBack(int type, Object args);
}
