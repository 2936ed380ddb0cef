/*
 * Encrypts and decrypts strings with AES in GCM mode, using 16-byte random keys from generateKey.
 * encrypt and decrypt share cipher for setup. Both return "" on any failure, so an empty result
 * does not distinguish failure from empty text.
 */
package com.ixretra.aircondition.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (GCM) over text. Keys and cipher texts are printable Base64; the random 12-byte IV
 * leads the cipher text.
 */
public class AesUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    public static String encrypt(String key, String plainText) {
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            // The output includes GCM's 16-byte tag. For example, the 5-byte "hello" gives 12+5+16
            // = 33 bytes, which is 44 Base64 characters.
            byte[] ct = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + ct.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(ct, 0, out, iv.length, ct.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plain text, or "" when the text does not decrypt with this key. */
    public static String decrypt(String key, String cipherText) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            // Input shorter than the 12-byte IV, a wrong key, or altered bytes make the cipher
            // throw, and the catch turns that into "".
            Cipher c = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 12));
            return new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits. Each encryption under the same key needs a fresh IV,
        // which the random IV in encrypt provides.
        c.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new GCMParameterSpec(128, iv));
        return c;
    }
}
