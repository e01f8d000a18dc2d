/*
 * Final refresh posted by ProgressIndicatorThread.stopIndicator: on the display thread, it asks
 * the controller to redraw the owner's model.
 */
package com.portfolio;

final class ProgressStopTask implements Runnable {
  private FolderController controller;
  private ProgressIndicatorThread thread;
  
  ProgressStopTask
  	(ProgressIndicatorThread threadToUse,
  		FolderController controllerToUse) {
	  this.thread = threadToUse;
      this.controller = controllerToUse;
  }
  
  public final void run() {
	  controller.refreshItem(this.thread.owner.model);
  }
}
