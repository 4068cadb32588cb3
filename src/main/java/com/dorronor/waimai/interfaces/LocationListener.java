/*
 * Receives the city that AddressFragment resolved for the device.
 */
package com.dorronor.waimai.interfaces;

public interface LocationListener {

    void setCity(String city);
}
