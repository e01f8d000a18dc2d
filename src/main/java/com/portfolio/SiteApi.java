/*
 * Sends requests to a backend whose host and port come from the application's about properties,
 * returning the response body as a string or raising SiteApiException. encryptRequest turns a
 * request string into the single-entry map that callSiteApi accepts as parameters, and
 * buildDiagnosticReport assembles system details as newline-separated "key: value" lines. Only
 * encryptRequest uses the instance's certificate stores; the other two methods are static.
 */
package com.portfolio;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.URIException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a proxy for HTTP client calls to the Site API.
 * 
 */
public class SiteApi {

	private static final Logger LOG = LoggerFactory.getLogger(SiteApi.class);

	private CertificateStores cipher;

	public SiteApi(final CertificateStores cipher) {
		this.cipher = cipher;
	}

	public static String callSiteApi(String service, Map params) throws SiteApiException {
		// Initialize and configure HTTP client with default Site host and port
		Properties props = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		String host = props.getProperty("sme.backend.host");
		int port;
		try {
			// A missing port property also ends up in this catch, since Integer.valueOf(null)
			// throws NumberFormatException.
			port = Integer.valueOf(props.getProperty("sme.backend.port"));
		} catch (NumberFormatException ex) {
			throw new SiteApiException("Invalid backend port configuration!", ex);
		}
		final HttpClient client = HttpClientFactory.create(host, port);
		// The provider is read again after the call to learn whether proxy credentials were typed
		// in during it.
		final ProxyCredentialProvider provider = (ProxyCredentialProvider) client.getParams().getParameter(
				"http.authentication.credential-provider");
		// For a service "login" the request path becomes "/api/ui/login".
		String uri = "/api/ui/" + service;
		final ApiRequest request = new ApiRequest(uri);
		try {
			LOG.info("Calling Site API function: {}:{}{}", new Object[] { props.getProperty("sme.backend.host"),
					props.getProperty("sme.backend.port"), request.getUri() });
		} catch (URIException e) {
			LOG.error("Problem logging validation URI: {}", e.getMessage());
		}
		request.prepare();
		for (Object param : params.keySet()) {
			// Every key and value must be a String; any other type fails with ClassCastException
			// before the request is executed.
			request.addParameter((String) param, (String) params.get(param));
		}
		try {
			int resultCode = client.execute(request);
			// The body is read before the status is checked so that an error response's text
			// becomes the exception message.
			String result = StreamUtil.readString(request.getContent());
			// Any status other than 200, including other 2xx codes, counts as failure.
			if (resultCode != 200) {
				LOG.info("Site API call to {} returned status code = {}", service, resultCode);
				throw new SiteApiException(result);
			}
			LOG.info("Site API call successfull.");
			// Proxy credentials are stored only after a 200 response, so credentials that led to
			// an error status are not kept.
			if (provider.wereCredentialsEntered()) {
				LOG.debug("Saving proxy credentials.");
				AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH, true);
				AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH_USER, provider.getUsername());
				AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH_PASS, provider.getPassword());
			}
			return result;

		} catch (HttpException hp) {
			LOG.info("Site API call to {} threw an exception: {}", service, hp.getMessage());
			throw new SiteApiException(hp);
		} catch (IOException e) {
			LOG.info("Site API call to {} threw an exception: {}", service, e.getMessage());
			throw new SiteApiException(e);
		} finally {
			// Runs on success and on failure alike, releasing the request after its content has
			// been read.
			request.close();
		}
	}

	/**
	 * Packs a set of system configuration information to a string with new lines
	 * as delimiters.
	 */
	public static String buildDiagnosticReport(String uuid) {
		StringBuilder report = new StringBuilder();
		// Each line has the form "key: value\n"; a null uuid is written as "null".
		report.append("com.norlanix.license.uuid: ").append(uuid).append("\n");
		report.append("com.norlanix.os: ").append((String) Settings.getValue(PrefKey.APP_OS)).append("\n");
		report.append("com.norlanix.os.version: ").append((String) Settings.getValue(PrefKey.APP_OS_VERSION)).append("\n");
		report.append("com.norlanix.java.version: ").append(System.getProperty("java.version")).append("\n");
		License license = (License) Settings.getValue(PreferenceIds.APP_LICENSE);
		report.append("com.norlanix.features.type: ").append(license.getFeaturesType()).append("\n");
		Properties props = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		report.append("com.norlanix.version: ").append((String) props.get("product.version")).append("\n");
		report.append("com.norlanix.version.beta.allow: ").append(String.valueOf(PlatformUtil.isBetaVersionAllowed()))
				.append("\n");
		return report.toString();
	}

	/**
	 * Encrypt the request.
	 */
	@SuppressWarnings("unchecked")
	public final Map encryptRequest(String request) throws CryptoException, UnsupportedEncodingException {
		// The request text is encoded as UTF-8 before encryption, and the ciphertext is
		// Base64-encoded into an ASCII string so it can be passed as an ordinary String parameter
		// under "encReq".
		byte[] encRequest = cipher.getSmeStore().encrypt(request.getBytes("UTF-8"));
		String encRequestBase64 = new String(Base64Codec.encode(encRequest), "US-ASCII");
		HashMap map = new HashMap();
		map.put("encReq", encRequestBase64);
		return map;
	}

}
