/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode with PKCS5 padding, and exchanges
 * ciphertext as unwrapped Base64. Each call builds a fresh Cipher from the stored key bytes, so
 * calls share no cipher state.
 */
package com.galbenia.easystore.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密(密文为Base64文本)，密钥取key的前8个字节
 */
public class DesUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private byte[] keyBytes;

    public DesUtil(String key) {
        // The key is always exactly 8 bytes: longer keys are cut, and shorter ones are padded with
        // zero bytes.
        keyBytes = Arrays.copyOf(key.getBytes(UTF_8), 8);
    }

    public String encrypt(String text) throws Exception {
        // Padding rounds the length up to a multiple of 8 bytes: 3 bytes of text become 8 bytes,
        // which is 12 Base64 characters.
        byte[] bytes = getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        // Input that is not valid Base64 throws before decryption starts.
        byte[] bytes = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, UTF_8);
    }

    private Cipher getCipher(int mode) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }
}
