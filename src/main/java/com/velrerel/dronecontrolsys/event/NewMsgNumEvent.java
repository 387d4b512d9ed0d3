/*
 * Fieldless event; unlike MsgNumEvent, it carries no count.
 */
package com.velrerel.dronecontrolsys.event;

public class NewMsgNumEvent {
    public NewMsgNumEvent()
    {
    }
}
