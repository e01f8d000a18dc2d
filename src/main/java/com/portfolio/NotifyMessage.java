/*
 * Holds the fields of one GNTP notification and writes them as the text of a NOTIFY request; the
 * application name and notification name come from the type.
 */
package com.portfolio;

/**
 * A GNTP NOTIFY request.
 */
public class NotifyMessage
{
    private final NotificationType type;
    private final String title;
    private final String id;
    private final String text;
    private final boolean sticky;

    public NotifyMessage(NotificationType type, String title, String id, String text, boolean sticky)
    {
        this.type = type;
        this.title = title;
        this.id = id;
        this.text = text;
        this.sticky = sticky;
    }

    /**
     * The request text: header line, then one "Name: value" line each, ending with a blank line.
     */
    public String encode()
    {
        StringBuilder sb = new StringBuilder();
        // Each line ends in CRLF; NONE means the request is not encrypted.
        sb.append("GNTP/1.0 NOTIFY NONE\r\n");
        sb.append("Application-Name: ").append(type.getApplication().getName()).append("\r\n");
        sb.append("Notification-Name: ").append(type.getName()).append("\r\n");
        sb.append("Notification-ID: ").append(id).append("\r\n");
        // Title and text go through GrowlClient.oneLine; the id and the names are written
        // unchanged.
        sb.append("Notification-Title: ").append(GrowlClient.oneLine(title)).append("\r\n");
        sb.append("Notification-Text: ").append(GrowlClient.oneLine(text)).append("\r\n");
        sb.append("Notification-Sticky: ").append(sticky ? "True" : "False").append("\r\n");
        // The empty line ends the header block.
        sb.append("\r\n");
        return sb.toString();
    }
}
