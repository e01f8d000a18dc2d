/*
 * Handles left-button presses on a LongPressButton by firing one selection event to the registered
 * listeners at once, then scheduling a RepeatTimer on the display after the initial delay.
 * Releasing the left button cancels that timer. The timer lives in the button's pressTimer field,
 * which the track listener also cancels on mouse exit.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;

/**
 * Mouse listener for holding onto selection buttons
 */
final class LongPressMouseListener extends MouseAdapter {

  private LongPressButton button;
  
  /**
	 * Creates a new instance of <code>LongPressMouseListener</code>.
	 */
	LongPressMouseListener(LongPressButton button) {
		super();
		this.button = button;
	}

	public final void mouseDown(MouseEvent e) {
    // Any earlier timer is dropped first, so a second press before release cannot leave two timers
    // firing.
    if (button.pressTimer != null) {
      // stop any repeat timer still running
      button.pressTimer.cancel();
      button.pressTimer = null;
    }
    if (e.button == 1) {
      // Listeners are copied to an array first, so a listener that adds or removes listeners
      // during its callback does not disturb this loop.
      SelectionListener[] listeners = new SelectionListener[button.selectionListeners.size()];
      button.selectionListeners.toArray(listeners);
      for (int i = 0; i < listeners.length; i++) {
        SelectionListener listener = listeners[i];
        Event nativeEvent = new Event();
        nativeEvent.type = SWT.Selection;
        nativeEvent.display = button.getDisplay();
        nativeEvent.widget = button;
        nativeEvent.stateMask = e.stateMask;
        nativeEvent.time = e.time;
        listener.widgetSelected(new SelectionEvent(nativeEvent));
      }
      button.pressTimer = new RepeatTimer(button, e.stateMask);
      button.getDisplay().timerExec(button.initialDelay, button.pressTimer);
    }
	}

	public final void mouseUp(MouseEvent e) {
    if (e.button == 1) {
      if (button.pressTimer != null) {
        button.pressTimer.cancel();
        button.pressTimer = null;
      }
    }
	}
	
}
