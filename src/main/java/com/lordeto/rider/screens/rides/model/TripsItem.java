/*
 * Plain holder of display strings for one trip, set once through the constructor.
 */
package com.lordeto.rider.screens.rides.model;

public class TripsItem {

    public String id, date;
    public String carName;
    public String earning;

    public String sourceAddress;
    public String destinationAddress;


    /**
     * Arguments come as carName, id, earning, date, source, destination, which is not the order
     * the fields are declared in.
     */
    public TripsItem(String carName, String id, String earning, String date,String sourceAddress,String destinationAddress) {
        this.carName = carName;
        this.id = id;
        this.earning = earning;
        this.date = date;
        this.sourceAddress = sourceAddress;
        this.destinationAddress = destinationAddress;
    }

}
