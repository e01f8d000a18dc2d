/*
 * Describes the dummy live quote resource used in testing, which streams random quotes. It builds
 * its fetcher factory lazily with this info object and offers a default config in pull mode. Its
 * three config keys are public static fields declared at the end of the class.
 */
package com.norlanix.quotes.live.resources;

import com.portfolio.ConfigKey;
import com.portfolio.RandomizedQuoteFetcherFactory;
import com.portfolio.ResourceConfig;
import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

public class RandomizedQuoteResourceInfo implements StreamingLiveQuoteResourceInfo {

    /**
     * The implementation factory object.
     */
    private RandomizedQuoteFetcherFactory resourceFactory;

    @Override
    public String getImplementationDescription() {
        return "Get dummy quotes used in testing.";
    }

    @Override
    public String getImplementationName() {
        return "Randomized Dummy quotes";
    }

    /**
     * The factory is created on the first call and the same object is returned afterwards.
     */
    @Override
    public RandomizedQuoteFetcherFactory getResourceFactory() {
        if (resourceFactory == null) {
            resourceFactory = new RandomizedQuoteFetcherFactory(this);
        }

        return resourceFactory;
    }

    @Override
    public ResourceConfig getDefaultResourceConfig() {
        // The defaults are pull mode, a push interval of 5000 and a start delay of 1000.
        final ResourceConfig rc = new ResourceConfig();
        rc.set(mode, "pull");
        rc.set(pushInterval, 5000); // 5s
        rc.set(pushStartDelay, 1000);

        return rc;
    }

    /**
     * Static fields get their values when the class is initialized, before any instance method
     * runs. Declaring them after getDefaultResourceConfig therefore does not leave them null
     * there.
     */
    public static final ConfigKey mode = new ConfigKey("RANDOM_LIVEQUOTE_MODE", String.class);
    public static final ConfigKey pushInterval = new ConfigKey("RANDOM_LIVEQUOTE_PUSH_INTERVAL", Integer.class);
    public static final ConfigKey pushStartDelay = new ConfigKey("RANDOM_LIVEQUOTE_PUSH_START_DELAY", Integer.class);
}
