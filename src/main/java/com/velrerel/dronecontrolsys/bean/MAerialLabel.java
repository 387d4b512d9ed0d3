/*
 * Holds a label's title together with its background, border and foreground colours, all as
 * Strings that the accessors return and store unchanged.
 */
package com.velrerel.dronecontrolsys.bean;

public class MAerialLabel {

    /**
     * Colours are kept as raw text, and nothing here parses or checks their format, so a bad value
     * only fails where it is later parsed.
     */
    private String BackColor;
    private String BorderColor;
    private String Forecolor;
    private String Title;

    public String getBackColor() {
        return BackColor;
    }

    public String getBorderColor() {
        return BorderColor;
    }

    public String getForecolor() {
        return Forecolor;
    }

    public String getTitle() {
        return Title;
    }

    public void setBackColor(String BackColor) {
        this.BackColor = BackColor;
    }

    public void setBorderColor(String BorderColor) {
        this.BorderColor = BorderColor;
    }

    public void setForecolor(String Forecolor) {
        this.Forecolor = Forecolor;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
