/*
 * Lists indicator kinds, ending with the two constants All and None.
 */
package com.portfolio;

/** @noinspection UnusedDeclaration*/
public enum IndicatorType {
    Adx, Adxr, Atr, Cmo,
    Dx, Ema, HtDcPeriod, HtDcPhase,
    HtPhasor, HtSine, HtTrendline, HtTrendMode,
    Kama, Mama, Mfi, MinusDI, MinusDM,
    Natr, PlusDI, PlusDM, Rsi,
    StochRsi, T3, All, None,
}
