package com.portfolio;

/**
 * A one-method callback: update takes no arguments and returns nothing, so a lambda can implement
 * it.
 */
public interface Updatable {
    void update();
}
