/*
 * Encrypts strings with DES in CBC mode: encode turns UTF-8 text into Base64 ciphertext and
 * decodeValue reverses it, both building their Cipher through the same private helper, so the same
 * key string must be used on both sides.
 */
package com.alvalor.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密：请求参数的加解密（DES/CBC/PKCS5Padding，密钥前8字节同作密钥和向量，密文Base64）
 */
public class DES {

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec reads the first 8 bytes of the UTF-8 key and the IV takes the same 8 bytes,
        // so a key shorter than 8 bytes throws and bytes past the eighth have no effect.
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                new IvParameterSpec(k, 0, 8));
        return c;
    }

    /** 加密：明文 text 的 Base64 密文 */
    public static String encode(String key, String text) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** 解密 encode 的结果（如保存的密码）；解不开时返回 "" */
    public static String decodeValue(String key, String data) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a wrong key or a padding mismatch all land here, so an empty result can
            // mean failure or an empty plaintext.
            return "";
        }
    }
}
