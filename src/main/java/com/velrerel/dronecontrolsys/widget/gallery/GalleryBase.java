/*
 * An empty public class that declares no fields or methods.
 */
package com.velrerel.dronecontrolsys.widget.gallery;

public class GalleryBase {
}
