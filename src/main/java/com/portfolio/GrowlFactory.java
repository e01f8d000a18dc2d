/*
 * Static helpers that fill the plain GNTP data holders, plus a builder for GrowlClient. The
 * builder starts at localhost on the GNTP default port. build copies the builder's current host,
 * port and listener into a new client, so later builder calls leave clients already built
 * unchanged.
 */
package com.portfolio;

import java.util.UUID;

/**
 * Builds the parts of the small GNTP sender used by WindowsPlatform.
 */
public final class GrowlFactory
{
    private GrowlFactory()
    {
    }

    public static GrowlAppInfo applicationInfo(String name)
    {
        GrowlAppInfo info = new GrowlAppInfo();
        // Only the name is set; icon stays null.
        info.name = name;
        return info;
    }

    public static GrowlTypeInfo notificationTypeInfo(GrowlApplication application, String name)
    {
        GrowlTypeInfo info = new GrowlTypeInfo();
        info.application = application;
        info.name = name;
        // The display name starts out equal to the name.
        info.displayName = name;
        return info;
    }

    public static GrowlNotification notification(NotificationType type, String title)
    {
        GrowlNotification notification = new GrowlNotification();
        notification.type = type;
        notification.title = title;
        // Each notification gets a random UUID as its id; text stays null and sticky false until
        // set.
        notification.id = UUID.randomUUID().toString();
        return notification;
    }

    public static ClientBuilder clientBuilder(GrowlApplication application)
    {
        return new ClientBuilder(application);
    }

    /**
     * Host, port and listener of a GrowlClient; requests are never retried.
     */
    public static final class ClientBuilder
    {
        private final GrowlApplication application;
        private String host = "localhost";
        private int port = GrowlClient.DEFAULT_PORT;
        /**
         * Null until listener() is called; build passes it on as it is.
         */
        private ClientCallback listener;

        ClientBuilder(GrowlApplication application)
        {
            this.application = application;
        }

        public ClientBuilder forHost(String host)
        {
            this.host = host;
            return this;
        }

        public ClientBuilder useDefaultPort()
        {
            // Resets the port to DEFAULT_PORT; the builder offers no other way to change the port.
            this.port = GrowlClient.DEFAULT_PORT;
            return this;
        }

        /**
         * Each request is made once (the client has no retries).
         */
        public ClientBuilder disableRetry()
        {
            return this;
        }

        public ClientBuilder listener(ClientCallback listener)
        {
            this.listener = listener;
            return this;
        }

        public GrowlClient build()
        {
            return new GrowlClient(application, host, port, listener);
        }
    }
}
