/*
 * One entry in a dynamic list: icon, link, title, and whether opening the link needs a token. All
 * fields are private behind plain accessors.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * 描       述： 动态列表实体
 */
public class MDynamicItemList {
    private String IconUrl;
    private String LinkUrl;
    private String Title;
    private boolean IsNeedToken;

    public String getIconUrl() {
        return IconUrl;
    }

    /**
     * The boolean getter is named getIsNeedToken rather than isNeedToken, which matches the
     * setIsNeedToken setter.
     */
    public boolean getIsNeedToken() {
        return IsNeedToken;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public void setIsNeedToken(boolean isNeedToken) {
        IsNeedToken = isNeedToken;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
