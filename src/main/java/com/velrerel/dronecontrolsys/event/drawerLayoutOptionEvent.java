/*
 * Carries two strings, openDrawer and drawerOption, which the constructor takes in that order and
 * which setters can change independently.
 */
package com.velrerel.dronecontrolsys.event;

public class drawerLayoutOptionEvent {
    private String openDrawer;
    private String drawerOption;

    public drawerLayoutOptionEvent(String openDrawer,String drawerOption) {
        this.openDrawer = openDrawer;
        this.drawerOption = drawerOption;
    }

    public String getDrawerOption() {
        return drawerOption;
    }

    public String getOpenDrawer() {
        return openDrawer;
    }

    public void setDrawerOption(String drawerOption) {
        this.drawerOption = drawerOption;
    }

    public void setOpenDrawer(String openDrawer) {
        this.openDrawer = openDrawer;
    }

    /**
     * Quotes both values: openDrawer left and drawerOption close print as
     * drawerLayoutOptionEvent{openDrawer='left', drawerOption='close'}, and a null prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "drawerLayoutOptionEvent{" +
                "openDrawer='" + openDrawer + '\'' +
                ", drawerOption='" + drawerOption + '\'' +
                '}';
    }

}
