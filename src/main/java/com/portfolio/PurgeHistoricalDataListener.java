/*
 * On selection, drops all historical quote tables through the DAO of the database migrator held in
 * Settings, logs the count the drop returns, and only then resets QuoteHistory.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class PurgeHistoricalDataListener implements SelectionListener
{
   PurgeHistoricalDataListener() {
   }
    
   public final void widgetDefaultSelected(SelectionEvent evt) {}
	    
   public final void widgetSelected(SelectionEvent evt)
   {
     DbSchemaMigrator schema = (DbSchemaMigrator)Settings.getValue(
     		 PrefKey.APP_DBUTIL);
   
     int deletedCount = schema.getHistoricalQuoteDao().dropAllTables();
     PreferencesDialog.LOG.info("Historical data purged ({}).", Integer.valueOf(deletedCount));
     
     QuoteHistory.reset();
   }
}
