/*
 * Builds two decrypting Encryptor instances from keys in a JKS keystore bundled on the classpath,
 * one for full licenses and one for trial licenses. Both are created once in the constructor and
 * handed out by the getters, and LicenseLoader tries them in that order.
 */
package com.portfolio;

import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;

public class CertificateStores
{
	private Encryptor smeStore;
	private Encryptor trialStore;
	
	public CertificateStores()
	{
		InputStream in = getClass().getResourceAsStream("/smeCertStore.jks");
		KeyStore ks = BlockCipher.loadKeyStore(in, "<keystore-password>");
		
		Key secretKey = BlockCipher.getKey(ks, "sme");
		BlockCipher cipher = new BlockCipher();
		cipher.setKey(secretKey);
		this.smeStore = new Encryptor(cipher);
		
		BlockCipher otherCipher = new BlockCipher();
		Key smeTrialKey = BlockCipher.getKey(ks, "smetrial");
		otherCipher.setKey(smeTrialKey);
		// The key fetched with its own password replaces the one set just before, so it is the key
		// the trial Encryptor is built with.
		smeTrialKey = BlockCipher.getKey(ks, "smetrial", "<key-password>");
		otherCipher.setKey(smeTrialKey);
		this.trialStore = new Encryptor(otherCipher);
	}

	public final Encryptor getSmeStore()
	{
		return smeStore;
	}

	public final Encryptor getTrialStore()
	{
		return trialStore;
	}
}
