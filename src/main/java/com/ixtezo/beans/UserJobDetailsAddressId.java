/*
 * A second street-address line plus latitude and longitude, all held as strings. Any arithmetic on
 * the coordinates needs them parsed to numbers first.
 */
package com.ixtezo.beans;

public class UserJobDetailsAddressId {
    private String street_address2;
    private String latitude;
    private String longitude;

    public String getStreet_address2() {
        return street_address2;
    }

    public void setStreet_address2(String street_address2) {
        this.street_address2 = street_address2;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
