/*
 * Fires a selection event to each listener of a LongPressButton and then reschedules itself on the
 * display after the button's repeatDelay, for as long as it is not cancelled. Cancelling only sets
 * a flag, so a run that is already scheduled still executes but does nothing and ends the chain.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;

/**
 * Repeater task
 */
final class RepeatTimer implements Runnable {
	
  private boolean cancelled;
  private int stateMask;
  private LongPressButton button;
  
  /**
	 * Creates a new instance of <code>RepeatTimer</code>.
	 * @param button
	 * @param stateMask
	 */
  public RepeatTimer(LongPressButton button, int stateMask) {
    this.button = button;
    this.stateMask = stateMask;
  }
  
  /*
   * @see java.lang.Runnable#run()
   */
  public final void run() {
    if (!cancelled) {
      // Event.time is an int, so the millisecond clock is cast down to fit it.
      int time = (int)System.currentTimeMillis();
      SelectionListener[] listeners = new SelectionListener[button.selectionListeners.size()];
      button.selectionListeners.toArray(listeners);
      for (int i = 0; i < listeners.length; i++) {
        SelectionListener listener = listeners[i];
        Event nativeEvent = new Event();
        nativeEvent.type = SWT.Selection;
        nativeEvent.display = button.getDisplay();
        nativeEvent.widget = button;
        nativeEvent.stateMask = stateMask;
        nativeEvent.time = time;
        listener.widgetSelected(new SelectionEvent(nativeEvent));
      }
      // The timer reschedules itself only in this uncancelled branch, which is what stops the
      // repeating after cancel.
      button.getDisplay().timerExec(button.repeatDelay, this);
    }
	}
  
  /**
   * Sets the cancelled flag to true
   */
  public final void cancel() {
    cancelled = true;
  }

}
