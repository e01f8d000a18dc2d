/*
 * Converter base that forwards status entries, errors and errors with causes to one
 * StatusCollector, whose log context setContext sets.
 */
package com.portfolio;

public abstract class StatusReporter extends ConverterBase implements ContextHolder {
	
	StatusCollector collector = new StatusCollector();
	
	public void setContext(LogContext context) {
		collector.setContext(context);
	}
	
	public final void addStatus(StatusEntry status) {
		collector.addStatus(status);
	}
	
	public final void addError(String message) {
		collector.addError(message);
	}
	
	public final void addErrorWithCause(String message, Throwable t) {
		collector.addError(message, t);
	}
}
