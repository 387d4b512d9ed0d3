/*
 * Holds a JSON document as a raw string; the constructor stores it without parsing.
 */
package com.velrerel.dronecontrolsys.event;

public class AsaDocEvent {
    private String docJson;

    public AsaDocEvent(String json) {
        this.docJson = json;
    }

    public String getDocJson() {
        return docJson;
    }

    public void setDocJson(String docJson) {
        this.docJson = docJson;
    }
}
