/*
 * Finds the stored license text, unwraps it and turns it into a License, adjusting trial licenses
 * to the local installation. Text comes first from a sme.license file in the license directory and
 * otherwise from the saved PREF_LICENSE setting. The armored body is Base64-decoded and decrypted
 * with the full-license key, with the trial key as fallback. For a trial, the installation id and
 * its digest in the settings are checked against the secret, and the expiry, the check-by date and
 * the uuid are then recomputed from that installation.
 */
package com.portfolio;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseLoader
{
	private static final Logger log = LoggerFactory.getLogger(LicenseLoader.class);
	
	/**
	 * Trial length; parseLicense turns it into hours, 24 × 30 = 720.
	 */
	private static final Integer TRIAL_DAYS = 30;
	/**
	 * Number of days before trial expiry at which the check-by date falls.
	 */
	private static final Integer CHECK_INTERVAL_DAYS = 7;
	
	/**
	 * DOTALL lets the middle group span the line breaks of the armored body; group 1 is the
	 * three-digit number in the start line, and any text after the end line is allowed.
	 */
	private static final Pattern LICENSE_PATTERN =
		Pattern.compile(
			"^----- START LICENSE (\\d{3}) -----"
			+ "(.*)"
			+ "----- END LICENSE \\d{3} -----.*$",
			Pattern.DOTALL
		);
	
	private CertificateStores certStore;
	/**
	 * Key for the digest that is compared against a trial installation's stored digest.
	 */
	private byte[] secret;
	private File licenseDir;
	
	public LicenseLoader(
		CertificateStores certStore,
		byte[] secret,
		File licenseDir
		)
	{
		this.certStore = certStore;
		this.secret = secret;
		this.licenseDir = licenseDir;
	}
	
	/**
	 * Throws InvalidStateException when neither the file nor the setting yields a license; a
	 * license file that exists but is unreadable or malformed throws instead of falling back to
	 * the setting.
	 */
	public final License loadLicense()
	{
		License license = null;
		if (licenseDir != null)
		{
			license = loadLicenseFile(licenseDir);
		}
		
		if (license == null)
		{
			NamedValue<String> licenseStr;
			licenseStr = (NamedValue<String>)AppUtil.getSetting(
				PreferenceIds.PREF_LICENSE,
				true
				);
			
			license = licenseStr == null ? null : parseLicense(licenseStr.value);
		}
		
		if (license == null)
		{
			log.warn("No license could be found!");
			throw new InvalidStateException("No license could be found!");
		}
		
		return license;
	}
	
	/**
	 * Returns null only when the file does not exist, which lets loadLicense try the saved
	 * setting.
	 */
	private License loadLicenseFile(File directory)
	{
		File licenseFile = new File(directory, "sme.license");
		if (!licenseFile.exists())
		{
			return null;
		}
		
		String licenseText = null;
		try
		{
			licenseText = TextFiles.readText(licenseFile);
		}
		catch (IOException e)
		{
			log.info("The license file could not be read.", e);
			throw new ImportException(
				"The license file could not be read.", e
				);
		}
		
		return parseLicense(licenseText);
	}

	/**
	 * Returns a License or throws: ImportException when the text does not match the format, and
	 * DownloadException when neither key can decrypt it.
	 */
	final License parseLicense(String licenseString)
	{
		License processedLicense = null;
		
		try
		{
			String keyData = null;
			
			Matcher licenseMatcher = LICENSE_PATTERN.matcher(licenseString);
			if (licenseMatcher.matches())
			{
				licenseMatcher.group(1);
				keyData = licenseMatcher.group(2);
			}
			else
			{
				log.warn("The license string is not in the proper format.");
				throw new ImportException(
					"The license string is not in the proper format."
				);
			}
			
			String decodedLicense = null;
			try
			{
				// A CryptoException here is swallowed, so the trial key is tried next.
				decodedLicense = new String(
					certStore.getSmeStore().decrypt(
					Base64Codec.decode(keyData.getBytes())),
					"UTF-8"
					);
				processedLicense = new License(decodedLicense);
			}
			catch (CryptoException e)
			{
				// Not a full license; try the trial key below
			}
			
			if (processedLicense == null)
			{
				try
				{
					decodedLicense = new String(
						certStore.getTrialStore().decrypt(
							Base64Codec.decode(keyData.getBytes())),
							"UTF-8"
					);
					processedLicense = new License(decodedLicense);
				}
				catch (CryptoException e)
				{
					log.info("The license string could not be decrypted.", e);
					throw new DownloadException(
						"The license could not be decrypted.", e
						);
				}
			}
			
			if (processedLicense.isTrial())
			{
				NamedValue<String> installationId =
						AppUtil.getSetting(
							PreferenceIds.APP_INSTALLATION_ID);
				NamedValue<String> installationDigest =
						AppUtil.getSetting(
								PreferenceIds.APP_INSTALLATION);
				
				// With no installation settings yet, the trial is bootstrapped; the license's own
				// fields are checked first, so a bad trial license fails before anything is
				// written.
				if (	   installationId == null 
						|| installationDigest == null)
				{
					if (!processedLicense.isUuidValid())
					{
						throw new DownloadException(
								"The trial license settings could not be detected.");
					}
					processedLicense.verifyExpiresAt();
					processedLicense.checkExpiresCheckAt();
					
					// The installation time is set 720 hours before the license's expires_at, so
					// recomputing the expiry below from that time gives back the same expires_at.
					Calendar licenseCreatedAt = Calendar.getInstance();
					licenseCreatedAt.setTime(processedLicense.parseExpiresAt());
					licenseCreatedAt.add(
							Calendar.HOUR_OF_DAY, -(24 * TRIAL_DAYS));
					
					TrialLicenseSetup.initInstallation(
							licenseCreatedAt.getTime());
					// These overwrite PREF_LICENSE with the built-in trial text and
					// PREF_LICENSE_KEY with a fresh random UUID. The settings are then read again
					// so the digest check below sees what was just written.
					TrialLicenseSetup.writeTrialLicense();
					TrialLicenseSetup.generateLicenseKey();

					installationId = AppUtil.getSetting(
							PreferenceIds.APP_INSTALLATION_ID);
					installationDigest = AppUtil.getSetting(
							PreferenceIds.APP_INSTALLATION);
				}
				
				try
				{
					// The digest of the installation id under this secret must equal the stored
					// digest, which TrialLicenseSetup.initInstallation computes the same way.
					String ourDigest = CryptoHelper.digest(
						installationId.value.getBytes(),
						this.secret
						);
					if (!installationDigest.value.equals(ourDigest))
					{
						throw new DownloadException(
								"The trial license settings could not be authenticated.");
					}
				}
				catch (NoSuchAlgorithmException e)
				{
					throw new ImportException(
						"The required security algorithm is not installed.",
						e
					);
				}

				Calendar licenseExpiresAt = null;

				licenseExpiresAt = Calendar.getInstance();
				// The installation id is the install time in epoch milliseconds. Expiry is that
				// time plus 720 hours and the check-by time is expiry minus 168 hours, so install
				// time T gives expiry T+30 days and a check-by date of T+23 days.
				licenseExpiresAt.setTimeInMillis(
						Long.valueOf(installationId.value));
				licenseExpiresAt.add(Calendar.HOUR_OF_DAY, 24 * TRIAL_DAYS);

				processedLicense.setExpiresAt(licenseExpiresAt.getTime());
				licenseExpiresAt.add(
						Calendar.HOUR_OF_DAY, -(24 * CHECK_INTERVAL_DAYS));
				processedLicense.setExpiresCheckAt(licenseExpiresAt.getTime());
				
				NamedValue<String> licenseKey = AppUtil.getSetting(
						PreferenceIds.PREF_LICENSE_KEY);
				// The trial uuid is replaced with the stored license key, which generateLicenseKey
				// sets to a random UUID string.
				processedLicense.setUuid(licenseKey.value);
			}
	    }
		catch (UnsupportedEncodingException e)
		{
			log.info("The license string could not be decoded.", e);
			throw new ImportException(
				"The license string could not be decoded.", e
				);
		}
		
		return processedLicense;
	}
}
