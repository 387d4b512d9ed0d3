/*
 * Carries two strings, imageStr and jsonStr, which the constructor sets together; both are public
 * and can be changed separately afterwards.
 */
package com.velrerel.dronecontrolsys.event;

public class UploadFileEvent {
    public String imageStr;
    public String jsonStr;

    public UploadFileEvent(String imageStr, String jsonStr) {
        this.imageStr = imageStr;
        this.jsonStr = jsonStr;
    }

    public String getImageStr() {
        return imageStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
