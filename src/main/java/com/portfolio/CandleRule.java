/*
 * Holds one candle rule: a setting, a style condition, a count and a ratio. The copy constructor
 * copies all four fields, and the copy shares the setting and condition objects rather than
 * cloning them.
 */
package com.portfolio;

public final class CandleRule {

    private CandleSetting candleSetting;
    private CandleStyle condition;
    private int count;
    private double ratio;

    public CandleRule(CandleSetting candleSetting, CandleStyle condition,
            int count, double ratio) {
        super();
        this.candleSetting = candleSetting;
        this.condition = condition;
        this.count = count;
        this.ratio = ratio;
    }

    public CandleRule(CandleRule rule) {
        super();
        this.candleSetting = rule.candleSetting;
        this.condition = rule.condition;
        this.count = rule.count;
        this.ratio = rule.ratio;
    }

}
