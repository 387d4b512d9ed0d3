/*
 * Fieldless event whose explicit constructor does nothing.
 */
package com.velrerel.dronecontrolsys.event;

public class MeAgentChangedEvent
{
    public MeAgentChangedEvent()
    {
    }
}
