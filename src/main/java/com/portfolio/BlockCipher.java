package com.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * RSA cipher over one key of a key store; encrypts and decrypts single blocks (the key and IV of
 * an Encryptor payload). Without a key every operation fails with CryptoException.
 */
public class BlockCipher
{
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private Key key;

    /**
     * Loads a JKS key store; a null stream gives an empty store.
     */
    public static KeyStore loadKeyStore(InputStream in, String password)
    {
        try
        {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, password.toCharArray());
            return ks;
        }
        catch (GeneralSecurityException | IOException e)
        {
            throw new IllegalStateException("The key store could not be loaded.", e);
        }
    }

    /**
     * The public key of the certificate under the alias, or null if there is none.
     */
    public static Key getKey(KeyStore ks, String alias)
    {
        try
        {
            Certificate cert = ks.getCertificate(alias);
            return cert == null ? null : cert.getPublicKey();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key entry under the alias, or null if there is none.
     */
    public static Key getKey(KeyStore ks, String alias, String password)
    {
        try
        {
            return ks.getKey(alias, password.toCharArray());
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public final void setKey(Key key)
    {
        this.key = key;
    }

    /**
     * Size in bytes of one RSA block; 0 without a key.
     */
    public final int getBlockSize()
    {
        if (!(key instanceof RSAKey))
        {
            return 0;
        }
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    public final byte[] encrypt(byte[] data) throws CryptoException
    {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public final byte[] decrypt(byte[] data) throws CryptoException
    {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) throws CryptoException
    {
        if (key == null)
        {
            throw new CryptoException(new java.security.InvalidKeyException("No key in the key store."));
        }
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            throw new CryptoException(e);
        }
    }
}
