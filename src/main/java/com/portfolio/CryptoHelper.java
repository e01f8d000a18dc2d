/*
 * Each instance is a freshly generated 128-bit AES key with a random 16-byte IV, read through its
 * getters. The static methods rebuild a key and IV from raw bytes and run one-shot CBC encryption
 * or decryption with them. toBytes and digest build a salted SHA-256 hex string.
 */
package com.portfolio;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric part of the licence and request encryption (AES/CBC with a fresh key and IV per
 * instance), plus the keyed digest of the installation record. Plain JCA; holds no key.
 */
public class CryptoHelper
{
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKey key;
    private final IvParameterSpec ivSpec;

    public CryptoHelper() throws CryptoException
    {
        try
        {
            KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
            generator.init(128);
            key = generator.generateKey();
            // 16 bytes is the AES block size, which CBC needs as the IV length.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            ivSpec = new IvParameterSpec(iv);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new CryptoException(e);
        }
    }

    public final SecretKey getKey()
    {
        return key;
    }

    public final IvParameterSpec getIvSpec()
    {
        return ivSpec;
    }

    /**
     * Reverses getKey().getEncoded(). If the byte count is not a valid AES key length, the failure
     * shows up only later, when run calls cipher.init.
     */
    public static SecretKey toSecretKey(byte[] encoded)
    {
        return new SecretKeySpec(encoded, ALGORITHM);
    }

    public static IvParameterSpec toIvSpec(byte[] iv)
    {
        return new IvParameterSpec(iv);
    }

    public static byte[] encrypt(byte[] data, SecretKey key, IvParameterSpec spec) throws CryptoException
    {
        return run(Cipher.ENCRYPT_MODE, data, key, spec);
    }

    public static byte[] decrypt(byte[] data, SecretKey key, IvParameterSpec spec) throws CryptoException
    {
        return run(Cipher.DECRYPT_MODE, data, key, spec);
    }

    /**
     * Gets a new Cipher on each call, so the static methods share no cipher state. Checked
     * security failures such as a bad key, a wrong IV length or bad padding on decrypt, and
     * runtime errors, all come out as CryptoException.
     */
    private static byte[] run(int mode, byte[] data, SecretKey key, IvParameterSpec spec) throws CryptoException
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, spec);
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            throw new CryptoException(e);
        }
    }

    /**
     * The salt parts joined as bytes (each part's UTF-8 bytes, in order).
     */
    public static byte[] toBytes(String[] parts)
    {
        // No separator is added, so {"ab","c"} and {"a","bc"} give the same bytes.
        StringBuilder sb = new StringBuilder();
        for (String part : parts)
        {
            sb.append(part);
        }
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * SHA-256 of the data followed by the secret, as lower-case hex.
     */
    public static String digest(byte[] data, byte[] secret) throws NoSuchAlgorithmException
    {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(data);
        md.update(secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest())
        {
            // The mask keeps negative bytes from sign-extending, so each byte becomes two hex
            // digits; for example -1 gives "ff". A SHA-256 result is therefore 64 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
