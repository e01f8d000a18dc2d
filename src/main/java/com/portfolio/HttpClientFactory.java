package com.portfolio;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.auth.CredentialsProvider;

/**
 * Makes the HTTP clients of the quote sources and the site API and applies the program's
 * connection settings to them: a manual proxy (host and port) and its credentials.
 */
public final class HttpClientFactory
{
	private HttpClientFactory()
	{
	}

	/**
	 * A new client with no default host; requests must carry a full URL, or the caller sets
	 * the host.
	 */
	public static HttpClient create()
	{
		return new HttpClient();
	}

	/**
	 * A new client whose relative requests go to host:port, set up with the stored connection
	 * settings. Its ProxyCredentialProvider is kept as the "http.authentication.credential-provider"
	 * parameter.
	 */
	public static HttpClient create(String host, int port)
	{
		HttpClient client = new HttpClient();
		client.getHostConfiguration().setHost(host, port, "http");
		configure(client, new ProxyCredentialProvider());
		return client;
	}

	/**
	 * Routes the client through the proxy the settings name, or directly when they name none
	 * (or are null). With proxy authentication enabled and a user stored, the credentials are
	 * sent to the proxy; a settings object that is also a CredentialsProvider answers the
	 * proxy's challenge.
	 */
	public static void configure(org.apache.commons.httpclient.HttpClient client, ConnectionSettings settings)
	{
		HostConfiguration hostConfiguration = client.getHostConfiguration();
		if (settings instanceof CredentialsProvider)
		{
			client.getParams().setParameter(CredentialsProvider.PROVIDER, settings);
		}
		String proxyHost = settings == null ? null : settings.getHost();
		if (proxyHost == null || proxyHost.trim().length() == 0)
		{
			hostConfiguration.setProxyHost(null);
			return;
		}
		hostConfiguration.setProxy(proxyHost.trim(), settings.getPort() > 0 ? settings.getPort() : 80);

		if (settings.isEnabled() && settings.getUsername() != null)
		{
			client.getState().setProxyCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials(settings.getUsername(), settings.getPassword()));
		}
	}

	/**
	 * Gives a quote source the program's connection settings and proxy credentials, and the
	 * connection-state listeners made at start (version checker, nag listener).
	 */
	public static <T extends Fetcher> T connect(T fetcher)
	{
		ProxyCredentialProvider proxy = new ProxyCredentialProvider();
		fetcher.setConnectionSettings(proxy);
		fetcher.setCredentialsProvider(proxy);
		for (PreferenceIds id : new PreferenceIds[] { PreferenceIds.APP_GET_CURRENT_VERSION_LISTENER, PreferenceIds.APP_NAG_LISTENER })
		{
			Object listener = Settings.getValue(id);
			if (listener instanceof ResourceEvent3)
			{
				fetcher.addConnectionListener((ResourceEvent3) listener);
			}
		}
		return fetcher;
	}
}
