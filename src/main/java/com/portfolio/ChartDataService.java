/*
 * Loads chart data for a symbol and period from one of two sources. The one-day and five-day
 * periods stream intraday quotes from a REST provider into a builder that groups points by trading
 * day. Every other period reads stored history from the inherited quote store into a per-point
 * builder. Both paths return the builder's data set, built from the period's start date. The
 * constructor gives one ProxyCredentialProvider to both the inherited quote client and the REST
 * provider.
 */
package com.portfolio;

import org.slf4j.LoggerFactory;
import java.util.Date;
import org.slf4j.Logger;

public class ChartDataService extends HistoricalQuoteManager implements ChartDataSource {

    private static final Logger log = LoggerFactory.getLogger(ChartDataService.class);
    private AggregateIntradayProvider restClient;

    public ChartDataService(DbSchemaMigrator dataCache) {
        super(dataCache);
        // Only the resource config of a freshly created fetcher's client is kept, and it is copied
        // into the new provider before the provider is stored.
        AggregateIntradayFetcher fetcher = new AggregateIntradayResource().getFetcher();
        AggregateIntradayProvider tempClient = new AggregateIntradayProvider();
        tempClient.setConfig(fetcher.client.getDefaultResourceConfig());
        restClient = tempClient;
        // The same instance is passed to all four setters, as both connection settings and
        // credentials provider, for both clients.
        ProxyCredentialProvider state = new ProxyCredentialProvider();
        quoteClient.setConnectionSettings(state);
        quoteClient.setCredentialsProvider(state);
        restClient.setConnectionSettings(state);
        restClient.setCredentialsProvider(state);
    }

    public final ChartDataSet loadData(String symbol, TimePeriod period, int warmupCount) 
            throws FetchException {
        Date startDate = TimePeriod.getStartDate(period);
        if (period == TimePeriod.DAY_1 || period == TimePeriod.DAY_5) {
            PeriodDataBuilder dsBuilder = new PeriodDataBuilder(warmupCount, period);
            // Only DAY_1 and DAY_5 reach this branch, so any period that is not DAY_1 maps to the
            // provider's DAY_5.
            IntradayPeriod intradayPeriod = period == TimePeriod.DAY_1 ? IntradayPeriod.DAY_1 : IntradayPeriod.DAY_5;
            restClient.fetchQuotes(symbol, intradayPeriod, dsBuilder);
            // Checked after fetchQuotes returns and before build, so errors held by the builder
            // surface before a data set is made.
            dsBuilder.throwIfErrors();
            DataSeriesBuilder displayDsBuilder = dsBuilder;
            return displayDsBuilder.build(startDate);
        }
        else {
            IntradayDataBuilder dsBuilder = new IntradayDataBuilder(warmupCount);
            checkSymbol(symbol);
            Date endDate = new Date();
            // A positive warmupCount is passed to the back-days load along with the same start and
            // end dates; zero or a negative count uses the plain load from startDate to now.
            if (warmupCount > 0) {
                log.trace("backDays={}", warmupCount);
                quoteStore.getHistory().loadQuotesWithBackDays(symbol, startDate, endDate, warmupCount, dsBuilder);
            } else {
                quoteStore.getHistory().loadQuotes(symbol, startDate, endDate, dsBuilder);    
            }
            return dsBuilder.build(startDate);      
        }      
    }

    /**
     * The chart data of the symbol (same as loadData).
     */
    public final ChartDataSet fetchSeries(String symbol, TimePeriod period, int bufferSize)
            throws FetchException {
        return loadData(symbol, period, bufferSize);
    }

    /**
     * The chart title (same as formatLabel).
     */
    public final String getDisplayName(String symbol, String name) {
        return formatLabel(symbol, name);
    }

    /**
     * Whether the chart can be shown for the range (same as supportsPeriod).
     */
    public final boolean isAvailable(TimePeriod period) {
        return supportsPeriod(period);
    }

    public final String formatLabel(String label, String label2) {
        return Fmt.joinWithDescription(label, label2);
    }

    public final boolean supportsPeriod(TimePeriod period) {
        return true;
    }

    @Override
    protected final boolean displayWithoutConnection() {
        return (Boolean)AppUtil.getSetting(PrefKey.CHART_DISPLAY_WITHOUT_CONNECTION).value;
    }

    public final void refresh(String symbol) {
        getQuoteStore().getHistory().invalidate(symbol);
    }

}
