/*
 * Wraps a list of QrCodePrintHistoryEntity records in one field named root, stored and returned as
 * the same reference.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

public class QRCodePrintHistoryRoot {


    private List<QrCodePrintHistoryEntity> root;

    public List<QrCodePrintHistoryEntity> getRoot() {
        return root;
    }

    public void setRoot(List<QrCodePrintHistoryEntity> root) {
        this.root = root;
    }
}
