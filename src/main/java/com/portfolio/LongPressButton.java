package com.portfolio;

import java.util.ArrayList;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Custom button that allows holding of the button and action gets posted repeatedly
 * at specified interval.
 */
public final class LongPressButton extends Button {

  /**
   * The first repeat fires 200 ms after the press. Later repeats fire every repeatDelay ms.
   */
  int initialDelay = 200;	// millisecond delay
  int repeatDelay = 50;	  // millisecond delay
  RepeatTimer pressTimer;
  
  /**
   * Listeners are kept here instead of being handed to SWT, so only the mouse listener and the
   * timer fire them. Native selection events never reach them.
   */
  ArrayList selectionListeners = new ArrayList(3);

  /**
   * Creates a new instance of <code>LongPressButton</code>.
   * @param parent
   * @param style
   */
  public LongPressButton(Composite parent, int style) {
    super(parent, style);
    addMouseListener(new LongPressMouseListener(this));
    addMouseTrackListener(new LongPressTrackListener(this));
  }

  
  /*
   * @see org.eclipse.swt.widgets.Control#addSelectionListener(org.eclipse.swt.events.SelectionListener)
   */
  public final void addSelectionListener(SelectionListener listener) {
    selectionListeners.add(listener);
  }
  
  /*
   * @see org.eclipse.swt.widgets.Control#removeSelectionListener(org.eclipse.swt.events.SelectionListener)
   */
  public final void removeSelectionListener(SelectionListener listener) {
  	selectionListeners.remove(listener);
  }

  public final void speedUp() {
  	initialDelay = 100;
  }
  
  
  /*
   * @see org.eclipse.swt.widgets.Widget#checkSubclass()
   */
  protected final void checkSubclass() {}
}
