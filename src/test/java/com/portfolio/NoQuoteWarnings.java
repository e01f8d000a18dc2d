package com.portfolio;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Registered for every test class (META-INF/services, junit-platform.properties): tests reach no
 * quote host, and a quote session left running by an earlier test may fail at any time, so the
 * quote warning, a modal dialog waiting for a click, is taken as already shown.
 */
public class NoQuoteWarnings implements BeforeAllCallback {

	public void beforeAll(ExtensionContext context) {
		QuoteWarnings.warningShown = true;
	}
}
