/*
 * Per-frame refresh posted by ProgressIndicatorThread.run: on the display thread, it asks the
 * controller to redraw the owner's model.
 */
package com.portfolio;

final class ProgressTickTask implements Runnable {
  private FolderController controller;
  private ProgressIndicatorThread thread;
  
  ProgressTickTask
  	(ProgressIndicatorThread threadToUse,
  		FolderController controllerToUse) {
	  this.thread = threadToUse;
      this.controller = controllerToUse;
  }
  
  public final void run() {
	  controller.refreshItem(this.thread.owner.model);
  }
}
