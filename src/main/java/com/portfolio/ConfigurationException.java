/*
 * Checked exception that carries a message and the cause of a failed configuration load.
 */
package com.portfolio;

public final class ConfigurationException
    extends Exception
{
    public ConfigurationException(String message, Throwable source)
    {
        super(message, source);
    }
    
}
