package com.portfolio;

/**
 * A marker line of the price chart: its kind (buy price, watch start) and its price.
 */
public class Marker {

    public MarkerType type;

    public Number value;

    public Marker(MarkerType type) {
        this.type = type;
    }
}
