package com.portfolio;

/**
 * Simple console logger that requires no configuration.
 * 
 */
public final class ConsoleLogger implements BundleFileResourceFactory
{
	public ConsoleLogger(byte marker)
	{
		
	}

	public ConsoleLogger()
	{
		
	}
	
	/** Log error to System.err */
	public static void printError(String m)
	{
		System.err.println(m);
		// Prints only this heading line; no stack trace is written by this method.
		System.err.println("Reported exception:");
	}

	/** Log info to System.err */
	public static void printInfo(String m)
	{
		// Info lines carry the "SLF4J: " prefix and, like errors, go to System.err.
		System.err.println(new StringBuffer().append("SLF4J: ").append(m).toString());
	}

}
