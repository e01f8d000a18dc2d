package com.portfolio;

import org.eclipse.swt.events.MouseTrackAdapter;

/**
 * Mouse listener for holding onto selection buttons
 */
final class LongPressTrackListener extends MouseTrackAdapter {

	/**
	 * Creates a new instance of <code>LongPressTrackListener</code>.
	 */
	LongPressTrackListener(LongPressButton button) {
		super();
		this.button = button;
	}

  private LongPressButton button;
  
	/**
	 * Cancels the repeat timer when the mouse leaves the button.
	 */
	public final void mouseExit(org.eclipse.swt.events.MouseEvent e) {
    // Leaving the button while it is held stops the repeats. Coming back does not restart them,
    // because only mouseDown creates a timer.
    if (button.pressTimer != null) {
      button.pressTimer.cancel();
      button.pressTimer = null;
    }
  }
}
