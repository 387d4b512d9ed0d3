/*
 * Empty marker event that carries no map data of its own.
 */
package com.velrerel.dronecontrolsys.event;

public class MapChangeEvent {
}
