/*
 * Share content made of four strings: an icon, a link, a title and a subtitle.
 */
package com.velrerel.dronecontrolsys.bean;

public class MShareTemplate {
    public String ShareIcon;
    public String sLinkurl;
    public String sSubtitle;
    public String sTitle;
}
