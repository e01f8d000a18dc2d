/*
 * Contract for items that expose an id and a position.
 */
package com.portfolio;

public interface Positioned {
    int getId();

    int getPosition();
}
