/*
 * Intercepts every navigation in the nag browser and decides where it goes. Support mail links
 * start an email, "action:" links go to NagController.handleAction, and all other links open
 * through LinkHandler instead of inside the nag window.
 */
package com.portfolio;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.widgets.Shell;

final class NagLocationListener implements LocationListener {
    private Shell shell;
    private Browser browser;
    private NagController controller;

    NagLocationListener(NagController controller, Shell shell, Browser browser) {
        this.controller = controller;
        this.shell = shell;
        this.browser = browser;
    }

    @Override
    public final void changing(LocationEvent event) {
        NagController.logger.trace("changing to:" + event.location);

        // Cancelling first means the browser never follows a link by itself; only the explicit
        // setUrl below changes its page.
        event.doit = false;

        if (event.location.startsWith("mailto:support@vendor.example")) {
            PlatformUtil.sendSupportEmail();
        } else if (event.location.startsWith("action:")) {
            String nextUrl = controller.handleAction(event.location, shell);
            if (nextUrl != null) {
                // The listener is detached around setUrl because that call fires changing as well,
                // and this listener would cancel it with doit = false.
                browser.removeLocationListener(this);
                browser.setUrl(nextUrl);
                browser.addLocationListener(this);
            }
        } else {
            LinkHandler.open(event.location);
        }
    }

    @Override
    public final void changed(LocationEvent event) {
        NagController.logger.trace("changed to:" + event.location);
    }
}
