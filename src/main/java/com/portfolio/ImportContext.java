package com.portfolio;

/**
 * The model an import wizard's pages share: their widgets by key and the data read from the file.
 */
public class ImportContext extends ResourceState2 {
    public ImportData data = new ImportData();
}
