package crypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the stored user record (pf_current_user): AES/ECB with PKCS#5/7 padding, the 16-character
 * key taken as UTF-8 bytes, Base64 without line breaks (the Flutter side reads the same record).
 */
public class AesCrypto {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AesCrypto() {
    }

    public static String encrypt_aes(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt_aes failed", e);
        }
    }

    public static String decrypt_aes(String key, String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt_aes failed", e);
        }
    }

    /**
     * The key that opens the app's hidden values (AppConfig.KEY_NORMAL and its twins). Those values
     * are hidden from readers of the code, and this build has no decoder for them: the call fails.
     */
    public static String getDecryptKey(Context context, String keyName) {
        throw new UnsupportedOperationException("hidden app keys are not decoded in this build");
    }
}
