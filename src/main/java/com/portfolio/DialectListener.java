package com.portfolio;

/**
 * Notified when a dialect is added, or inserted at a given index.
 */
public interface DialectListener
{
    void onDialectAdded(Database newDialect);

    void onDialectInserted(int index, Database newDialect);
}
