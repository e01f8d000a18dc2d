/*
 * Holds the decrypted license text as a Properties table and answers checks against it.
 * verifyAuthenticity confirms the required fields exist and that both date fields parse, and
 * checkValidity then applies the clock and the running product version. Dates are stored as text
 * in one shared pattern, and the setters let LicenseLoader rewrite a trial license's dates and
 * uuid before either check runs.
 */
package com.portfolio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps decrypted license text as properties under com.norlanix.license.* keys. Getters read on every
 * call, so the setters change the results of later checks.
 */
public final class License
{
	/**
	 * Along with the 36-character length check in isUuidValid, each group allows word characters
	 * only, so letters, digits and underscores pass but other punctuation does not.
	 */
	public static final Pattern UUID_PATTERN = Pattern.compile("^[\\w]{8}-[\\w]{4}-[\\w]{4}-[\\w]{4}-[\\w]{12}$");
	/**
	 * Both date fields are written and parsed with this one pattern, and a field holding NEVER
	 * bypasses it.
	 */
	private static SimpleDateFormatLocal DATE_FORMAT = new SimpleDateFormatLocal("yyyy-MM-dd HH:mm:ss");
	private static final Logger log = LoggerFactory.getLogger(License.class);
	
	private Properties properties;
	
	/**
	 * The text is read as a Java properties file, so each key=value line becomes one entry, and a
	 * read failure surfaces as ImportException.
	 */
	License(String values)
	{
		properties = new Properties();
		
		try
		{
			properties.load(
					new ByteArrayInputStream(values.getBytes("UTF-8")
					)
			);
		}
		catch (IOException e)
		{
			log.info("The license could not be parsed.", e);
			throw new ImportException("The license could not be parsed.", e);
		}
	}
	
	/**
	 * Returns true or throws DownloadException naming the first field that fails; it never looks
	 * at the clock, so an expired license still passes.
	 */
	public final boolean verifyAuthenticity()
	{
		if (!isUuidValid())
		{
			throw new DownloadException("Authenticity of license parameter, uuid, failed.");
		}
		
		if (getOwner() == null)
		{
			throw new DownloadException("Authenticity of license parameter, owner, failed.");
		}
		
		if (getFeaturesType() == null)
		{
			throw new DownloadException("Authenticity of license parameter, features_type, failed.");
		}
		
		if (getAllowedVersion() == null)
		{
			throw new DownloadException("Authenticity of license parameter, allowed_version, failed.");
		}
		
		// Called only for their exceptions: a missing or unparsable date aborts here, while NEVER
		// passes.
		parseExpiresAt();
		parseExpiresCheckAt();
		
		return true;
	}

	/**
	 * Checks run in a fixed order (expiry, then version, then the check-by date), so the exception
	 * thrown names the first one that failed.
	 */
	public final boolean checkValidity()
	{
		if (!isNotExpired())
		{
			throw new MissingDataException(
					"Your license has expired.");
		}

		// The allowed version is a regex matched against the running product version
		String allowedVersion = getAllowedVersion();
		// Pattern.matches needs the whole version string to match, so a pattern of "2\.1\..*"
		// accepts 2.1.5 but not 12.1.5.
		boolean versionAllowed = allowedVersion != null
				&& Pattern.matches(
					allowedVersion,
					((Properties)Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES)).getProperty("product.version"));
		if (!versionAllowed)
		{
			Properties aboutProps =
					(Properties)Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
			throw new VersionException(
					"Your license is not valid for this version of StockMarketEye.",
					getAllowedVersionPattern(),
					(String)aboutProps.get("product.version")
				);
		}

		// Reaching or passing expires_check_at throws even though the license has not yet expired,
		// and the exception carries the whole days left so the caller can warn.
		Date expiresCheckAt = parseExpiresCheckAt();
		if (	   expiresCheckAt != null
				&& new Date().before(expiresCheckAt) == false)
		{
			throw new StatusCodeException(
				"Your license will expire in soon.", getDaysRemaining()
				);
		}
		
		return true;
	}
	
	public final boolean isTrial()
	{
		// Only the exact upper-case value TRIAL counts, and a missing features_type is not a
		// trial.
		return "TRIAL".equals(getFeaturesType());
	}
	
	public final String getUuid()
	{
		return (String)properties.get("com.norlanix.license.uuid");
	}
	
	/**
	 * A null argument leaves the current uuid untouched.
	 */
	final void setUuid(String value)
	{
		if (value != null)
		{
			properties.put("com.norlanix.license.uuid", value);
		}
	}
	
	final boolean isUuidValid()
	{
		return getUuid() != null
				&& getUuid().length() == 36
				&& UUID_PATTERN.matcher(getUuid()).matches();
	}
	
	public final String getOwner()
	{
		return (String)properties.get("com.norlanix.license.owner");
	}
	
	public final String getFeaturesType()
	{
		return (String)properties.get("com.norlanix.license.features_type");
	}

	public final String getExpiresAtText()
	{
		return (String)properties.get("com.norlanix.license.expires_at");
	}

	/**
	 * A null date leaves the stored text unchanged.
	 */
	public final void setExpiresAt(Date date)
	{
		if (date == null)
		{
			return;
		}
		
		String value = ((SimpleDateFormat)DATE_FORMAT.get()).format(date);
		properties.put("com.norlanix.license.expires_at", value);
	}
	
	/**
	 * Returns null for NEVER, meaning no expiry, and throws DownloadException when the field is
	 * missing or does not match the date pattern.
	 */
	final Date parseExpiresAt()
	{
		String value;
		value = getExpiresAtText();
		
		if (value == null)
		{
			log.warn("The license expires_at field is missing!");
			throw new DownloadException("The license expires_at field is missing!");
		}
		else if (value.equals("NEVER"))
		{
			return null;
		}
		else
		{
			Date parsedDate;
			try
			{
				parsedDate = ((SimpleDateFormat)DATE_FORMAT.get()).parse(value);
			}
			catch (ParseException e)
			{
				log.warn("The license expires_at field is not in the correct format! ({})", e.getMessage());
				throw new DownloadException("The license expires_at field is not in the correct format!");
			}
			
			return parsedDate;
		}
	}
	private boolean isNotExpired()
	{
		// A NEVER license is never expired; any other license counts as expired from its exact
		// expiry moment on.
		Date expiresAt = parseExpiresAt();
		if (expiresAt == null)
		{
			return true;
		}
		
		if (new Date().before(expiresAt))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns true or throws, only to validate the expires_at field without using the date.
	 */
	final boolean verifyExpiresAt()
	{
		parseExpiresAt();
		return true;
	}

	private String getExpiresCheckAtText()
	{
		String value;
		
		value = (String)properties.get("com.norlanix.license.expires_check_at");
		
		return value;
	}

	public final void setExpiresCheckAt(Date date)
	{
		if (date == null)
		{
			return;
		}

		String value = ((SimpleDateFormat)DATE_FORMAT.get()).format(date);
		properties.put("com.norlanix.license.expires_check_at", value);
	}

	/**
	 * Follows the same rules as parseExpiresAt: NEVER gives null, and missing or malformed text
	 * throws DownloadException.
	 */
	private Date parseExpiresCheckAt()
	{
		String value;
		
		value = getExpiresCheckAtText();
		if (value == null)
		{
			log.warn("The license expires_check_at field missing!");
			throw new DownloadException("The license expires_check_at field is missing!");
		}
		else if (value .equals("NEVER"))
		{
			return null;
		}
		else
		{
			Date parsedDate;
			try
			{
				parsedDate = ((SimpleDateFormat)DATE_FORMAT.get()).parse(value);
			}
			catch (ParseException e)
			{
				log.warn("The license expires_check_at field is not in the correct format! (" + e.getMessage() + ")");
				throw new DownloadException("The license expires_check_at field is not in the correct format!");
			}
			
			return parsedDate;
		}
	}
	
	final boolean checkExpiresCheckAt()
	{
		parseExpiresCheckAt();
		return true;
	}
	
	/**
	 * Integer division truncates toward zero, so an expiry 36 hours away gives 129,600,000 ms,
	 * which is 1 day; a NEVER license reports 0.
	 */
	public final int getDaysRemaining()
	{
		long timeRemaining;
		if (!isNotExpired())
		{
			timeRemaining = -1L;
		}
		else
		{
			Date licenseExpires = parseExpiresAt();
			if (licenseExpires == null)
			{
				timeRemaining = 0L;
			}
			else
			{
				Date now = new Date();
				timeRemaining = licenseExpires.getTime() - now.getTime();
			}
		}
		
		return  (int)(timeRemaining / (24L * 60L * 60L * 1000L));
	}
	
	private String getAllowedVersion()
	{
		return (String)properties.get("com.norlanix.license.allowed_version");
	}

	/**
	 * Turns the regex into a display form by dropping the backslashes before dots. ".*" becomes
	 * ANY. For "2\.1\..*", replacing "\.." gives "2\.1.*", and replacing "\." then gives "2.1.*".
	 */
	public final String getAllowedVersionPattern()
	{
		String value = getAllowedVersion();
		
		if (value.equals(".*"))
		{
			return "ANY";
		}
		
		return
			value
			.replace("\\..",".")
			.replace("\\.",".");
	}
	
	/**
	 * Shows the raw date text, plus both the display form and the raw form of the allowed version.
	 */
	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("StockMarketEye License Data:\n");
		
		sb.append("  UUID:            ").append(getUuid()).append("\n");
		sb.append("  Owner:           ").append(getOwner()).append("\n");
		sb.append("  Features Type:   ").append(getFeaturesType()).append("\n");
		sb.append("  ExpiresAt:       ").append(getExpiresAtText()).append("\n");
		sb.append("  ExpiresCheckAt:  ").append(getExpiresCheckAtText()).append("\n");
		sb.append("  Allowed Version: ").append(getAllowedVersionPattern())
			.append(" (").append(getAllowedVersion()).append(")\n");
		
		return sb.toString();
	}
}
