/*
 * Fetches each application file of the new version over HTTP and writes it under the update
 * directory, reporting progress to registered listeners. performUpdate reads the version from the
 * given properties and the server host and port from the about properties in Settings. It then
 * calls download once per platform file path, in list order. Listeners get onStarting, one
 * onProgress of 1 per file and then onFinished, so getTotalSize, the file count, is the matching
 * progress total.
 */
package com.portfolio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads the files of a new version into the update directory, from where the external
 * updater moves them into the application directory after the program has exited. Each of the
 * platform's application files (Platform.getJarPaths) is fetched from
 * http://{server.host}[:port]/update/{version}{path}.
 */
public class UpdateManager {

	private static final Logger log = LoggerFactory.getLogger(UpdateManager.class);

	private final Properties properties;
	/**
	 * Listeners are only ever added, and each is notified in the order it was added.
	 */
	private final List listeners = new ArrayList();

	/**
	 * @param properties the site's version properties (com.norlanix.version.current, ...)
	 */
	public UpdateManager(Properties properties) {
		this.properties = properties;
	}

	public final void addListener(UpdateListener listener) {
		listeners.add(listener);
	}

	public final Properties getProperties() {
		return properties;
	}

	/**
	 * The progress total: one unit per file.
	 */
	public final int getTotalSize() {
		return getPlatform().getJarPaths().size();
	}

	public final File getUpdateDir() {
		return new File((File) Settings.getValue(PreferenceIds.APP_CONFIG_DIR), "update");
	}

	public final File getAppDir() {
		return getPlatform().getInstallDirectory();
	}

	public final void performUpdate() throws UpdateException {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((UpdateListener) i.next()).onStarting();
		}
		String version = properties.getProperty("com.norlanix.version.current");
		Properties about = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
		String host = about.getProperty("sme.server.host");
		// A missing or non-numeric port throws NumberFormatException here, before any download or
		// progress report.
		int port = Integer.parseInt(about.getProperty("sme.server.port"));
		HttpClient client = HttpClientFactory.create(host, port);
		File updateDir = getUpdateDir();
		// A failed download throws out of this loop, so the remaining files are skipped and
		// onFinished is not called.
		for (Iterator i = getPlatform().getJarPaths().iterator(); i.hasNext();) {
			String path = (String) i.next();
			// For version V and path /lib/a.jar this requests /update/V/lib/a.jar and writes
			// update/lib/a.jar under the config directory.
			download(client, "/update/" + version + path, new File(updateDir, path));
			for (Iterator j = listeners.iterator(); j.hasNext();) {
				((UpdateListener) j.next()).onProgress(1, "Downloaded " + path);
			}
		}
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((UpdateListener) i.next()).onFinished();
		}
	}

	private static void download(HttpClient client, String uri, File target) throws UpdateException {
		GetMethod get = new GetMethod(uri);
		try {
			int status = client.executeMethod(get);
			// Any status but 200 fails; UpdateException is not an IOException, so the catch below
			// passes it on unchanged.
			if (status != HttpStatus.SC_OK) {
				throw new UpdateException("Download of " + uri + " failed with status " + status + ".");
			}
			target.getParentFile().mkdirs();
			InputStream in = get.getResponseBodyAsStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at the end of the stream, which ends the copy; each chunk of up
				// to 8192 bytes is written as soon as it is read.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
			log.debug("Downloaded {} to {}", uri, target);
		} catch (IOException e) {
			throw new UpdateException("Download of " + uri + " failed.", e);
		} finally {
			// Runs on success and on every failure, so the HTTP connection is always released.
			get.releaseConnection();
		}
	}

	/**
	 * Looked up in Settings on every call, so getTotalSize and performUpdate use whichever
	 * platform is registered at the time.
	 */
	private static Platform getPlatform() {
		return (Platform) Settings.getValue(PreferenceIds.APP_PLATFORM_MGR);
	}
}
