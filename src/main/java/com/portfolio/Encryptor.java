/*
 * Encrypts data with a symmetric key and IV from CryptoHelper, then encrypts that key and IV with
 * keyCipher and puts them in front of the ciphertext. decrypt reverses this by slicing the payload
 * at keyCipher's block size: the first block is the IV, the second is the key, and the rest is
 * ciphertext. If CryptoHelper cannot be built in the constructor, the error is logged and not
 * rethrown.
 */
package com.portfolio;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Encryptor
{
    private static final Logger log = LoggerFactory.getLogger(Encryptor.class);
    private BlockCipher keyCipher;
    private CryptoHelper cryptoHelper;

    public Encryptor(BlockCipher keyCipher)
    {
        this.keyCipher = keyCipher;
        try
        {
            cryptoHelper = new CryptoHelper();
        }
        catch (CryptoException ex)
        {
            log.error("This should never happen: ", ex);
        }
    }

    public final byte[] encrypt(byte[] target) throws CryptoException
    {
        SecretKey key = cryptoHelper.getKey();
        IvParameterSpec spec = cryptoHelper.getIvSpec();

        byte[] cipherText = CryptoHelper.encrypt(target, key, spec);
        // decrypt assumes the encrypted key and IV are each exactly keyCipher.getBlockSize() bytes
        // long. Otherwise the slices will not line up.
        byte[] encryptedKey = keyCipher.encrypt(key.getEncoded());
        byte[] encryptedIv = keyCipher.encrypt(spec.getIV());

        // Layout: encrypted IV, encrypted key, cipher text
        byte[] payload = cipherText, message = new byte[cipherText.length + encryptedKey.length + encryptedIv.length];
        // With a 16-byte block and 32 bytes of ciphertext, the 64-byte message holds the IV at
        // 0–15, the key at 16–31 and the ciphertext at 32–63.
        System.arraycopy(encryptedIv, 0, message, 0, encryptedIv.length);
        System.arraycopy(encryptedKey, 0, message, encryptedIv.length, encryptedKey.length);
        System.arraycopy(payload, 0, message, encryptedIv.length + encryptedKey.length, payload.length);
        return message;
    }

    public final byte[] decrypt(byte[] payload) throws CryptoException
    {
        // The left shift doubles the block size. A payload shorter than two blocks gives a
        // negative length and a NegativeArraySizeException.
        byte[] encryptedKey = new byte[keyCipher.getBlockSize()], encryptedIv = new byte[keyCipher.getBlockSize()], cipherText = new byte[payload.length - (keyCipher.getBlockSize() << 1)];
        System.arraycopy(payload, 0, encryptedIv, 0, keyCipher.getBlockSize());
        System.arraycopy(payload, keyCipher.getBlockSize(), encryptedKey, 0, keyCipher.getBlockSize());
        System.arraycopy(payload, keyCipher.getBlockSize() << 1, cipherText, 0, cipherText.length);

        SecretKey key = CryptoHelper.toSecretKey(keyCipher.decrypt(encryptedKey));
        IvParameterSpec spec = CryptoHelper.toIvSpec(keyCipher.decrypt(encryptedIv));

        return CryptoHelper.decrypt(cipherText, key, spec);
    }
}
