/*
 * Supplies the macOS answers for the Platform interface. Paths come from the home directory, the
 * running jar or the sme.macosx.apppackage system property; when that property is set, it also
 * yields a relaunch command through /usr/bin/open. initOsSpecific wires the Cocoa application menu
 * so About and Preferences reach handler objects, retitles About and Quit, and hooks display close
 * to an exit listener. It needs the current thread's SWT display and the about properties in
 * Settings. Notifications go through AppleScript run by osascript, and only when a Growl helper
 * process is running.
 */
package com.portfolio;

import com.norlanix.ui.CocoaUIEnhancer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.Callback;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacPlatform implements Platform
{

    /**
     * Package-visible so that AppMenuExitListener can log through it.
     */
    static final Logger log = LoggerFactory.getLogger(MacPlatform.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.PlatformInfo#getPlatform()
     */
    public OsType getPlatform()
    {
        return OsType.MAC;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.PlatformInfo#isMac()
     */
    public boolean isMac()
    {
        return true;
    }

    public boolean isWindows()
    {
        return false;
    }

    /**
     * Tries ~/Documents, then ~/Desktop, and falls back to the home directory from user.home.
     */
    public File getAppDir()
    {

        String userDocs = System.getProperty("user.home") + File.separator + "Documents";
        File dir = new File(userDocs);
        if (dir.exists()) {
            return dir;
        }
        String userDesk = System.getProperty("user.home") + File.separator + "Desktop";
        dir = new File(userDesk);
        if (dir.exists()) {
            return dir;
        }
        return new File(System.getProperty("user.home"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getLaunchCommand()
     */
    public List getLaunchCommand()
    {
        // With the package property set, returns open -n -a <package>, where -n asks for a new
        // instance even if one is already running. Without the property it returns null.
        String pkg = System.getProperty("sme.macosx.apppackage");
        if (pkg != null) {
            File pkgFile = new File(pkg);
            List cmd = new ArrayList();
            cmd.add("/usr/bin/open");
            cmd.add("-n");
            cmd.add("-a");
            cmd.add(pkgFile.getAbsolutePath());
            return cmd;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getJvmArguments()
     */
    public List getJvmArguments()
    {
        // Expects the about properties to be present in Settings. The dock name comes from their
        // product.name entry, and -XstartOnFirstThread makes the JVM run main on the first thread,
        // which SWT on macOS requires.
        Properties aboutProps = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);

        List list = new ArrayList();
        list.add("-Xdock:name=" + aboutProps.get("product.name"));
        list.add("-XstartOnFirstThread");
        return list;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getDataDirectory()
     */
    public File getDataDirectory()
    {
        // HOME wins, then user.home, then /Users/<user.name>. For example, HOME=/Users/x gives
        // /Users/x/Library/Application Support/ plus the app folder.
        String root = System.getenv("HOME");
        if (root == null) {
            String user = System.getProperty("user.name");
            root = System.getProperty("user.home", "/Users/" + user);
        }
        String macHome = root + "/Library/Application Support/";
        return new File(macHome + "StockMarketEye");
    }

    public void configureRuntime()
    {
        // Sets Settings.bufferSize to 4 * 1024 * 1024 = 4194304.
        Settings.bufferSize = 4 * 1024 * 1024;
    }

    public void initOsSpecific()
    {
        log.debug("OSSpecificInit: macosx");
        // The exit listener is built here but attached only after the menu hooks succeed; an
        // exception below means it is never added.
        AppMenuExitListener exitListener = new AppMenuExitListener();
        Properties aboutProps = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
        final CocoaUIEnhancer enhancer = new CocoaUIEnhancer((String) aboutProps.get("product.name"));
        // Display.getCurrent is non-null only on a thread that runs an SWT display, so this method
        // must be called on the UI thread.
        final Display display = Display.getCurrent();

        PreferencesHandler preferencesListener = new PreferencesHandler();
        AboutHandler aboutListener = new AboutHandler();
        // Bundles both handlers into the one object that the native callback below calls.
        CocoaUIEnhancer.MenuHookObject hookObject = new CocoaUIEnhancer.MenuHookObject(preferencesListener, aboutListener);

        // Hooks the About and Preferences items of the application menu through the Cocoa runtime.
        try {
            Class osClass = CocoaUIEnhancer.classForName("org.eclipse.swt.internal.cocoa.OS");
            if (0L == 0L) {
                // The selectors must be registered before anything uses them, because
                // class_addMethod and setAction below read these static fields.
                CocoaUIEnhancer.preferencesSelector = CocoaUIEnhancer.registerSelector(osClass, "preferencesMenuItemSelected:");
                CocoaUIEnhancer.aboutSelector = CocoaUIEnhancer.registerSelector(osClass, "aboutMenuItemSelected:");
            }
            // Wraps hookObject.actionProc as a native callback. Its address is fetched
            // reflectively and converted to a long, and a zero address triggers SWT.error before
            // any class is patched.
            CocoaUIEnhancer.actionCallback = new Callback(hookObject, "actionProc", 3);
            long procAddress = CocoaUIEnhancer.toLong(Callback.class.getMethod("getAddress").invoke(CocoaUIEnhancer.actionCallback, null));
            if (procAddress == 0L) {
                SWT.error(3);
            }
            Class menuClass = CocoaUIEnhancer.classForName("org.eclipse.swt.internal.cocoa.NSMenu");
            Class menuItemClass = CocoaUIEnhancer.classForName("org.eclipse.swt.internal.cocoa.NSMenuItem");
            Class stringClass = CocoaUIEnhancer.classForName("org.eclipse.swt.internal.cocoa.NSString");
            Class applicationClass = CocoaUIEnhancer.classForName("org.eclipse.swt.internal.cocoa.NSApplication");
            // Looks up SWT's application delegate class and adds both selectors to it, each
            // pointing at the same callback address with the type encoding @:@.
            long delegateClass = CocoaUIEnhancer.toLong(CocoaUIEnhancer.invokeMethod(osClass, null, "objc_lookUpClass",
                    new Object[]{"SWTApplicationDelegate"}));
            CocoaUIEnhancer.invokeMethod(osClass, null, "class_addMethod",
                    new Object[]{CocoaUIEnhancer.wrapPointer(delegateClass), CocoaUIEnhancer.wrapPointer(CocoaUIEnhancer.preferencesSelector),
                    CocoaUIEnhancer.wrapPointer(procAddress), "@:@"});
            CocoaUIEnhancer.invokeMethod(osClass, null, "class_addMethod",
                    new Object[]{CocoaUIEnhancer.wrapPointer(delegateClass), CocoaUIEnhancer.wrapPointer(CocoaUIEnhancer.aboutSelector),
                    CocoaUIEnhancer.wrapPointer(procAddress), "@:@"});
            Object application = CocoaUIEnhancer.invokeStatic(applicationClass, "sharedApplication");
            // Item 0 of the main menu is the application menu. Its items are read by index below:
            // 0 for About, 2 for Preferences and 10 for Quit.
            Object appMenuItem = CocoaUIEnhancer.invokeMethod(menuClass, CocoaUIEnhancer.invokeInstance(application, "mainMenu"), "itemAtIndex",
                    new Object[]{CocoaUIEnhancer.wrapPointer(0L)});
            Object appMenu = CocoaUIEnhancer.invokeInstance(appMenuItem, "submenu");
            Object aboutItem = CocoaUIEnhancer.invokeMethod(menuClass, appMenu, "itemAtIndex", new Object[]{CocoaUIEnhancer.wrapPointer(0L)});
            // Without a product name, the existing About and Quit titles stay unchanged.
            if (enhancer.appName != null) {
                Object title = CocoaUIEnhancer.invokeMethod(stringClass, null, "stringWith", new Object[]{"About " + enhancer.appName});
                CocoaUIEnhancer.invokeMethod(menuItemClass, aboutItem, "setTitle", new Object[]{title});
            }
            if (enhancer.appName != null) {
                Object quitItem = CocoaUIEnhancer.invokeMethod(menuClass, appMenu, "itemAtIndex", new Object[]{CocoaUIEnhancer.wrapPointer(10L)});
                Object title = CocoaUIEnhancer.invokeMethod(stringClass, null, "stringWith", new Object[]{"Quit " + enhancer.appName});
                CocoaUIEnhancer.invokeMethod(menuItemClass, quitItem, "setTitle", new Object[]{title});
            }
            Object preferencesItem = CocoaUIEnhancer.invokeMethod(menuClass, appMenu, "itemAtIndex", new Object[]{CocoaUIEnhancer.wrapPointer(2L)});
            // Preferences is enabled and given its selector so that choosing it reaches the
            // delegate method added above; About only needs its action replaced.
            CocoaUIEnhancer.invokeMethod(menuItemClass, preferencesItem, "setEnabled", new Object[]{Boolean.valueOf(true)});
            CocoaUIEnhancer.invokeMethod(menuItemClass, preferencesItem, "setAction",
                    new Object[]{CocoaUIEnhancer.wrapPointer(CocoaUIEnhancer.preferencesSelector)});
            CocoaUIEnhancer.invokeMethod(menuItemClass, aboutItem, "setAction",
                    new Object[]{CocoaUIEnhancer.wrapPointer(CocoaUIEnhancer.aboutSelector)});
        }
        catch (Exception e) {
            // Any reflective or runtime failure aborts initialization as an IllegalStateException
            // that carries the cause.
            throw new IllegalStateException(e);
        }

        // Adds the exit listener for SWT.Close only while the display is alive. CocoaDisposeTask
        // then runs when the display is disposed.
        if (!display.isDisposed()) {
            display.addListener(SWT.Close, exitListener);
        }
        display.disposeExec(new CocoaDisposeTask(enhancer));
    }

    public List getJarPaths()
    {
        // Entries are relative to the app package root, from its Info.plist down to the jars under
        // Contents/Resources/Java/lib.
        List list = new ArrayList();
        list.add("/Contents/Info.plist");
        list.add("/Contents/Resources/Java/lib/StockMarketEye.jar");
        list.add("/Contents/Resources/Java/lib/sme-updater.jar");
        return list;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getAppDirectory()
     */
    public File getAppDirectory()
    {
        return PlatformLocator.getAppLocation().getParentFile();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getInstallDirectory()
     */
    public File getInstallDirectory()
    {
        // When the package property is set, it overrides the jar-based grandparent directory.
        String pkg = System.getProperty("sme.macosx.apppackage");
        if (pkg != null) {
            return new File(pkg);
        }
        return PlatformLocator.getAppLocation().getParentFile().getParentFile();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#showNotification(java.lang.String,
     * java.lang.String)
     */
    public void showNotification(String title, String description)
    {
        // osascript prints true or false for whether any process named GrowlHelperApp exists.
        // Boolean.valueOf accepts only a case-insensitive true, and no output counts as not
        // running.
        String s = runOsascript("tell application \"System Events\"\n" + "set isRunning to count of (every process whose name is \"GrowlHelperApp\") > 0\n"
                + "end tell");
        boolean growlrun = (s == null) ? false : Boolean.valueOf(s).booleanValue();

        if (growlrun) {
            // Each send first registers the application with a single notification type, Alert,
            // both listed and enabled, and then posts the message under that type.
            String src = "tell application \"GrowlHelperApp\"\n" + "    set the allNotificationsList to {\"Alert\"}\n"
                    + "    set the enabledNotificationsList to {\"Alert\"}\n"
                    + "    register as application \"StockMarketEye\" all notifications allNotificationsList default notifications enabledNotificationsList icon of application \"StockMarketEye\"\n"
                    + "end tell";

            runOsascript(src);
            // Title and description are escaped before MessageFormat places them inside the quoted
            // script strings at {0} and {1}.
            src = MessageFormat.format("tell application \"GrowlHelperApp\" \n"
                    + "    notify with name \"Alert\" title \"{0}\" description \"{1}\" application name \"StockMarketEye\"\n" + "end tell",
                    escapeAppleScript(title), escapeAppleScript(description));

            runOsascript(src);
        }
    }

    /**
     * Escapes text for use inside an AppleScript string literal.
     */
    private static String escapeAppleScript(String text)
    {
        // Null passes through as null. Backslashes are doubled before quotes are escaped, so the
        // backslashes added for quotes are not doubled again. For example, say "hi" becomes say
        // \"hi\", and C:\x becomes C:\\x.
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String runOsascript(String script)
    {
        List cmd = new ArrayList();
        cmd.add("osascript");
        cmd.add("-e");
        cmd.add(script);
        Runtime rt = Runtime.getRuntime();
        Process proc = null;
        try {
            proc = rt.exec((String[]) cmd.toArray(new String[0]));

            BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            BufferedReader stderrReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

            StringBuilder stdoutSB = null;
            StringBuilder stderrSB = null;
            String line = null;

            // Stdout is read to the end before stderr. Lines are concatenated without separators,
            // so multi-line output comes back joined, and no output returns null.
            while ((line = stdoutReader.readLine()) != null) {
                if (stdoutSB == null) {
                    stdoutSB = new StringBuilder();
                }
                stdoutSB.append(line);
            }

            while ((line = stderrReader.readLine()) != null) {
                if (stderrSB == null) {
                    stderrSB = new StringBuilder();
                }
                stderrSB.append(line);
            }
            // Closing both readers and the process's stdin releases the pipes. The finally block
            // then destroys the process on every path, including after an IOException.
            stdoutReader.close();
            stderrReader.close();
            proc.getOutputStream().close();

            if (stderrSB != null) {
                log.warn("Problem with command: {}", script);
                log.warn("StdError is: {}", stderrSB.toString());
            }
            return stdoutSB == null ? null : stdoutSB.toString();
        }
        catch (IOException e) {
            log.debug("got exception using growlnotify", e);
            return null;
        }
        finally {
            if (proc != null) {
                proc.destroy();
            }
        }
    }
}
