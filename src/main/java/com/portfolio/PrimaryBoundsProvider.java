package com.portfolio;

/**
 * Dataset that knows the value range of its own data (the plot's value axis uses it).
 */
public interface PrimaryBoundsProvider {

    TimeFrame getPrimaryBounds();
}
