package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Start-up overrides: applied to the system properties, the locale and the db directory, and
 * written back.
 */
class ApplicationLifecycleTest {

	@Test
	void overridesAreAppliedAndStored() throws Exception {
		Locale before = Locale.getDefault();
		ApplicationLifecycle.initialize();
		File overrides = new File((File) Settings.getValue(PreferenceIds.APP_CONFIG_DIR), "sme_overrides.properties");
		try {
			Files.write(overrides.toPath(), ("sme.db.dir=/tmp/ledgerly\\db=2 \n"
					+ "user.language=de\nuser.region=CH\nledgerly.test.flag=on\n").getBytes(StandardCharsets.ISO_8859_1));
			ApplicationLifecycle.initialize();
			// The db line is taken verbatim (backslash kept, cut only at the first '=', trimmed).
			assertEquals(new File("/tmp/ledgerly\\db=2"), Settings.getValue(PreferenceIds.APP_DB_DIR));
			assertEquals(new Locale("de", "CH"), Locale.getDefault());
			assertEquals("on", System.getProperty("ledgerly.test.flag"));
			assertEquals(null, System.getProperty("user.region"));

			Properties about = new Properties();
			about.setProperty("product.version", "3.0.0");
			Settings.setValue(PrefKey.APP_ABOUT_PROPERTIES, about);
			ApplicationLifecycle.storeOverrides();
			String written = new String(Files.readAllBytes(overrides.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(written.startsWith("#Written by Ledgerly v3.0.0"), written);
			assertTrue(written.contains("ledgerly.test.flag=on"), written);
		} finally {
			overrides.delete();
			Locale.setDefault(before);
			System.clearProperty("ledgerly.test.flag");
		}
	}

	@Test
	void dbDirOverrideWithSpacesAroundTheEqualsIsApplied() throws Exception {
		ApplicationLifecycle.initialize();
		File overrides = new File((File) Settings.getValue(PreferenceIds.APP_CONFIG_DIR), "sme_overrides.properties");
		try {
			Files.write(overrides.toPath(), "sme.db.dir = /tmp/ledgerly-db\n".getBytes(StandardCharsets.ISO_8859_1));
			ApplicationLifecycle.initialize();
			assertEquals(new File("/tmp/ledgerly-db"), Settings.getValue(PreferenceIds.APP_DB_DIR));
		} finally {
			overrides.delete();
		}
	}

	@Test
	void systemProxyIsTheFirstHttpProxyWithAnAddress() {
		final List<Proxy> offered = new ArrayList<Proxy>();
		ProxySelector before = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return offered;
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			offered.add(Proxy.NO_PROXY);
			assertNull(ProxyFinder.findHttpProxy());
			offered.add(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1080)));
			offered.add(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.example", 3128)));
			offered.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 8097)));
			assertEquals(3128, ((InetSocketAddress) ProxyFinder.findHttpProxy().address()).getPort());
		} finally {
			ProxySelector.setDefault(before);
		}
	}
}
