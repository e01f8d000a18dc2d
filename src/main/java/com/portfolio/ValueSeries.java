package com.portfolio;

/**
 * Series whose items are a value against a baseline (gain above it, loss below).
 */
public interface ValueSeries {

    double getValue(int index);

    double getBaseline(int index);
}
