package com.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Serialization utility for chart indicators using custom delimited format.
 * Supports serialization and deserialization of indicator lists.
 */
public final class IndicatorSerializer {
    /**
     * Filled lazily by getInstance and stays null until the first call.
     */
    private static MathFunctions instance = null;

    /**
     * Serializes a list of indicators to string format.
     * @param indicatorList The list of indicators to serialize
     * @return Serialized string representation
     */
    public static String serialize(final List indicatorList) {
        // Keys are joined with "~", so a key must not contain "~" or it reads back as two entries.
        // Keys "A" and "B" give "A~B".
        StringBuilder sb = new StringBuilder();
        for(Indicator item : (List<Indicator>) indicatorList)
            sb.append(item.getKey()).append("~");
        // Drops the trailing separator; an empty list gives "".
        return (sb.length() > 0) ? sb.substring(0, sb.length()-1) : "";
    }

    /**
     * Deserializes a string representation into a list of indicators.
     * @param indicatorString Serialized indicator string
     * @return List of deserialized indicators
     */
    public static List deserialize(final String indicatorString) {
        final List deserializedIndicators = new ArrayList();
        // Null or empty input yields an empty list, never null.
        if(indicatorString != null && indicatorString.length() > 0) {
            final String[] serializedIndicators;
            // split drops trailing empty strings, so "~" alone gives length 0 and an empty list.
            if(( serializedIndicators = indicatorString.split("~") ).length > 0) {
                final String[] parts = serializedIndicators;
                final int count = serializedIndicators.length;
                for(int index = 0; index < count; ++index)
                    deserializedIndicators.add(parseIndicator(parts[index]));
                return deserializedIndicators;
            }
        }
        return deserializedIndicators;
    }

    /**
     * Parses a single indicator from its serialized representation.
     * Handles different indicator types with their specific parameter formats.
     * @param indicatorString Serialized indicator string
     * @return Parsed indicator instance
     */
    public static Indicator parseIndicator(final String indicatorString) {
        // The first ";"-separated field names the type; the whole array, type included, goes to
        // configure.
        final String[] parameters = indicatorString.split(";");
        // Only input made solely of ";" reaches length 0; "" still yields one empty field.
        if(parameters.length <= 0) return null;
        // An unknown or empty name makes valueOf throw IllegalArgumentException instead of
        // returning null.
        final IndicatorType2 type = IndicatorType2.valueOf(parameters[0]);
        switch(type) {
        case VOLUME: {
            final VolumeIndicator volumeIndicator = new VolumeIndicator();
            // Volume types ignore the remaining fields and only run the static prepare hook.
            VolumeIndicator.prepare();
            return volumeIndicator;
        }
        case VOLUME_MONO: {
            final VolumeIndicator2 monoVolumeIndicator = new VolumeIndicator2();
            VolumeIndicator2.prepare();
            return monoVolumeIndicator;
        }
        case EMA: {
            final EmaIndicator emaIndicator = new EmaIndicator();
            emaIndicator.configure(parameters);
            return emaIndicator;
        }
        case SMA: {
            final SmaIndicator smaIndicator = new SmaIndicator();
            smaIndicator.configure(parameters);
            return smaIndicator;
        }
        case RSI: {
            final RsiIndicator rsiIndicator = new RsiIndicator();
            rsiIndicator.configure(parameters);
            return rsiIndicator;
        }
        case MACD: {
            final MacdIndicator macdIndicator = new MacdIndicator();
            macdIndicator.configure(parameters);
            return macdIndicator;
        }
        case SLOW_STOCHASTIC: {
            final SlowStochasticIndicator slowIndicator = new SlowStochasticIndicator();
            slowIndicator.configure(parameters);
            return slowIndicator;
        }
        case FAST_STOCHASTIC: {
            final FastStochasticIndicator fastIndicator = new FastStochasticIndicator();
            fastIndicator.configure(parameters);
            return fastIndicator;
        }
        case BOLLINGER_BANDS: {
            final BollingerBandsIndicator bollingerIndicator = new BollingerBandsIndicator();
            bollingerIndicator.configure(parameters);
            return bollingerIndicator;
        }
        case COMPARATOR: {
            final ComparatorIndicator comparatorIndicator = new ComparatorIndicator();
            comparatorIndicator.configure(parameters);
            return comparatorIndicator;
        }
        // Types without a case here deserialize to null.
        default: {
            return null;
        }
        }
    }

    /**
     * Lazily creates the shared MathFunctions instance.
     * @return MathFunctions instance
     */
    public static MathFunctions getInstance() {
        if(IndicatorSerializer.instance == null)
            IndicatorSerializer.instance = new MathFunctions();
        return IndicatorSerializer.instance;
    }
}
