package com.portfolio;

/**
* An action closing the progress monitor.
*/
final class HideRestoreProgressAction implements Runnable {

   /** The dialog to be hidden. */
   private BackupRestoreDialog progressDialog;
 
   /**
    * Construct an instance of this action.
    * @param progressDialog a progress report to hide.
    */
   HideRestoreProgressAction(BackupRestoreDialog progressDialog) {
       this.progressDialog = progressDialog;
   }
 
   /**
    * Runs the action.
    */
   public final void run() {
       // Must run on the UI thread. RestoreThread posts it in a finally block, so it also runs
       // after a failure.
       this.progressDialog.close();
   }
}
