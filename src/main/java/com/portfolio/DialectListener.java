package com.portfolio;

/**
 * Notified when the schema is created, or migrated to a given version.
 */
public interface DialectListener
{
    void onDialectAdded(Database newDialect);

    void onDialectInserted(int index, Database newDialect);
}
