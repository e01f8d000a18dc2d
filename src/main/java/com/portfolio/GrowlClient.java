/*
 * Talks to a GNTP server, opening a fresh socket for each request, writing the whole request as
 * UTF-8 and reading one reply line. register builds the request from the application's name and
 * notification types, and send writes a NotifyMessage's own encoding. Both report through the
 * ClientCallback.
 */
package com.portfolio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Sends GNTP requests (REGISTER, NOTIFY) to a notification server, one connection per request.
 */
public class GrowlClient
{
    /** The GNTP default port. */
    public static final int DEFAULT_PORT = 23053;

    private final GrowlApplication application;
    private final String host;
    private final int port;
    private final ClientCallback listener;

    GrowlClient(GrowlApplication application, String host, int port, ClientCallback listener)
    {
        this.application = application;
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    public void register()
    {
        StringBuilder sb = new StringBuilder();
        // A REGISTER request is the header block, a blank line, then one block per notification
        // type, each ended by a blank line.
        sb.append("GNTP/1.0 REGISTER NONE\r\n");
        sb.append("Application-Name: ").append(application.getName()).append("\r\n");
        sb.append("Notifications-Count: ").append(application.getNotificationTypes().size()).append("\r\n");
        sb.append("\r\n");
        for (Iterator i = application.getNotificationTypes().iterator(); i.hasNext();)
        {
            NotificationType type = (NotificationType) i.next();
            sb.append("Notification-Name: ").append(type.getName()).append("\r\n");
            sb.append("Notification-Display-Name: ").append(type.getDisplayName()).append("\r\n");
            sb.append("Notification-Enabled: True\r\n");
            sb.append("\r\n");
        }
        request("REGISTER", sb.toString());
    }

    public void send(NotifyMessage message)
    {
        request("NOTIFY", message.encode());
    }

    private void request(String name, String text)
    {
        Socket socket = null;
        try
        {
            socket = new Socket(host, port);
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Only the first reply line is read; that status line alone decides the outcome.
            String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // Only a reply starting with GNTP/1.0 -OK counts as success; an error reply, or a
            // connection closed without a line (reply null), goes to onError.
            if (reply != null && reply.startsWith("GNTP/1.0 -OK"))
            {
                listener.onSuccess(name);
            }
            else
            {
                listener.onError(name, reply);
            }
        }
        catch (IOException e)
        {
            // Failures to connect, write or read end here, so register and send pass socket errors
            // to the callback instead of throwing them.
            listener.onCommunicationError(e);
        }
        finally
        {
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException e)
                {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * GNTP header values are single lines.
     */
    static String oneLine(String value)
    {
        // CR and LF each become a space, so a\r\nb becomes a, two spaces, b; null becomes empty.
        return value == null ? "" : value.replace("\r", " ").replace("\n", " ");
    }
}
