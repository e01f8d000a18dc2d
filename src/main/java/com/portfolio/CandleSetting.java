/*
 * Names candle body, shadow and distance settings, plus AllCandleSettings.
 */
package com.portfolio;

public enum CandleSetting {

    BodyLong, BodyVeryLong, BodyShort, BodyDoji, ShadowLong, ShadowVeryLong, ShadowShort, ShadowVeryShort, Near, Far, Equal, AllCandleSettings,

}
