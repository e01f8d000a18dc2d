package com.portfolio;

/**
 * Provide a modifiable int value.
 */
public final class IntHolder {

    /**
     * Public and unsynchronized. It starts at 0, and every holder of this reference sees changes
     * made through it.
     */
    public int value;

}
