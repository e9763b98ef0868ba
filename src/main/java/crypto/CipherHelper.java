package crypto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of downloaded page images. AES in counter mode, so a file is written with
 * Cipher.update alone and is as long as the image. The key is the first 16 characters of the
 * manifest meta-data "app.key" (the app's DB encryption key); the counter starts at the MD5 of the
 * key.
 */
public class CipherHelper {
    private static final String META_APP_KEY = "app.key";
    private static final String TRANSFORMATION = "AES/CTR/NoPadding";
    private static final int MAX_BUFFER = 64 * 1024;

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public CipherHelper(Context context) {
        byte[] keyBytes = readAppKey(context).substring(0, 16).getBytes(StandardCharsets.UTF_8);
        key = new SecretKeySpec(keyBytes, "AES");
        try {
            iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(keyBytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAppKey(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String value = meta == null ? null : meta.getString(META_APP_KEY);
            if (value == null) {
                throw new IllegalStateException("manifest meta-data " + META_APP_KEY + " is missing");
            }
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher init(int mode) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, iv);
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A cipher that encrypts a page file from its first byte. */
    public Cipher initEncrypt() {
        return init(Cipher.ENCRYPT_MODE);
    }

    public Cipher initDecrypt() {
        return init(Cipher.DECRYPT_MODE);
    }

    /** The decrypted content of the encrypted file at path, whose length is size bytes. */
    public InputStream getCipherDecrypt(String path, long size) throws FileNotFoundException {
        int buffer = (int) Math.max(1, Math.min(size, MAX_BUFFER));
        InputStream in = new BufferedInputStream(new FileInputStream(new File(path)), buffer);
        return new CipherInputStream(in, initDecrypt());
    }
}
