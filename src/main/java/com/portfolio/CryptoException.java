/*
 * Checked exception that wraps an underlying exception as its cause.
 */
package com.portfolio;

public final class CryptoException
    extends Exception
{
    public CryptoException(Exception root)
    {
        super(root);
    }

}
