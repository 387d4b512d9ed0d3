/*
 * One title button on the home page: its label paired with an API URL, behind plain accessors.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 描       述： 首页标题按钮
 */
public class MFindPageTab {
    private String Title;
    private String ApiUrl;

    public String getApiUrl() {
        return ApiUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setApiUrl(String apiUrl) {
        ApiUrl = apiUrl;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
