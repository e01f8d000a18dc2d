/*
 * Maps the primary modifier plus a digit key to a chart time range on the controller. It then
 * makes the range selector show whatever range the controller now holds.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Keyboard listener for changing the range with modifier + 1-9 keys.
 */
final class RangeKeyListener implements KeyListener {
    private ChartWidgetController controller;

    RangeKeyListener(ChartWidgetController controller) {
        this.controller = controller;
    }

    public final void keyPressed(KeyEvent e) {
        // Equality with SWT.MOD1 means no other modifier may be held, so MOD1 combined with Shift,
        // for example, is ignored.
        if(e.stateMask == SWT.MOD1) {
            switch(e.character) {
                // Digits 1 to 9 step through the ranges from four weeks up to the maximum.
                case '1':
                    controller.setRange(TimePeriod.WEEK_4);
                    break;
                case '2':
                    controller.setRange(TimePeriod.MONTH_3);
                    break;
                case '3':
                    controller.setRange(TimePeriod.MONTH_6);
                    break;
                case '4':
                    controller.setRange(TimePeriod.YTD);
                    break;
                case '5':
                    controller.setRange(TimePeriod.YEAR_1);
                    break;
                case '6':
                    controller.setRange(TimePeriod.YEAR_2);
                    break;
                case '7':
                    controller.setRange(TimePeriod.YEAR_5);
                    break;
                case '8':
                    controller.setRange(TimePeriod.YEAR_10);
                    break;
                case '9':
                    controller.setRange(TimePeriod.MAX);
                    break;
                // Any other character leaves the range unchanged, but the selector below is still
                // refreshed.
                default:
                    // nothing
            }
            // show the current range
            controller.widgetRegistry.selectRange(controller.range);
        }
    }

    /**
     * Required by KeyListener; ranges change on key press only.
     */
    public final void keyReleased(KeyEvent e) {
        // nothing to do
    }

}
