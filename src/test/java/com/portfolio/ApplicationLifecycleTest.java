package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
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
}
