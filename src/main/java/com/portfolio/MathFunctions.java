package com.portfolio;

import com.tictactec.ta.lib.Compatibility;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.FuncUnstId;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

/**
 * The indicator maths of TA-Lib's {@link Core}, called with the project's copies of TA-Lib's types
 * ({@link IntHolder}, {@link RetCode}, {@link MovingAverageType}, {@link IndicatorType},
 * {@link ExportFormat}). The unstable periods and the compatibility mode are public, as the
 * indicators read them; they are handed to the core before each call.
 */
public class MathFunctions {

    /** Unstable period of each function, indexed by {@link IndicatorType} ordinal. */
    public int[] unstablePeriods = new int[IndicatorType.values().length];

    /** Default (TA-Lib) or Metastock compatible results. */
    public ExportFormat compatibilityMode = ExportFormat.Default;

    private final Core core = new Core();

    /** Core with TA-Lib's defaults, for the static functions. */
    private static final Core DEFAULT_CORE = new Core();

    private Core core() {
        core.SetCompatibility(Compatibility.valueOf(compatibilityMode.name()));
        for (IndicatorType id : IndicatorType.values()) {
            if (id != IndicatorType.All && id != IndicatorType.None) {
                core.SetUnstablePeriod(FuncUnstId.valueOf(id.name()), unstablePeriods[id.ordinal()]);
            }
        }
        return core;
    }

    /**
     * Prepares a calculation of the given function: its unstable period is reset to 0, TA-Lib's
     * default.
     */
    public void setType(IndicatorType function) {
        unstablePeriods[function.ordinal()] = 0;
    }

    /** Same as {@link #setType(IndicatorType)}. */
    public void setAlgorithm(IndicatorType function) {
        setType(function);
    }

    /** Same as {@link #setType(IndicatorType)}. */
    public void prepare(IndicatorType function) {
        setType(function);
    }

    /** Lookback of a moving average of the given period and type. */
    public int maLookback(int period, MovingAverageType type) {
        return core().movingAverageLookback(period, MAType.valueOf(type.name()));
    }

    /** Same as {@link #maLookback(int, MovingAverageType)}. */
    public int lookback(int period, MovingAverageType type) {
        return maLookback(period, type);
    }

    /** Same as {@link #maLookback(int, MovingAverageType)}. */
    public int smoothingLookback(int period, MovingAverageType type) {
        return maLookback(period, type);
    }

    /** Lookback of the RSI of the given period. */
    public int lookback(int period) {
        return core().rsiLookback(period);
    }

    /** Lookback of the EMA of the given period. */
    public int emaLookback(int period) {
        return core().emaLookback(period);
    }

    /** Same as {@link #emaLookback(int)}. */
    public int lookbackFor(int period) {
        return emaLookback(period);
    }

    /** Lookback of the SMA of the given period. */
    public static int smaLookback(int period) {
        return DEFAULT_CORE.smaLookback(period);
    }

    /**
     * Moving average of the given type over in[0..endIdx] into out.
     */
    public RetCode movingAverage(int endIdx, double[] in, int period, MovingAverageType type,
            IntHolder outBegIdx, IntHolder outNBElement, double[] out) {
        MInteger begIdx = new MInteger();
        MInteger nbElement = new MInteger();
        com.tictactec.ta.lib.RetCode rc = core().movingAverage(0, endIdx, in, period,
                MAType.valueOf(type.name()), begIdx, nbElement, out);
        return result(rc, begIdx, nbElement, outBegIdx, outNBElement);
    }

    /**
     * Simple moving average over in[startIdx..endIdx] into out.
     */
    public static RetCode movingAverage(int startIdx, int endIdx, double[] in, int period,
            IntHolder outBegIdx, IntHolder outNBElement, double[] out) {
        MInteger begIdx = new MInteger();
        MInteger nbElement = new MInteger();
        com.tictactec.ta.lib.RetCode rc = DEFAULT_CORE.sma(startIdx, endIdx, in, period, begIdx, nbElement, out);
        return result(rc, begIdx, nbElement, outBegIdx, outNBElement);
    }

    /**
     * Exponential moving average over in[startIdx..endIdx] into out.
     */
    public RetCode computeEma(int startIdx, int endIdx, double[] in, int period,
            IntHolder outBegIdx, IntHolder outNBElement, double[] out) {
        MInteger begIdx = new MInteger();
        MInteger nbElement = new MInteger();
        com.tictactec.ta.lib.RetCode rc = core().ema(startIdx, endIdx, in, period, begIdx, nbElement, out);
        return result(rc, begIdx, nbElement, outBegIdx, outNBElement);
    }

    /**
     * Exponential moving average with the given smoothing factor k over in[startIdx..endIdx] into
     * out.
     */
    public RetCode ema(int startIdx, int endIdx, double[] in, int period, double k,
            IntHolder outBegIdx, IntHolder outNBElement, double[] out) {
        MInteger begIdx = new MInteger();
        MInteger nbElement = new MInteger();
        com.tictactec.ta.lib.RetCode rc = core().TA_INT_EMA(startIdx, endIdx, in, period, k, begIdx, nbElement, out);
        return result(rc, begIdx, nbElement, outBegIdx, outNBElement);
    }

    private static RetCode result(com.tictactec.ta.lib.RetCode rc, MInteger begIdx, MInteger nbElement,
            IntHolder outBegIdx, IntHolder outNBElement) {
        outBegIdx.value = begIdx.value;
        outNBElement.value = nbElement.value;
        return RetCode.valueOf(rc.name());
    }
}
