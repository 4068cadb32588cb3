/*
 * Stand-in for the DCloud runtime's webview (see io.dcloud.EntryProxy).
 */
package io.dcloud.common.DHInterface;

public interface IWebview {

    IApp obtainApp();
}
