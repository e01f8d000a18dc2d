/*
 * Supplies the Windows answers for the Platform interface and sends desktop notifications over
 * GNTP to a server on localhost. showNotification hands each message to a lazily created
 * single-thread executor, and its NotifyTask registers a client and then sends. Both steps read
 * and write the application, notificationType and client fields, and both do nothing once enabled
 * is false. Paths come from APPDATA, the user's default directory or the running jar. The launch
 * command and JVM arguments are null, and the setup hooks are empty.
 */
package com.portfolio;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileSystemView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindowsPlatform
    implements Platform
{

    static final Logger log = LoggerFactory.getLogger(WindowsPlatform.class);
    GrowlApplication application;
    NotificationType notificationType;
    GrowlClient client;
    /**
     * Cleared by disableGntp. registerClient and sendNotification both check it, so clearing it
     * stops all later GNTP traffic.
     */
    boolean enabled = true;
    private ThreadPoolExecutor executor = null;

    public OsType getPlatform()
    {
        return OsType.WINDOWS;
    }

    public boolean isMac()
    {
        return false;
    }

    public boolean isWindows()
    {
        return true;
    }

    public File getAppDir()
    {
        return FileSystemView.getFileSystemView().getDefaultDirectory();
    }

    public List getLaunchCommand()
    {
        return null;
    }

    public List getJvmArguments()
    {
        return null;
    }

    public File getDataDirectory()
    {
        // APPDATA wins; otherwise user.home is used, or C:\Documents and Settings\<user.name> when
        // that is also unset, followed by \Application Data. For example,
        // APPDATA=C:\Users\x\AppData\Roaming gives that folder plus the app folder.
        String s = System.getenv("APPDATA");
        if(s == null)
        {
            String s1 = System.getProperty("user.name");
            String s2 = System.getProperty("user.home", "C:\\Documents and Settings\\" + s1);
            s = s2 + "\\Application Data";
        }
        return new File(s + File.separator + "StockMarketEye");
    }

    public void configureRuntime()
    {
    }

    public void initOsSpecific()
    {
    }

    public List getJarPaths()
    {
        List arraylist = new ArrayList();
        arraylist.add("/lib/StockMarketEye.jar");
        arraylist.add("/lib/sme-updater.jar");
        arraylist.add("/StockMarketEye.exe");
        return arraylist;
    }

    public File getAppDirectory()
    {
        return PlatformLocator.getAppLocation().getParentFile();
    }

    public File getInstallDirectory()
    {
        return PlatformLocator.getAppLocation().getParentFile().getParentFile();
    }

    public void showNotification(String title, String description)
    {
        if(executor == null)
        {
            // One worker and a queue of ten, with further tasks dropped silently by DiscardPolicy.
            // While one notification is running, ten more can wait and an eleventh queued call is
            // lost.
            executor = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new ArrayBlockingQueue(10), new ThreadPoolExecutor.DiscardPolicy());
        }
        executor.execute(new NotifyTask(this, title, description));
    }

    /**
     * Registers the application with the local GNTP server.
     */
    static void registerClient(WindowsPlatform platform)
    {
        if(platform.enabled)
        {
            InputStream stream = null;
            BufferedImage image = null;
            try
            {
                // A failed image read is only logged, and the client then registers with a null
                // icon.
                image = ImageIO.read(stream = AppImages.getImageStream("logoIcon48"));
            }
            catch(IOException e)
            {
                log.error("Problem loading image for Win Growl.");
            }
            finally
            {
                if(stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch(IOException e)
                    {
                        log.error("Problem closing image stream for Win Growl.");
                    }
                }
            }
            GrowlAppInfo appInfo = GrowlFactory.applicationInfo("StockMarketEye");
            appInfo.icon = image;
            // Registers one notification type, Alert, on a new application object, replacing
            // whatever the fields held from an earlier call.
            platform.application = new SimpleGrowlApplication(appInfo.name, appInfo.icon);
            GrowlTypeInfo typeInfo = GrowlFactory.notificationTypeInfo(platform.application, "Alert");
            SimpleNotificationType type = new SimpleNotificationType(typeInfo.application, typeInfo.name, typeInfo.displayName);
            typeInfo.application.addNotificationType(type);
            platform.notificationType = type;
            // Builds a client for the default GNTP port on localhost, with retries off and a
            // callback bound to this platform, and then registers it.
            platform.client = GrowlFactory.clientBuilder(platform.application).forHost("localhost").useDefaultPort().disableRetry()
                    .listener(new ClientCallback(platform)).build();
            platform.client.register();
            log.info("GNTP client registered.");
        }
    }

    /**
     * Sends a notification through the registered GNTP client.
     */
    static void sendNotification(WindowsPlatform platform, String title, String text)
    {
        if(platform.enabled)
        {
            GrowlNotification notification = GrowlFactory.notification(platform.notificationType, title);
            notification.text = text;
            // Copies the notification's type, title, id, text and sticky flag into the message the
            // client sends. This relies on registerClient having set notificationType and client
            // first, which NotifyTask.run does.
            NotifyMessage message = new NotifyMessage(notification.type, notification.title, notification.id, notification.text, notification.sticky);
            platform.client.send(message);
            log.info("Notification sent via GNTP");
        }
    }

    public static Logger getLog()
    {
        return log;
    }

    public static boolean disableGntp(WindowsPlatform windowsplatform)
    {
        windowsplatform.enabled = false;
        // Always returns false after clearing the flag.
        return false;
    }
}
