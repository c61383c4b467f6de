/*
 * Holds the address of one waypoint, set through the constructor.
 */
package com.lordeto.rider.screens.rides.model;

public class WayPointsItem {
    public String address;



    public WayPointsItem( String address) {

        this.address = address;


    }

}
