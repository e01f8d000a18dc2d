package com.portfolio;

import java.io.File;

/**
 * File name helpers.
 */
public final class FileHelper {

	private FileHelper() {
	}

	/**
	 * Returns the absolute form of the file with "." and ".." steps removed.
	 */
	public static File normalize(File file) {
		return file.getAbsoluteFile().toPath().normalize().toFile();
	}
}
