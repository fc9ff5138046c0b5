/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.model.LatLng), which cannot be had here.
 */
package com.baidu.mapapi.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
