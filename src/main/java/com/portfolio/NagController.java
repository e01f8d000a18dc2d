/*
 * Drives a series of numbered nag pages served over HTTP and shown in an embedded browser window.
 * The constructor builds an HTTP client from the host and port in the about properties.
 * showNagIfNeeded probes the page for the stored counter and opens it when the server answers 200.
 * The counter lives in the APP_TRIAL_NAG_NUMBER setting and is kept one past the page being shown.
 * NagLocationListener forwards "action:" links to handleAction, which moves the counter and
 * returns the next URL to load.
 */
package com.portfolio;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.httpclient.HttpException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NagController {
    static final Logger logger = LoggerFactory.getLogger(NagController.class);

    private HttpClient server;

    public NagController() {
        Properties about = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
        String host = about.getProperty("sme.server.host");
        int port = -1;
        try {
            // A missing property also lands in the catch, since Integer.valueOf(null) throws
            // NumberFormatException; in both cases the port becomes 80.
            port = Integer.valueOf(about.getProperty("sme.server.port"));
        } catch (NumberFormatException e) {
            logger.warn("Invalid server portconfiguration ({})! Using 80 instead", port);
            port = 80;
        }

        server = HttpClientFactory.create(host, port);
    }

    /**
     * The counter advances whether or not a page exists, so a gap in the server's numbering is
     * skipped on the next call rather than retried. For example, with counter 4, page 4 answers
     * 404 and the counter becomes 5.
     */
    public final void showNagIfNeeded() {
        int number = getNagNumber();
        if (checkNagAvailable(number)) {
            showNag(number);
            incrementNagNumber();
        } else {
            logger.debug("No nag for: {}", number);
            incrementNagNumber();
        }
    }

    private static int getNagNumber() {
        return (Integer) AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value;
    }

    private static int incrementNagNumber() {
        int number = (Integer) AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value + 1;
        AppUtil.setSetting(PrefKey.APP_TRIAL_NAG_NUMBER, number);
        return number;
    }

    private static int decrementNagNumber() {
        int number = (Integer) AppUtil.getSetting(PrefKey.APP_TRIAL_NAG_NUMBER).value - 1;
        if (number < 0) {
            number = 0;
        }
        AppUtil.setSetting(PrefKey.APP_TRIAL_NAG_NUMBER, number);
        return number;
    }

    /**
     * Builds and sizes the shell and points the browser at the URL. The location listener is
     * handed to BrowserCompletionHandler rather than registered on the browser here.
     */
    public final void showNag(int number) {
        String url = buildNagUrl(number);
        logger.debug("Showing nag: {}", url);

        Shell shell = new Shell(Display.getDefault());
        shell.setLayout(SwtLayouts.noMarginLayout());
        shell.setText("StockMarketEye");
        shell.setImages(AppImages.getLogoImages());
        shell.setSize(604, 400);
        AppUtil.centerOn(shell, (Shell) Settings.getValue(PreferenceIds.UI_SHELL));

        Browser browser = new Browser(shell, SWT.NONE);
        browser.setLayoutData(SwtLayouts.fillBothData());
        browser.setUrl(url);

        NagLocationListener locationListener = new NagLocationListener(this, shell, browser);
        browser.addProgressListener(new BrowserCompletionHandler(browser,
                locationListener, shell));
    }

    protected final String handleAction(String location, Shell shell) {
        // The specific actions are tested before the generic "action:" prefix; otherwise
        // "action:next" would reach the number branch and be dropped as unparsable.
        if (location.startsWith("action:close")) {
            shell.close();
        } else if (location.startsWith("action:next")) {
            int number = getNagNumber();
            String url = buildNagUrl(number);
            incrementNagNumber();
            return url;
        } else if (location.startsWith("action:prev")) {
            // Because the counter sits one past the shown page, going back takes two decrements,
            // and the final increment restores the offset. For example, while showing page 3 the
            // counter is 4; the decrements give 3 then 2, page 2 is loaded and the counter ends at
            // 3.
            decrementNagNumber();
            int reachedNumber = decrementNagNumber();
            String url = buildNagUrl(reachedNumber);
            incrementNagNumber();
            return url;
        } else if (location.startsWith("action:")) {
            // The offset 7 is the length of "action:", so "action:5" yields "5". Zero and negative
            // numbers return null and leave the counter untouched.
            int index = location.indexOf("action:") + 7;
            String numberPart = location.substring(index);
            try {
                int number = Integer.valueOf(numberPart);
                if (number <= 0) {
                    return null;
                }
                String url = buildNagUrl(number);
                AppUtil.setSetting(PrefKey.APP_TRIAL_NAG_NUMBER, number);
                incrementNagNumber();
                return url;
            } catch (NumberFormatException e) {
                // not a nag number, ignore the action
            }
        }
        return null;
    }

    private boolean checkNagAvailable(int number) {
        String url = buildNagPath(number);
        HttpRequest request = new HttpGetRequest(url);
        boolean avail = false;
        try {
            // Any status other than 200, and any HttpException or IOException, counts as
            // unavailable; the request is released in every case.
            int statusCode = server.execute(request);
            if (statusCode == 200) {
                avail = true;
            }
        } catch (HttpException e) {
            // treated as not available
        } catch (IOException e) {
            // treated as not available
        } finally {
            request.release();
        }

        return avail;
    }

    private static String buildNagPath(int number) {
        return "/doclet/get/" + number;
    }

    private String buildNagUrl(int number) {
        String url = server.getHostConfiguration().getHostURL() + buildNagPath(number);

        // Appends the installation UUID as a query parameter when one is set, so page 3 becomes
        // ".../doclet/get/3?uuid=<id>".
        String uuid = (String) Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
        if (uuid != null) {
            url = url + "?uuid=" + uuid;
        }
        return url;
    }
}
