package com.portfolio;

/** This enum is used to indicate whether signal resulted in some indication taking place 
 * and what indication it was.
 */
public enum SignalResult {
	/** No specific action prompted, technical indicator acknowledged signal */
	NONE,
	/** TI was closed (user clicked close/hide widget) */
	CLOSE
}
