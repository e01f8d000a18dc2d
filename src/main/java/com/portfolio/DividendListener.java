/*
 * Lifecycle-aware sink that receives dividend records one at a time.
 */
package com.portfolio;

public interface DividendListener extends Lifecycle {
    void addDividend(DividendRecord record);
}
