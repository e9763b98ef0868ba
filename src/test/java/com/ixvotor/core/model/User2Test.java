package com.ixvotor.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import crypto.AesCrypto;
import crypto.CipherUtil;

/**
 * The saved user as MBApplication stores it: the record's JSON encrypted with the first 16
 * characters of the app key, read back into a User2.
 */
@RunWith(RobolectricTestRunner.class)
public class User2Test {
    private static final String APP_KEY_16 = "Qk9PS19TSUdOX0tF";

    @Test
    public void savedUserIsEncryptedAndReadBack() throws Exception {
        User2 user = new User2();
        user.setLogin(true);
        user.setUserId("reader@example.com");
        user.setUserPassword("pa55word!");
        user.setEmail("reader@example.com");
        user.setUid_MD5("M123456789");
        user.setLoginType("M");
        user.setReqLoginType("K");
        user.setAdult(true);
        user.setUserAge(31);

        String stored = AesCrypto.encrypt_aes(APP_KEY_16, user.toJSON().toString());
        assertFalse(stored.contains("reader@example.com"));
        assertFalse(stored.contains("pa55word"));

        User2 loaded = new User2();
        loaded.fromJSON(new JSONObject(AesCrypto.decrypt_aes(APP_KEY_16, stored)));
        assertTrue(loaded.isLogin());
        assertEquals("reader@example.com", loaded.getUserId());
        assertEquals("pa55word!", loaded.getUserPassword());
        assertEquals("reader@example.com", loaded.getEmail());
        assertEquals("M123456789", loaded.getUid_md5());
        assertEquals("M", loaded.getLoginType());
        assertTrue(loaded.isAdult());
        assertEquals(31, loaded.getUserAge());
        assertTrue(loaded.isKakaoEmailAccount());
        assertFalse(loaded.isGoogleEmailAccount());
    }

    @Test
    public void recordKeepsTheFieldsTheFlutterSideReads() throws Exception {
        User2 user = new User2();
        user.setEmail("reader@example.com");
        user.setUserPassword("pa55word!");
        user.setLoginType("G");
        user.setSnsid("g-42");
        user.setUid_MD5("abc");
        user.setAdult(true);

        JSONObject json = user.toJSON();
        assertEquals("reader@example.com", CipherUtil.decrypt(json.getString("email"), "key_user_emailID"));
        assertEquals("pa55word!", CipherUtil.decrypt(json.getString("userPassword"), "key_userPassword"));
        assertEquals("G", json.getString("loginType"));
        assertEquals("g-42", json.getString("snsid"));
        assertEquals("abc", json.getString("userIdMd5"));
        assertTrue(json.getBoolean("adult"));
    }

    @Test(expected = IllegalStateException.class)
    public void recordDoesNotOpenWithAnotherKey() {
        String stored = AesCrypto.encrypt_aes(APP_KEY_16, new User2().toJSON().toString());
        AesCrypto.decrypt_aes("AAAAAAAAAAAAAAAA", stored);
    }
}
