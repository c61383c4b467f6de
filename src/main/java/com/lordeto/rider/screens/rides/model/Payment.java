package com.lordeto.rider.screens.rides.model;

/**
 * Element type of the rides screen's payments list, which nothing fills yet.
 */
public class Payment {
}
