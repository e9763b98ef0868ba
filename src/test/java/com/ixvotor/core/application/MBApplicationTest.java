package com.ixvotor.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.util.AnalyticsTracker2;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.StandInServer;

/**
 * The app's start (the manifest's application class) and what it keeps: the signed-in user
 * (encrypted), the library in the local DB, the first-run flag.
 */
@RunWith(RobolectricTestRunner.class)
public class MBApplicationTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Loads the saved settings again, as a new start of the process does. */
    private static void restart(Context context) throws Exception {
        MBApplication.context = null;
        MBApplication.iniData(context);
        MBApplication.initDataThread.join();
    }

    @Test
    public void appStartsWithItsInitChain() {
        assertTrue(context instanceof MBApplication);
        assertNotNull(MBApplication.context);
        assertNotNull(MBApplication.dbHelper);
        assertNotNull(MBApplication.mFirebaseAnalytics);
        assertTrue(CookieHandler.getDefault() instanceof CookieManager);
        assertNotNull(MBApplication.currentUser);
        assertFalse(MBApplication.currentUser.isLogin());
    }

    @Test
    public void savedUserIsEncryptedAndReadBack() throws Exception {
        StandInServer.signWithAppKey();
        User2 user = new User2();
        user.setLogin(true);
        user.setUserId("reader@example.com");
        user.setUserPassword("pa55word!");
        user.setLoginType("M");
        MBApplication.setCurrentUser(context, user);

        SharedPreferences pref = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        assertTrue(pref.getBoolean("pf_user_crypto", false));
        assertFalse(pref.getString("pf_current_user", "").contains("reader@example.com"));

        restart(context);
        assertTrue(MBApplication.currentUser.isLogin());
        assertEquals("reader@example.com", MBApplication.currentUser.getUserId());
        assertEquals("pa55word!", MBApplication.currentUser.getUserPassword());
    }

    @Test
    public void firstRunIsReportedOnce() {
        assertTrue(AnalyticsTracker2.getInstance().checkAppFirstExecute());
        assertFalse(AnalyticsTracker2.getInstance().checkAppFirstExecute());
    }

    @Test
    public void libraryIsKeptInTheLocalDb() {
        Book2 book = new Book2();
        book.setOid("o-1");
        book.setPid("p-1");
        book.setVolumeNumber(3);
        book.setProdTitle("제목");
        MBApplication.dbHelper.updateOrInsert(book);

        assertEquals("제목", MBApplication.getLibrary(null).get("o-1").getProdTitle());
        assertEquals("o-1", MBApplication.dbHelper.getPrevNextBook("p-1", 3, true).getOid());
        assertNull(MBApplication.dbHelper.getPrevNextBook("p-1", 4, true));

        MBApplication.removeLibrary(book);
        assertNull(MBApplication.getBookByOid("o-1"));
        assertTrue(MBApplication.getLibrary(null).isEmpty());
    }
}
