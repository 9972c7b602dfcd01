/*
 * Encrypts and decrypts strings with AES under a 128-bit key built from a text seed, and carries
 * the cipher bytes as hex; it also hashes text with SHA-256 and wraps Base64 text in random
 * padding. encrypt runs aesEncrypt then bytesToHexUpper, and decrypt reverses this with
 * hexToBytes, aesDecrypt and a UTF-8 decode, so both sides need the same key string. aesEncrypt
 * and aesDecrypt derive the key through getSecureRandom and pick the cipher through getCipher, and
 * both of those branch on the API level.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint({"DefaultLocale", "TrulyRandom"})
@SuppressWarnings("ResultOfMethodCallIgnored")
public class AesUtils {

    // Returns null, not an exception, when key or raw is null or empty or when any step fails.
    public static String encrypt(String key, String raw) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(raw)) {
                result = AesUtils.bytesToHexUpper(AesUtils.aesEncrypt(raw, key));
            }
        } catch (Exception e) {
        }
        return result;
    }

    // Takes the hex text that encrypt produces; bad hex or any failure in decryption gives null,
    // and the plain bytes are decoded as UTF-8.
    public static String decrypt(String key, String raw) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(raw)) {
                @SuppressLint({"DefaultLocale", "TrulyRandom"})
                byte[] res = AesUtils.aesDecrypt(AesUtils.hexToBytes(raw), key);
                if (res != null) result = new String(res, "utf-8");
            }
        } catch (Exception e) {

        }
        return result;
    }

    // Hashes src's bytes in the platform default charset and returns 64 lower-case hex characters;
    // any exception, including a null src, gives an empty string.
    public static final String sha256(String src) {
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(src.getBytes());
            encodeStr = AesUtils.bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    // The seed is not used as the key: a KeyGenerator draws a 128-bit key from a SecureRandom
    // seeded with the seed's UTF-8 bytes, so aesDecrypt must derive the key the same way. Any
    // listed failure gives null.
    @SuppressLint("TrulyRandom")
    public static byte[] aesEncrypt(String cleartext, String seed) {
        byte[] rawKey;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128, AesUtils.getSecureRandom(seed.getBytes("utf-8")));
            SecretKey sKey = kgen.generateKey();
            rawKey = sKey.getEncoded();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = AesUtils.getCipher();

            byte[] byteContent = cleartext.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] result = cipher.doFinal(byteContent);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    // The seed is set before the first draw; on API 17 and up the provider is requested by name,
    // and if it is absent NoSuchProviderException reaches the callers, which return null.
    private static SecureRandom getSecureRandom(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        SecureRandom sr = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        sr.setSeed(seed);
        return sr;
    }

    // API 18 and up uses ECB with zero-byte padding; older versions take the provider's default
    // transformation for plain AES.
    private static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return Cipher.getInstance("AES/ECB/ZeroBytePadding");
        } else {
            return Cipher.getInstance("AES");
        }
    }

    // Mirrors aesEncrypt's key derivation and returns null on failure; doFinal accepts only whole
    // 16-byte blocks.
    public static byte[] aesDecrypt(byte[] encrypted, String seed) {
        byte[] rawKey = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128, AesUtils.getSecureRandom(seed.getBytes("utf-8")));
            SecretKey sKey = kgen.generateKey();
            rawKey = sKey.getEncoded();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

            Cipher cipher = AesUtils.getCipher();
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] result = cipher.doFinal(encrypted);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    public static String bytesToHexUpper(byte[] param) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < param.length; i++) {

            // Masking with 0xFF maps a negative byte into 0..255, so (byte) -1 becomes 255, then
            // "ff", then "FF".
            int v = param[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // A single digit gets a leading zero so every byte takes two characters: 10 gives "a",
            // then "0A".
            if (hv.length() == 1) {
                hv = "0" + hv;
            }
            sb.append(hv.toUpperCase());
        }
        return sb.toString();
    }

    private static String bytesToHex(byte[] tmp) {
        String s;
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < tmp.length; i++) {
            s = Integer.toHexString(0xFF & tmp[i]);
            if (s.length() == 1) {
                ret.append("0");
            }
            ret.append(s);
        }
        return ret.toString();
    }

    public static byte[] hexToBytes(String str) {

        // Empty input gives null and null input throws; for an odd length the last character is
        // ignored, and a non-hex character throws NumberFormatException.
        if (str.length() < 1)
            return null;
        else {
            byte[] encrypt = new byte[str.length() / 2];
            for (int i = 0; i < str.length() / 2; i++) {
                int high = Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16);
                // Each pair is read as high and low nibble: "1F" gives 1*16+15 = 31, and "FF"
                // gives 255, which the cast stores as -1.
                encrypt[i] = (byte) (high * 16 + low);

            }
            return encrypt;
        }
    }

    /**
     * 用随机字符填充 固定的字符串
     */
    public static String encodeBase64WithPadding(String charset,String pre){
        // The result is random padding, then charset, then the Base64 of pre's default-charset
        // bytes with no line breaks, then charset again, then more random padding, so the two
        // copies of charset mark where the Base64 starts and ends.
        return randomPad(charset,false) + Base64.encodeToString(pre.getBytes(),Base64.NO_WRAP) + randomPad(charset,true);
    }

    // 64 symbols, so randomPad's length draw ranges from 0 to 63 characters.
    private static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * 填充前后字符 其他全是随机字符
     */
    private static String randomPad(String pre,boolean isLast){
        // A null or empty pre throws, so encodeBase64WithPadding needs a non-empty charset.
        if (TextUtils.isEmpty(pre)){
            throw new NullPointerException("pre string can't null");
        }
        StringBuffer builder=new StringBuffer();
        Random random=new Random();
        // The marker goes after the random run in the leading pad and before it in the trailing
        // pad, so both markers sit next to the Base64 text.
        if (isLast){
            builder.append(pre);
        }
        int length=random.nextInt(ALPHABET.length);
        for (int i=0;i<length;i++){
            char filled=ALPHABET[random.nextInt(ALPHABET.length)];
            builder.append(filled);
        }
        if (!isLast){
            builder.append(pre);
        }
        return builder.toString();
    }
}
