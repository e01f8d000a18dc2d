/*
 * Checks License's two checks on licence texts built in memory. The authenticity check covers
 * required fields and date format. The validity check covers expiry, then allowed version, then
 * the expires-soon warning, each failing with its own exception. The file also covers
 * LicenseLoader, LicenseKeyValidator, TrialLicenseSetup and Encryptor's payload. about() sets the
 * application version to 3.0.0 once, and the allowed_version patterns are matched against it;
 * tests that put a licence or database into Settings remove it in finally.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence rules: field checks, expiry, version, the expires-soon warning; the loader with no
 * key store (the licence stays in force); the licence payload layout of Encryptor.
 */
class LicenseTest {

	@BeforeAll
	static void about() {
		Properties about = new Properties();
		about.setProperty("product.version", "3.0.0");
		// Stored globally for all tests; VersionException.getSmeVersion later reports this 3.0.0.
		Settings.setValue(PrefKey.APP_ABOUT_PROPERTIES, about);
	}

	/**
	 * Builds a licence as properties text; a null owner leaves that line out entirely, to test the
	 * missing-field case.
	 */
	static String text(String owner, String expiresAt, String checkAt, String allowed) {
		return "com.norlanix.license.uuid=00000000-0000-4000-8000-000000000001\n"
				+ (owner == null ? "" : "com.norlanix.license.owner=" + owner + "\n")
				+ "com.norlanix.license.features_type=FULL\n"
				+ "com.norlanix.license.expires_at=" + expiresAt + "\n"
				+ "com.norlanix.license.expires_check_at=" + checkAt + "\n"
				+ "com.norlanix.license.allowed_version=" + allowed + "\n";
	}

	static String day(int offset) {
		// Gives a time a whole number of days from now in the accepted date pattern; a negative
		// offset gives a past date.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	@Test
	void validLicencePassesBothChecks() {
		// NEVER is accepted for both dates, and the allowed version is a regular expression,
		// "3\..*", which matches 3.0.0.
		License license = new License(text("Jane Doe", "NEVER", "NEVER", "3\\..*"));
		assertTrue(license.verifyAuthenticity());
		assertTrue(license.checkValidity());
		assertEquals(false, license.isTrial());
	}

	@Test
	void checksFailInTheirOrder() {
		assertThrows(DownloadException.class,
				() -> new License(text(null, "NEVER", "NEVER", ".*")).verifyAuthenticity());
		assertThrows(DownloadException.class,
				() -> new License(text("Jane", "31.12.2030", "NEVER", ".*")).verifyAuthenticity());
		// Expiry is checked before the version.
		assertThrows(MissingDataException.class,
				() -> new License(text("Jane", day(-1), "NEVER", "2\\..*")).checkValidity());
		// With a future expiry, 3.0.0 does not match "2\..*", so VersionException carries the
		// running version.
		VersionException version = assertThrows(VersionException.class,
				() -> new License(text("Jane", day(30), "NEVER", "2\\..*")).checkValidity());
		assertEquals("3.0.0", version.getSmeVersion());
		StatusCodeException soon = assertThrows(StatusCodeException.class,
				() -> new License(text("Jane", day(5) , day(-2), ".*")).checkValidity());
		assertEquals(4, soon.getCode());
	}

	@Test
	void loaderRefusesWhatItCannotDecrypt() {
		LicenseLoader loader = new LicenseLoader(new CertificateStores(), NaclCodec.decode(new String[] { "00" }), null);
		// Text without the START/END LICENSE markers is refused with ImportException.
		assertThrows(ImportException.class, () -> loader.parseLicense("no licence here"));
		// A well-formed block cannot be decrypted: no key store ships.
		assertThrows(DownloadException.class, () -> loader.parseLicense(
				"----- START LICENSE 001 -----\nQUJDREVGR0hJSktMTU5PUA==\n----- END LICENSE 001 -----"));
	}

	@Test
	void keyEntryIsRefusedWithoutTheKeyStore() {
		// Puts a licence that never expires, and empty override properties, into Settings for the
		// validator; finally removes the licence again.
		Settings.setValue(PreferenceIds.APP_LICENSE, new License(text("Test User", "NEVER", "NEVER", ".*")));
		Settings.setValue(PrefKey.APP_SMEOVERRIDES_PROPERTIES, new Properties());
		try {
			// The validation request cannot be encrypted, so it never leaves and nothing is saved.
			LicenseKeyValidator validator = new LicenseKeyValidator(new CertificateStores());
			assertThrows(WrappedException.class, () -> validator.validateAndSave("12345678-1234-4234-8234-123456789abc"));
		} finally {
			Settings.setValue(PreferenceIds.APP_LICENSE, null);
		}
	}

	@Test
	void newDatabaseGetsTheTrialLicenceAndInstallationRecord(@TempDir Path dir) throws Exception {
		DatabaseConfig db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		try {
			// Called directly on the new database, it stores a trial licence, a licence key, an
			// installation id and an installation record in the settings.
			new TrialLicenseSetup().onDialectAdded(db);
			assertTrue(((String) AppUtil.getSetting(PreferenceIds.PREF_LICENSE).value).startsWith("----- START LICENSE 001 -----"));
			assertTrue(License.UUID_PATTERN.matcher((String) AppUtil.getSetting(PreferenceIds.PREF_LICENSE_KEY).value).matches());
			String id = (String) AppUtil.getSetting(PreferenceIds.APP_INSTALLATION_ID).value;
			// The installation id is a time in milliseconds, so it must lie within a minute of
			// now.
			assertTrue(Math.abs(Long.parseLong(id) - System.currentTimeMillis()) < 60000L);
			byte[] secret = CryptoHelper.toBytes((String[]) AppDefaults.getSetting(PrefKey.APP_NACL, String[].class));
			// The installation record is the digest of the id's bytes keyed with the APP_NACL
			// default secret, so computing it again must match the stored value.
			assertEquals(AppUtil.getSetting(PreferenceIds.APP_INSTALLATION).value, CryptoHelper.digest(id.getBytes(), secret));
		} finally {
			Settings.setValue(PrefKey.APP_DBUTIL, null);
			DbSchemaMigratorTest.shutdown(db);
		}
	}

	@Test
	void encryptorPayloadRoundTripAndShortPayload() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit RSA key works in 128-byte blocks, so the IV block and the key block take 2 ×
		// 128 bytes before the cipher text.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		BlockCipher vendor = new BlockCipher();
		// The private key encrypts and the public key decrypts.
		vendor.setKey(pair.getPrivate());
		BlockCipher client = new BlockCipher();
		client.setKey(pair.getPublic());

		byte[] payload = new Encryptor(vendor).encrypt("com.norlanix.license.owner=Jane".getBytes("UTF-8"));
		// IV block, key block, then the cipher text.
		assertTrue(payload.length > 2 * 128);
		assertEquals("com.norlanix.license.owner=Jane", new String(new Encryptor(client).decrypt(payload), "UTF-8"));
		// A 100-byte payload is shorter than the two 128-byte leading blocks, so decrypt throws.
		assertThrows(RuntimeException.class, () -> new Encryptor(client).decrypt(new byte[100]));
	}
}
