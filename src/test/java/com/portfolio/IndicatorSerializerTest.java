/*
 * Checks that IndicatorSerializer reads kept text into indicator objects and that serialize writes
 * exactly the same text back. Empty or null text gives an empty list, and an unknown type name is
 * refused.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The chart's indicators kept between runs as "TYPE;p1;p2~TYPE;...".
 */
class IndicatorSerializerTest {

    @Test
    void indicatorsReadBackAsWritten() {
        String kept = "SMA;50~EMA;10~BOLLINGER_BANDS;20;2~MACD;12;26;9~RSI;14~SLOW_STOCHASTIC;14;3"
                + "~FAST_STOCHASTIC;14;3~VOLUME~VOLUME_MONO~COMPARATOR;^GSPC";
        List indicators = IndicatorSerializer.deserialize(kept);
        // Types with no parameters, such as VOLUME, still count, which gives ten entries.
        assertEquals(10, indicators.size());
        assertTrue(indicators.get(0) instanceof SmaIndicator);
        // Entry 8 is the plain VOLUME token.
        assertTrue(indicators.get(8) instanceof VolumeIndicator2);
        assertEquals("BBands(20,2)", ((Indicator) indicators.get(2)).getDisplayName());
        // Serializing must rebuild the input character for character, including the order of the
        // parameters.
        assertEquals(kept, IndicatorSerializer.serialize(indicators));
    }

    @Test
    void emptyTextGivesNoIndicatorsAndAnUnknownTypeIsRefused() {
        assertTrue(IndicatorSerializer.deserialize("").isEmpty());
        assertTrue(IndicatorSerializer.deserialize(null).isEmpty());
        assertEquals("", IndicatorSerializer.serialize(IndicatorSerializer.deserialize("")));
        // One unknown type fails the whole call, even though a valid SMA comes before it.
        assertThrows(IllegalArgumentException.class, () -> IndicatorSerializer.deserialize("SMA;10~WMA;5"));
    }
}
