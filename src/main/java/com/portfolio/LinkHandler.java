package com.portfolio;

import org.eclipse.swt.program.Program;

/**
 * Opens a URL or a file with the program the system associates with it.
 */
public final class LinkHandler {

	private LinkHandler() {
	}

	/**
	 * Returns false when the system has no program for the location.
	 */
	public static boolean open(String location) {
		return Program.launch(location);
	}
}
