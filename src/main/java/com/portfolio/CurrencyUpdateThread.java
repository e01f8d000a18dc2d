/*
 * On its own thread, asks the HistoricalQuoteManager to ensure data for the currency pair built
 * from the two currencies.
 */
package com.portfolio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurrencyUpdateThread extends Thread {
	private final static Logger log = LoggerFactory.getLogger(CurrencyUpdateThread.class);

	private HistoricalQuoteManager controller;
	private Currency first;
	private Currency second;

	public CurrencyUpdateThread(Currency first, Currency second, HistoricalQuoteManager controller) {
		this.controller = controller;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		try {
			controller.ensure(CurrencyUtil.currencyPair(first, second));
		} catch (FetchException e) {
			log.info("Could not ensure currency: {}:{}", first, second);
		}
	}
}
