/*
 * Latitude and longitude as doubles, with a flag telling whether they hold a position. The setters
 * are independent, so the caller must set the flag too.
 */
package com.ixtezo.beans;

public class DevicePojo {
    private double latitude;
    private double longitude;
    /**
     * A new instance reads 0.0, 0.0 and false until its fields are set.
     */
    private boolean latitudeLongitudeAvailable;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isLatitudeLongitudeAvailable() {
        return latitudeLongitudeAvailable;
    }

    public void setLatitudeLongitudeAvailable(boolean latitudeLongitudeAvailable) {
        this.latitudeLongitudeAvailable = latitudeLongitudeAvailable;
    }
}
