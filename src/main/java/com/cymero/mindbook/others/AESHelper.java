/*
 * cipher and decipher both go through init, which hashes the seed with SHA-256 and splits the
 * 32-byte digest into key and IV. The AES output is then hex-encoded, or the hex input is decoded
 * first.
 */
package com.cymero.mindbook.others;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with key and IV derived from the seed (SHA-256), so the same text always gives the
 * same hex string on every device.
 */
public class AESHelper {

    public static String cipher(String seed, String clearText) throws Exception {
        // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of UTF-8 text give 16 cipher
        // bytes, which is 32 hex characters.
        return toHex(init(Cipher.ENCRYPT_MODE, seed).doFinal(clearText.getBytes("UTF-8")));
    }

    public static String decipher(String seed, String encrypted) throws Exception {
        // fromHex ignores a trailing odd character; a different seed or altered hex may make
        // doFinal throw.
        return new String(init(Cipher.DECRYPT_MODE, seed).doFinal(fromHex(encrypted)), "UTF-8");
    }

    private static Cipher init(int mode, String seed) throws Exception {
        // Bytes 0 to 15 of the digest become the AES-128 key and bytes 16 to 31 the IV, so the
        // seed alone fixes both.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a negative byte prints its low eight bits, so (byte) -1 gives ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt followed by the byte cast restores negative bytes: ff gives 255, which the
            // cast turns into -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
