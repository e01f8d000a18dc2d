/*
 * Checks a license key against the site API and stores it only when the returned license passes
 * every check. The key goes out inside an encrypted diagnostic report, the LicenseLoader kept in
 * Settings parses the reply text, and authenticity and validity are checked before anything is
 * saved.
 */
package com.portfolio;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseKeyValidator
{
	private static final Logger log = LoggerFactory.getLogger(LicenseKeyValidator.class);
	
	private CertificateStores certStore;
	
	public LicenseKeyValidator(CertificateStores certStore)
	{
		this.certStore = certStore;
	}
	
	/**
	 * Returns true or throws; any failed check leaves the saved key, the license text and the
	 * published license as they were.
	 */
	public final boolean validateAndSave(String licenseKey)
	{
		log.debug("Validating license key...");
		
		String licenseText;
		try
		{
			licenseText = requestValidation(licenseKey);
		}
		catch (SiteApiException e)
		{
			if (e.getCause() != null)
			{
				// Keeps the cause when there is one, and otherwise carries just the message.
				throw new WrappedException(e);
			}
			throw new WrappedException(e.getMessage());
		}
		
		License license = ((LicenseLoader)Settings.getValue(
			PreferenceIds.APP_LICENSE_FACT
		))
		.parseLicense(licenseText);
		
		license.verifyAuthenticity();
		license.checkValidity();
		
		// Saving happens only after both checks, so a rejected license is never persisted; the
		// license object and its uuid are also published for the running session.
		AppUtil.setSetting(PreferenceIds.PREF_LICENSE_KEY, licenseKey);
		AppUtil.setSetting(PreferenceIds.PREF_LICENSE, licenseText);
		
		Settings.setValue(PreferenceIds.APP_LICENSE, license);
		Settings.setValue(PreferenceIds.APP_INSTALLATION_UUID, license.getUuid());
		
		log.debug("License saved.");
		return true;
	}

	/**
	 * Encryption failures are rethrown wrapped, while a SiteApiException from the call passes up
	 * to validateAndSave.
	 */
	private String requestValidation(String licenseKey) throws SiteApiException
	{
		SiteApi api = new SiteApi(certStore);
		String diagnosticReport = SiteApi.buildDiagnosticReport(licenseKey);
		
		Map<String, String> request = null;
		try
		{
			request = api.encryptRequest(diagnosticReport);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new WrappedException(e);
		}
		catch (CryptoException e)
		{
			throw new WrappedException(e);
		}
		String licenseText = SiteApi.callSiteApi(
			"validate_license_key",
			request
			);
		
		return licenseText;
	}
}
