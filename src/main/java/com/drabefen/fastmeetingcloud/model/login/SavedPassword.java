package com.drabefen.fastmeetingcloud.model.login;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The remembered password as it is kept in the shared preferences: encrypted (AES/GCM) with a key
 * that the Android Keystore holds and never hands out, as "iv:ciphertext" in Base64. Below
 * Android 6, which has no Keystore AES keys, no password is kept.
 */
final class SavedPassword {

    private static final String TAG = "SavedPassword";

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "saved_password";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private SavedPassword() {
    }

    /**
     * @return the value to keep for the password, or "" when it cannot be kept
     */
    static String seal(String password) {
        if (TextUtils.isEmpty(password) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, "the password cannot be kept", e);
            return "";
        }
    }

    /**
     * @return the password of a value that seal gave, or "" for any other value
     */
    static String open(String value) {
        int colon = value == null ? -1 : value.indexOf(':');
        if (colon < 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            byte[] iv = Base64.decode(value.substring(0, colon), Base64.NO_WRAP);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] password = cipher.doFinal(Base64.decode(value.substring(colon + 1), Base64.NO_WRAP));
            return new String(password, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, "the kept password cannot be read", e);
            return "";
        }
    }

    /**
     * The app's key in the Android Keystore, made at its first use.
     */
    private static SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
