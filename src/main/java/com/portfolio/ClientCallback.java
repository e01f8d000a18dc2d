package com.portfolio;

/**
 * Told the outcome of each GNTP request; a failed connection turns GNTP off for the platform, so
 * later notifications are not attempted.
 */
final class ClientCallback
{
    private final WindowsPlatform platform;

    ClientCallback(WindowsPlatform platform)
    {
        this.platform = platform;
    }

    void onSuccess(String request)
    {
        WindowsPlatform.getLog().debug("GNTP {} accepted.", request);
    }

    void onError(String request, String reply)
    {
        WindowsPlatform.getLog().info("GNTP {} refused: {}", request, reply);
    }

    void onCommunicationError(Exception e)
    {
        WindowsPlatform.getLog().info("No GNTP server reachable; notifications turned off.", e);
        WindowsPlatform.disableGntp(platform);
    }
}
