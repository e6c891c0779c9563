/*
 * Encrypts and decrypts text with AES in CBC mode and PKCS7 padding. Plaintext and key are taken
 * as UTF-8 bytes, and ciphertext is carried as Base64. The string methods encrypt and decrypt call
 * aesEncryptBytes and aesDecryptBytes, which both run through cipherOperation with a mode flag. A
 * round trip therefore works only with the same key string and the shared class-wide IV. The
 * string methods catch every exception, print it and return null, while the byte methods throw to
 * the caller.
 */
package dalnolor.ovulationtracker.periods.utitls;

import com.google.android.gms.common.util.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbc {
    private static final String charset = "UTF-8";
    /**
     * Its UTF-8 bytes become the initialization vector for both directions, so its encoding must
     * stay exactly 16 bytes (the AES block size). Changing it also makes earlier ciphertext
     * undecryptable.
     */
    private static final String IV = "2e135fb61a211861";

    public static String encrypt(String str, String key) {
        try {
            byte[] arrB = str.getBytes(charset);
            // The key string's UTF-8 bytes are used directly as the AES key, so it must encode to
            // 16, 24 or 32 bytes. Any other length fails in cipher.init and encrypt returns null.
            byte[] arrB2 = key.getBytes(charset);
            byte[] resultBytes = aesEncryptBytes(arrB, arrB2);
            // Base64 turns the binary ciphertext into a string that can be stored or sent as text.
            String result = Base64Utils.encode(resultBytes);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] aesEncryptBytes(byte[] contentBytes, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(contentBytes, keyBytes, Cipher.ENCRYPT_MODE);
    }

    private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        // With padding, input of any length is accepted. For example, 5 bytes pad to one 16-byte
        // block, and exactly 16 bytes pad to 32, because a full padding block is added.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        byte[] ivStrbyte = IV.getBytes(charset);
        // A new Cipher is created and initialised on every call, so concurrent callers never share
        // cipher state.
        cipher.init(mode, key, new IvParameterSpec(ivStrbyte));
        return cipher.doFinal(contentBytes);
    }

    public static String decrypt(String content, String keyBytes) {
        try {
            // The content must be the Base64 produced by encrypt. A wrong key or corrupted data
            // usually ends in a padding failure, which is caught below and turns into a null
            // result.
            byte[] arrB = Base64Utils.decode(content);
            byte[] arrB2 = keyBytes.getBytes(charset);
            byte[] newArr = aesDecryptBytes(arrB, arrB2);
            return new String(newArr, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] aesDecryptBytes(byte[] contentBytes, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(contentBytes, keyBytes, Cipher.DECRYPT_MODE);
    }
}
