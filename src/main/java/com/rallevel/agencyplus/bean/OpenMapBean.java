/*
 * Carries a project name and two coordinate pairs, a current latitude and longitude and a target
 * latitude and longitude, all stored as strings.
 */
package com.rallevel.agencyplus.bean;

public class OpenMapBean {
    /**
     * There are no setters, so these fields can only be filled through serialization or
     * reflection, and callers must parse the strings before using them as numbers.
     */
    private String projectName;
    private String curLatitude;
    private String curLongitude;
    private String latitude;
    private String longitude;

    public String getProjectName() {
        return projectName;
    }

    public String getCurLatitude() {
        return curLatitude;
    }

    public String getCurLongitude() {
        return curLongitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "OpenMapBean{" +
                "projectName='" + projectName + '\'' +
                ", curLatitude='" + curLatitude + '\'' +
                ", curLongitude='" + curLongitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
