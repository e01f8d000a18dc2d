/*
 * Background thread that advances a frame counter and posts a ProgressTickTask to the SWT display
 * on each pass, so the folder controller redraws the owner's model. stopIndicator posts one
 * ProgressStopTask for a final refresh and clears the running flag, which ends the loop. The
 * controller is read from Settings each time a task is posted.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Display;

/**
 * Advances a progress frame every 100 ms until stopped.
 *
 */
public final class ProgressIndicatorThread extends Thread {
  /**
   * volatile so the loop sees a false written by stopIndicator from another thread.
   */
  private volatile boolean running = true;
  
  private int frame = 0;

  final ImportTarget owner;
  
  public ProgressIndicatorThread
  	(ImportTarget ownerToUse) {
      this.owner = ownerToUse;
  }
  
  /**
   * Stop the thread.
   */
  public final void stopIndicator() {
    // Only the first call while running posts the stop refresh; later calls just clear the flag
    // again.
    if (this.running) {
    	
   	  FolderController val =
   			  (FolderController) Settings.getValue
   			  	(PreferenceIds.UI_FV_CONTROLLER);
   	  ProgressStopTask dispatch = new
   	  	ProgressStopTask
   	  		(this, val);
    	Display.getDefault().asyncExec(dispatch);
    	
    }
    this.running = false;
  }
  
  public final int getFrame() {
	  return frame;
  }

  @Override
  public final void run() {
    while (this.running) {
      try {
    	// Cycles 1, 2, 3, 4, 5, 0, and so on: from frame 5, (5 + 1) % 6 gives 0.
    	this.frame = (frame + 1) % 6;
    	FolderController val =
      			(FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);      
    	ProgressTickTask dispatch = new
    		ProgressTickTask(this, val);
        Display.getDefault().asyncExec(dispatch);
        sleep(100L);
      } catch (InterruptedException e) {
        this.running = false;
        
      }
    }
  }
}
