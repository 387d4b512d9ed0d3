/*
 * Four no-argument callbacks for a panel: reload, hide, show and refresh.
 */
package com.velrerel.dronecontrolsys.callbacks;

public interface PanelActionListener {
    void onReload();
    void onHide();
    void onShow();
    void onRefresh();
}
