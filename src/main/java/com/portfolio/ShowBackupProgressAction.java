package com.portfolio;

/**
* An action showing the backup dialog.
*/
final class ShowBackupProgressAction implements Runnable {

   /** The dialog to be shown. */
   private BackupRestoreDialog progressDialog;
 
   /**
    * Construct an instance of this action.
    * @param progress a progress report to show.
    */
   ShowBackupProgressAction(BackupRestoreDialog progress) {
       this.progressDialog = progress;
   }
 
   /**
    * Runs the action.
    */
   public final void run() {
       // Must run on the UI thread. BackupThread posts it with syncExec before the backup starts.
       this.progressDialog.open();
   }
}
