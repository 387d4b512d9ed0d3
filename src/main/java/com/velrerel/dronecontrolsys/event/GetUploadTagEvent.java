/*
 * Empty event with no data; only its type carries meaning.
 */
package com.velrerel.dronecontrolsys.event;

public class GetUploadTagEvent {
    public GetUploadTagEvent() {
    }
}
