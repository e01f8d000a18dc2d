/*
 * Runnable that registers the owner's notification client and then sends one title and message
 * through it.
 */
package com.portfolio;

final class NotifyTask
    implements Runnable
{

    private String title;
    private String message;
    private WindowsPlatform owner;

    NotifyTask(WindowsPlatform windowsplatform, String s, String s1)
    {
        owner = windowsplatform;
        title = s;
        message = s1;
    }

    public void run()
    {
        WindowsPlatform.registerClient(owner);
        WindowsPlatform.sendNotification(owner, title, message);
    }
}
