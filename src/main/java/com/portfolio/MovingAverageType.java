package com.portfolio;

/**
 * Declaration order fixes ordinals: Sma is 0 and T3 is 8. Inserting a constant shifts every later
 * value.
 */
public enum MovingAverageType {

    /**
     * Simple Moving Average (SMA)
     */
    Sma,

    /**
     * Exponential Moving Average (EMA)
     */
    Ema,

    /**
     * Weighted Moving Average (WMA)
     */
    Wma,

    /**
     * Double Exponential Moving Average (DEMA)
     */
    Dema,

    /**
     * Triple Exponential Moving Average (TEMA)
     */
    Tema,

    /**
     * Triangular Moving Average (TRIMA)
     */
    Trima,

    /**
     * Kaufman Adaptive Moving Average (KAMA)
     */
    Kama,

    /**
     * MESA Adaptive Moving Average (MAMA)
     */
    Mama,

    /**
     * Triple Exponential Moving Average (T3)
     */
    T3,
}
