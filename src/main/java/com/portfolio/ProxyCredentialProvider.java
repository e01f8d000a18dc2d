package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.Credentials;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provider object able to construct credentials for communication through a 
 * network proxy.
 */
public class ProxyCredentialProvider implements CredentialsProvider, 
	ConnectionSettings { 

	private static final Logger LOG = LoggerFactory.getLogger(ProxyCredentialProvider.class);

	private boolean credentialsEntered = false;
	
	/**
	 * This returns stored credentials when proxy auth is enabled and a username is set. Otherwise
	 * it prompts once and stores the answer, and a cancel throws CredentialsUnavailableException.
	 */
	public final Credentials getCredentials(AuthScheme authScheme, 
		String proxyHost, int proxyPort, boolean proxy) throws CredentialsNotAvailableException
	{
		if (authScheme == null) {
			LOG.debug("AuthScheme was null. Ignoring getCredentials."); 
			return null;
		}

		LOG.info("Proxy credentials requested for authSchema: {}", authScheme.getClass().getSimpleName());
		String username = getUsername();
		// The password is read even when auth is disabled, but it is overwritten whenever the
		// dialog runs.
		String password = getPassword();
		
		if (username == null) {
			// The dialog label is host and port, e.g. "proxy" and 8080 give "proxy:8080".
			String proxyName = proxyHost + ":" + proxyPort;
			ProxyLoginDialog dialog = new ProxyLoginDialog(proxyName);
	
			// open the dialog on the UI thread and wait for it
			Display.getDefault().syncExec(new ProxyLoginRunnable(dialog));
	
	        // check that the user didn't cancel out of the dialog ...
			if (dialog.getReturnCode() != 0) {
				throw new CredentialsNotAvailableException("User canceled user/pass dialog.");
			}

			credentialsEntered = true;
			username = dialog.getUsername();
			password = dialog.getPassword();
			
			// if there was none, let's save these for later ...
			AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH, Boolean.valueOf(true));
			AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH_USER, username);
			AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH_PASS, password);
			
			LOG.debug("Proxy credentials entered: {}/XXX", dialog.getUsername());
		}

		return new NTCredentials(username, password, "", "");
	}

	/**
	 * @return true if user entered username and password 
	 */
	public final boolean wereCredentialsEntered() {
		return this.credentialsEntered;
	}
	
	/**
	 * @return true if the Proxy auth setting has been enabled 
	 */
	public final boolean isEnabled() {
		NamedValue setting = AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH, false);
		return ((Boolean) setting.value).booleanValue();
	}

	/**
	 * @return the configured proxy username 
	 */
	public final String getUsername() {
		NamedValue setting = AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH, false);
		String username = null;
		
		// A username is returned only when proxy auth is enabled; null is what makes
		// getCredentials prompt.
		if (((Boolean) setting.value).booleanValue()) {
			setting = AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH_USER);
			if (setting != null && setting.value != null) {
				username = (String) setting.value;
			}
		}
		
		return username;
	}
	
	/**
	 * @return the configured proxy password 
	 */
	public final String getPassword() {
		// Unlike getUsername, this ignores the enabled flag.
		NamedValue setting = AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH_PASS);
		String password = null;
		
		if (setting != null && setting.value != null) {
			password = (String) setting.value;
		}
		
		return password;
	}
	
	/**
	 * @return the configured proxy host 
	 */
	public final String getHost() {
		NamedValue setting = (NamedValue) AppUtil.getSetting(PrefKey.PREF_INTERNET_CONNECTION_TYPE, false);
		
		// A host is returned only for the "manual" connection type, and null otherwise.
		if (!"manual".equals(setting.value)) {
			return null;
		}
		
		setting = (NamedValue) AppUtil.getSetting(PrefKey.PREF_PROXY_HOST, false);
		String host = null;
		
		if (setting != null && setting.value != null) {
			host = (String) setting.value;
		}
		
		return host;
	}
	
	/**
	 * @return the configured proxy port 
	 */
	public final int getPort() {
		NamedValue setting = AppUtil.getSetting(PrefKey.PREF_PROXY_PORT, false);
		// This stays 0 when no port is configured.
		int port = 0;
		
		if (setting != null && setting.value != null) {
			port = ((Integer) setting.value).intValue();
		}
		
		return port;
	}
}
