package com.portfolio;

/**
* An action showing the restore dialog.
*/
final class ShowRestoreProgressAction implements Runnable {

   /** The dialog to be shown. */
   private BackupRestoreDialog progressDialog;
 
   /**
    * Construct an instance of this action.
    * @param progressDialog a progress report to show.
    */
   ShowRestoreProgressAction(BackupRestoreDialog progressDialog) {
       this.progressDialog = progressDialog;
   }
 
   /**
    * Runs the action.
    */
   public final void run() {
       // Must run on the UI thread. RestoreThread posts it with syncExec before the restore
       // starts.
       this.progressDialog.open();
   }
}
