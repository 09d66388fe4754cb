/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns Base64 text, and decrypt
 * reverses that. Both methods build the same key from a fixed literal and the same IV. Text from
 * encrypt only decrypts here while those two values stay identical in both methods.
 */
package in.soldania.glshipper.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {



    public static String encrypt(String message) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] keyBytes = "REPLACE_WITH_KEY".getBytes();
        // SecretKeySpec accepts any length, but Cipher.init throws InvalidKeyException unless the
        // key bytes number 16, 24 or 32.
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A new byte array is zero-filled, so the IV is one block of zeros (16 bytes for AES), the
        // same value decrypt builds.
        byte [] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(message.getBytes());
        // Base64.DEFAULT inserts line breaks into long output, and decrypt's Base64.decode skips
        // them.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String decrypt(String encyptedVal) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] keyBytes = "REPLACE_WITH_KEY".getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte [] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // A wrong key or altered input usually fails here with BadPaddingException, and input that
        // is not Base64 makes decode throw IllegalArgumentException; getBytes and new String both
        // use the default charset.
        byte[] decrypted = cipher.doFinal(Base64.decode(encyptedVal, Base64.DEFAULT));
        return new String(decrypted);
    }
}
