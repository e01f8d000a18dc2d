package com.portfolio;

/**
 * Dataset that knows a second value range of its data.
 */
public interface SecondaryBoundsProvider {

    TimeFrame getSecondaryBounds();
}
