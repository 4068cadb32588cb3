/*
 * A mutable carrier of an address name and its latitude and longitude. AddressFragment fills it
 * from a Tip, and WaiMaiMainActivity reads only the address.
 */
package com.dorronor.waimai.model;

/**
 * A chosen delivery address and its point, posted on EventBus.
 */
public class LocationEvent {

    private String address;
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
