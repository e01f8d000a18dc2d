/*
 * Computes the fast stochastic oscillator on the fields of SlowStochasticIndicator, overriding its
 * lookback, stochastic step, text and identity. computeLookback works out how many leading bars
 * produce no output and stores that in cachedLookback, so every later call returns the first
 * answer. computeStochastic finds %K over a window of fastPeriod bars and smooths it with a simple
 * moving average of slowPeriod to get %D. It leaves %K in kValues shifted to start at slot 0.
 * Periods outside 1 to 100000 give a lookback of -1, or no output.
 */
package com.portfolio;

public final class FastStochasticIndicator extends SlowStochasticIndicator {

  // Constructors
  FastStochasticIndicator() {
    super(IndicatorType2.FAST_STOCHASTIC, 14, 3); // Defaults
  }

  public FastStochasticIndicator(int days_, int type_) {
    super(IndicatorType2.FAST_STOCHASTIC, days_, type_);
  }

  // ---------- Metadata ----------------------------------------------------

  @Override
  public final String getDisplayName() {
    return "Fast STO";
  }

  @Override
  public final String getDescription() {
    return "Fast Stochastic: %K("+this.fastPeriod+") %D("+this.slowPeriod+")";
  }

  @Override
  public final int computeLookback() {
    if( cachedLookback == null ) {
      MathFunctions taLibrary = IndicatorSerializer.getInstance();
      int retVal;
      int optInFastK_Period = this.fastPeriod;
      int optInFastD_Period = this.slowPeriod;
      MovingAverageType optInFastD_MAType = MovingAverageType.Sma;

      // Integer.MIN_VALUE marks an unset period and takes the default of 5 for %K and 3 for %D.
      if( optInFastK_Period == (Integer.MIN_VALUE) ) {
        optInFastK_Period = 5;
      }else if( ((optInFastK_Period < 1) || (optInFastK_Period > 100000)) ) {
        retVal = -1;
        cachedLookback = retVal;
        return cachedLookback;
      }
      if( optInFastD_Period == (Integer.MIN_VALUE) ) {
        optInFastD_Period = 3;
        // The lookback is the %K window less one, plus the SMA lookback for %D; periods 14 and 3
        // give 13 plus the SMA lookback of 3.
        retVal = optInFastK_Period-1+taLibrary.smoothingLookback( optInFastD_Period, optInFastD_MAType );
      }else if( ((optInFastD_Period < 1) || (optInFastD_Period > 100000)) ) {
        retVal = -1;
      }else {
        retVal = optInFastK_Period-1+taLibrary.smoothingLookback( optInFastD_Period, optInFastD_MAType );
      }
      cachedLookback = retVal;
    }
    return cachedLookback;
  }

  /**
   * Computes %K from the highs in kValues, the lows in dValues and the given closes, and its
   * moving average as %D. The results are written back into kValues and dValues.
   */
  @Override
  protected final void computeStochastic(MathFunctions taLibrary, double inClose[],IntHolder outStartIdx, IntHolder outNBElement){
    RetCode retCode;
    int startIdx  = 0;
    int endIdx    = this.kValues.length - 1;
    double inHigh[] = this.kValues;
    double inLow[]  = this.dValues;
    double outSlowK[] = this.kValues;
    double outSlowD[] = this.dValues;
    int optInFastK_Period = this.fastPeriod;
    int optInFastD_Period = this.slowPeriod;
    MovingAverageType optInFastD_MAType = MovingAverageType.Sma;

    int lookbackK;
    int lookbackKSlow;
    int lookbackTotal;
    int trailingIdx;
    int lowestIdx, highestIdx;
    double lowest, highest, diff;
    double tmp;

    int today;
    int outIdx;
    int i;
    double[] tempBuffer;

    if( (endIdx < 0) || (endIdx < startIdx) ) {
      retCode = RetCode.OutOfRangeEndIndex;
      return;
    }

    if( optInFastK_Period == (Integer.MIN_VALUE) ) {
      optInFastK_Period = 5;
    }else if( ((optInFastK_Period < 1) || (optInFastK_Period > 100000)) ) {
      retCode = RetCode.BadParam;
      return;
    }
    if( optInFastD_Period == (Integer.MIN_VALUE) ) {
      optInFastD_Period = 3;
    }else if( ((optInFastD_Period < 1) || (optInFastD_Period > 100000)) ) {
      retCode = RetCode.BadParam;
      return;
    }

    /* Identify the minimum number of price bar needed
     * to calculate at least one values.
     */
    lookbackK = optInFastK_Period-1;
    lookbackKSlow = taLibrary.smoothingLookback( optInFastD_Period, optInFastD_MAType );
    lookbackTotal = lookbackK + lookbackKSlow;

    // Output can begin only once both windows are full, so the first result belongs to bar
    // lookbackTotal.
    if( startIdx < lookbackTotal ) {
      startIdx = lookbackTotal;
    }

    // Fewer bars than lookbackTotal plus one leave nothing to compute, which is reported as zero
    // elements.
    if( startIdx > endIdx ) {
      outStartIdx.value = 0;
      outNBElement.value = 0;
      retCode = RetCode.Success;
      return;
    }

    outIdx = 0;

    // trailingIdx and today bound a window of fastPeriod bars; with fastPeriod 14 the first window
    // is bars 0 to 13, so %K starts at the first full window rather than at startIdx.
    trailingIdx = startIdx-lookbackTotal;
    today = trailingIdx+lookbackK;
    lowestIdx = highestIdx = -1;
    diff = highest = lowest = 0.0;

    /* Allocate an intermediate buffer for fastK. */
    if( (outSlowK == inHigh) || (outSlowK == inLow) || (outSlowK == inClose) ) {
      tempBuffer = outSlowK;
    } else if( (outSlowD == inHigh) || (outSlowD == inLow) || (outSlowD == inClose) ) {
      tempBuffer = outSlowD;
    } else {
      tempBuffer = new double[ endIdx - today + 1 ];
    }

    /* Proceed with the calculation for the requested range. */
    while( today <= endIdx ) {
      tmp = inLow[today];
      // When the lowest bar has slid out of the window, the minimum is found again by scanning the
      // window; otherwise the new bar only needs comparing with the current minimum.
      if( lowestIdx < trailingIdx ) {
        lowestIdx = trailingIdx;
        lowest = inLow[lowestIdx];
        i = lowestIdx;
        while( ++i <= today ) {
          tmp = inLow[i];
          if( tmp < lowest ) {
            lowestIdx = i;
            lowest = tmp;
          }
        }
        // diff is a hundredth of the high-low range, so dividing by it yields a percentage.
        diff = (highest-lowest)/100.0;
      }else if( tmp <= lowest ) {
        lowestIdx = today;
        lowest = tmp;
        diff = (highest-lowest)/100.0;
      }

      tmp = inHigh[today];
      if( highestIdx < trailingIdx ) {
        highestIdx = trailingIdx;
        highest = inHigh[highestIdx];
        i = highestIdx;
        while( ++i <= today ) {
          tmp = inHigh[i];
          if( tmp > highest ) {
            highestIdx = i;
            highest = tmp;
          }
        }
        diff = (highest-lowest)/100.0;
      }else if( tmp >= highest ) {
        highestIdx = today;
        highest = tmp;
        diff = (highest - lowest)/100.0;
      }

      // With high 110, low 100 and close 105, diff is 0.1 and %K is 50; a flat window with zero
      // range gives 0.
      if( diff != 0.0 )
        tempBuffer[outIdx++] = (inClose[today] - lowest)/diff;
      else
        tempBuffer[outIdx++] = 0.0;

      trailingIdx++;
      today++;
    }

    // %D is the SMA of the %K values in tempBuffer, with dValues passed as the output array, since
    // the lows are no longer needed.
    retCode = taLibrary.movingAverage(outIdx-1, tempBuffer, optInFastD_Period,
        optInFastD_MAType, outStartIdx, outNBElement, outSlowD );
    if( (retCode==RetCode.Success) && (outNBElement.value!=0) ) {
      // Drops the first lookbackKSlow %K values, which have no matching %D, and packs the rest
      // from slot 0; outNBElement gives the count.
      System.arraycopy( tempBuffer, lookbackKSlow, outSlowK, 0, outNBElement.value );

      if( retCode != RetCode.Success ) {
        outStartIdx.value  = 0;
        outNBElement.value = 0;
        return;
      }
      outStartIdx.value = startIdx;
      retCode = RetCode.Success;
    }else {
      outStartIdx.value = 0;
      outNBElement.value = 0;
      return;
    }
  }

  // ---------- Utils -------------------------------------------------------

  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = prime + this.slowPeriod;
    result = prime * result + this.fastPeriod;
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if( this == obj ) return true;
    if( obj == null ) return false;
    if( getClass() != obj.getClass() ) return false;
    final FastStochasticIndicator other = (FastStochasticIndicator)obj;
    if( this.slowPeriod != other.slowPeriod ) return false;
    if( this.fastPeriod != other.fastPeriod ) return false;
    return true;
  }

}
