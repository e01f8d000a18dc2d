/*
 * Seeds the settings a trial install needs: the built-in trial license text, a random license key,
 * and an installation id with a keyed digest. onDialectAdded runs all three using the current
 * time, and LicenseLoader calls the static methods directly to bootstrap a trial whose settings
 * are missing.
 */
package com.portfolio;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

public final class TrialLicenseSetup
implements DialectListener
{
	public final void onDialectAdded(Database database)
	{
		writeTrialLicense();
		generateLicenseKey();
		initInstallation(new Date());
	}
	
	public final void onDialectInserted(int id, Database database)
	{
	}
	
	static void generateLicenseKey()
	{
		UUID uuid = UUID.randomUUID();
		AppUtil.setSetting(PreferenceIds.PREF_LICENSE_KEY, uuid.toString());
	}

	/**
	 * The id is the time in epoch milliseconds as decimal text. Its digest under the secret built
	 * from APP_NACL is stored beside it, and LicenseLoader recomputes that digest with its own
	 * secret, so a trial loads only when the two secrets agree.
	 */
	static void initInstallation(Date installedOn)
	{
		String installId = String.valueOf(installedOn.getTime());
		
		AppUtil.setSetting(PreferenceIds.APP_INSTALLATION_ID, installId);
		
		String[] ss = (String[])AppDefaults.getSetting(
				PrefKey.APP_NACL,
				String[].class);
		
		byte[] secret = CryptoHelper.toBytes(ss);
		try
		{
			AppUtil.setSetting(
					PreferenceIds.APP_INSTALLATION,
					CryptoHelper.digest(installId.getBytes(), secret));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("Bah! Som't wrong wit u java.");
		}
	}
	
	/**
	 * Stores a fixed armored license in the format LicenseLoader expects, between START and END
	 * lines numbered 001.
	 */
	static void writeTrialLicense()
	{
		AppUtil.setSetting(
			PreferenceIds.PREF_LICENSE,
			"----- START LICENSE 001 -----\n" +
			"QzIbmPM2xupHR/Qx+CUsoFjMlR5tGsxYnCx1Rj1lBccZ6Rys1OWgWu7Ksmu9\n" +
			"ZhFEbWqqmYOcmnoKOROJANWDbYDeIEsq6to61955ycr5t2ijCcWTr8Qvf49J\n" +
			"7DWwm2WiSJ3WhoM43JE/GJHBd8f6AcfywvJEA/KY4tddzzOxuiI2+YKaPlp4\n" +
			"JI5Wl9Sy0Su5OYWm37Ud5EFawP1a0JjpzYYhVnAIjqlOpnDaJ16R1r6F9GM6\n" +
			"84AiB44ea0XTLUlXaWJ1zDPjp6+0wFlB+N4kNR0i4Y6PnW/WAq+tQVVKT9qH\n" +
			"PZBXvJI/9u5c6iVBMQ017pBHWB1gr64e/1v1qJtMI265wjh5bmHuDSiOJ2R6\n" +
			"f/UMWqfx2UV09ol8W+7HieUPDLiNAKC6Uf2dAD5O2vQcfiHEP0Pqw+EMbJZ/\n" +
			"GhpBTXvxAXRH56RbAofRTk2ihrPkcuaWFv9Au+RqX01fnbcTR9mnMlVKIdPv\n" +
			"GFTILjQlQbSUkRKdueEZ6eGvt65sfFIN4GVWK5Giuscqga56c0zXFyMbngdM\n" +
			"vXYPkRvCzIaLAMUsZVidwefAt7+z0X4kT0hRvQ9oGsrbhSbUjBpnPgGxBMtW\n" +
			"2UBFqSCXjIMMJ8LYX/5eqDCSgw1Uh3ZQdJDeVr54/BE5r5K6tuLrwL4ijP1R\n" +
			"WCzlFjSRrYzvpg5L+d0KcG+36mb9NjkssrkoZX2HGSo/k0L7xAC/abi+xe0S\n" +
			"9naGd7P1NvhpAFDfv+jacXgYSA9U9TDnq1QuuCtEsBPrpVx6bEaJQ0CiRX7m\n" +
			"awLTodLAofb9kayHIGV5bZmWP/7Mr8Vzu5pacS5NHOPsxcNcDyIUjc/jQs9g\n" +
			"8baItspMHaOEwIPb+LyeneFB+S2T2e2CMLw=\n" +
			"----- END LICENSE 001 -----");
	}
}
