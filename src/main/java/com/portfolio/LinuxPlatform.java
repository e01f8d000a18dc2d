/*
 * Supplies the Linux answers for the Platform interface: fixed OS flags, folders taken from the
 * home directory or the running jar, and desktop notifications sent through the notify-send
 * command. getLaunchCommand and getJvmArguments return null, and the runtime and OS setup hooks do
 * nothing. The app and install directories both come from PlatformLocator.getAppLocation, as the
 * jar's parent and grandparent.
 */
package com.portfolio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinuxPlatform implements Platform
{

    private static final Logger log = LoggerFactory.getLogger(LinuxPlatform.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.PlatformInfo#getPlatform()
     */
    public OsType getPlatform()
    {
        return OsType.LINUX;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.PlatformInfo#isMac()
     */
    public boolean isMac()
    {
        return false;
    }

    public boolean isWindows()
    {
        return false;
    }

    /**
     * Prefers a Documents folder under the file-system view's default directory, then a Desktop
     * folder, and falls back to the default directory itself when neither exists.
     */
    public File getAppDir()
    {
        FileSystemView fs = FileSystemView.getFileSystemView();

        File dir = new File(fs.getDefaultDirectory(), "Documents");
        if (dir.exists()) {
            return dir;
        }
        dir = new File(fs.getDefaultDirectory(), "Desktop");
        if (dir.exists()) {
            return dir;
        }
        return fs.getDefaultDirectory();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getLaunchCommand()
     */
    public List getLaunchCommand()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getJvmArguments()
     */
    public List getJvmArguments()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.Platform#getDataDirectory()
     */
    public File getDataDirectory()
    {
        // HOME wins; without it the user.home property is used, and only when that is also unset
        // is /home/<user.name> assumed. The folder name gets a dot prefix, so HOME=/home/x yields
        // a hidden folder directly under /home/x.
        String root = System.getenv("HOME");
        if (root == null) {
            String user = System.getProperty("user.name");
            root = System.getProperty("user.home", "/home/" + user);
        }
        String linuxHome = root + File.separator + "." + "StockMarketEye";
        return new File(linuxHome);
    }

    public void configureRuntime()
    {
    }

    public void initOsSpecific()
    {
    }

    /**
     * Each entry starts with a slash and reads as a path below the install root, which is the
     * grandparent of the running jar.
     */
    public List getJarPaths()
    {
        List list = new ArrayList();
        list.add("/lib/StockMarketEye.jar");
        list.add("/lib/sme-updater.jar");
        list.add("/StockMarketEye.sh");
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
        return PlatformLocator.getAppLocation().getParentFile().getParentFile();
    }

    public void showNotification(String title, String description)
    {
        // The icon is looked up beside the running jar, in the app directory.
        File iconFile = new File(PlatformLocator.getAppLocation().getParentFile(), "StockMarketEye-icon-2.5-48x48.png");
        runNotifySend(iconFile, title, description);
    }

    private static String runNotifySend(File iconFile, String title, String message)
    {
        // Runs notify-send with a 5000 ms display time, the icon path, and then the title and
        // message as separate arguments. exec takes an array and uses no shell, so spaces or
        // quotes in the text need no escaping.
        List cmd = new ArrayList();
        cmd.add("notify-send");
        cmd.add("-t");
        cmd.add(Integer.toString(5000));
        cmd.add("-i");
        cmd.add(iconFile.getAbsolutePath());
        cmd.add(title);
        cmd.add(message);
        Runtime rt = Runtime.getRuntime();
        log.debug("exec: {}", Strings.join(cmd));
        try {
            Process proc = rt.exec((String[]) cmd.toArray(new String[0]));

            BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            BufferedReader stderrReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

            StringBuilder stdoutSB = null;
            StringBuilder stderrSB = null;
            String line = null;

            // Stdout is drained fully before stderr is read. Lines are joined with no separator,
            // and a null result means the command printed nothing.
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

            // Stderr output is only logged as a warning and does not change the return value.
            if (stderrSB != null) {
                log.warn("Problem with command: {}", Strings.join(cmd));
                log.warn("StdError is: {}", stderrSB.toString());
            }
            return stdoutSB == null ? null : stdoutSB.toString();
        }
        catch (IOException e) {
            log.debug("Got exception calling notify-send.", e);
            return null;
        }
    }
}
