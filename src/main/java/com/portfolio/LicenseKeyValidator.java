package com.portfolio;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class LicenseKeyValidator
{
	private static final Logger2 log = LogProvider.getLogger(LicenseKeyValidator.class);
	
	private CertificateStores certStore;
	
	public LicenseKeyValidator(CertificateStores certStore)
	{
		this.certStore = certStore;
	}
	
	/**
	 * Nothing is saved until the site reply parses, verifies and passes the validity checks. Any
	 * failure throws first.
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
			// Keeps the cause when there is one; otherwise only the message is carried.
			if (e.getCause() != null)
			{
				throw new WrappedException(e);
			}
			throw new WrappedException(e.getMessage());
		}
		
		License license = ((LicenseLoader)ServiceLocator.get(
			PreferenceIds.APP_LICENSE_FACT
		))
		.parseLicense(licenseText);
		
		license.verifyAuthenticity();
		license.checkValidity();
		
		PreferenceStore.setSetting(PreferenceIds.PREF_LICENSE_KEY, licenseKey);
		PreferenceStore.setSetting(PreferenceIds.PREF_LICENSE, licenseText);
		
		ServiceLocator.put(PreferenceIds.APP_LICENSE, license);
		ServiceLocator.put(PreferenceIds.APP_INSTALLATION_UUID, license.getUuid());
		
		log.debug("License saved.");
		return true;
	}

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
