package com.ixvotor.ixvotor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.activity.mylibrary.LibraryDownloadACT;
import com.ixvotor.core.activity.viewer.webtoon.WebtoonViewerACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.type.PayType;
import com.ixvotor.ixvotor.activity.iab.AppmoneyPaymentACT;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import api.StandInServer;
import data.KeywordRecord;
import de.greenrobot.event.EventBus;
import event.RankTabSwipeEvent;
import event.ReloadEvent;
import event.UrlEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each action of the protocol the web pages call (ixvotor://act=...&k=v, https://act=...^k=v,
 * ixvotor://act=goDetail?url=...) reaches its screen or event with its parameters; an unknown
 * action or an empty call only closes the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolReceiverACTTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** Receives what the protocol posts on the event bus. */
    public static class Events {
        public final List<Object> received = new ArrayList<>();

        public void onEvent(UrlEvent event) {
            received.add(event);
        }

        public void onEvent(RankTabSwipeEvent event) {
            received.add(event);
        }

        public void onEvent(ReloadEvent event) {
            received.add(event);
        }
    }

    private final Events events = new Events();
    private Activity caller;

    @Before
    public void setUp() {
        EventBus.getDefault().register(events);
        caller = Robolectric.buildActivity(IntroJoinEventACT.class).setup().get();
        MBApplication.ProtocolReceiverACT_Base_Context = caller;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private static ProtocolReceiverACT receive(String uri, boolean hybrid) {
        Intent intent = new Intent();
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        intent.putExtra("hybrid", hybrid);
        return Robolectric.buildActivity(ProtocolReceiverACT.class, intent).setup().get();
    }

    private static Intent nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    @Test
    public void goDetailOpensTheDetailPage() throws Exception {
        String url = "https://m.comicbook.example/webtoon/detail/W0001";
        ProtocolReceiverACT receiver = receive("ixvotor://act=goDetail?url=" + enc(url), false);

        Intent detail = nextScreen(receiver);
        assertEquals(DetailWebViewACT.class.getName(), detail.getComponent().getClassName());
        assertEquals(url, detail.getStringExtra("url"));
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void goPageInBothFormsPostsTheDecodedUrl() throws Exception {
        receive("ixvotor://act=goPage&url=" + enc("https://m.comicbook.example/event?id=7"), false);
        receive("https://act=goPage^url=" + enc("https://m.comicbook.example/comic"), false);

        assertEquals("https://m.comicbook.example/event?id=7", ((UrlEvent) events.received.get(0)).url);
        assertEquals("https://m.comicbook.example/comic", ((UrlEvent) events.received.get(1)).url);
    }

    @Test
    public void goPaymentOpensThePaymentScreenOfItsType() {
        ProtocolReceiverACT receiver = receive("ixvotor://act=goPayment&type=AC", false);

        Intent payment = nextScreen(receiver);
        assertEquals(AppmoneyPaymentACT.class.getName(), payment.getComponent().getClassName());
        assertEquals(PayType.FLAT_COMIC.getValue(), payment.getIntExtra("paymentType", -1));
    }

    @Test
    public void rankTabSwipePostsThePath() throws Exception {
        receive("ixvotor://act=rankTabSwipe&path=" + enc("/webtoon/top100"), false);

        assertEquals("/webtoon/top100", ((RankTabSwipeEvent) events.received.get(0)).path);
    }

    @Test
    public void shareOpensTheShareSheet() throws Exception {
        ProtocolReceiverACT receiver = receive("ixvotor://act=share&type=all&text=" + enc("같이 봐요") + "&url=" + enc("https://m.comicbook.example/comic"), false);

        Intent share = nextScreen(receiver);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("같이 봐요"));
    }

    @Test
    public void searchCountKeepsTheKeyword() throws Exception {
        receive("ixvotor://act=searchCount&keyword=" + enc("로맨스"), false);

        assertTrue(KeywordRecord.isExists("로맨스"));
    }

    @Test
    public void libraryActionsOpenTheLibraryWithTheirParameters() throws Exception {
        StandInServer.logIn("reader@example.com", "reader1234");
        receive("ixvotor://act=goArchive&tab=download", false);
        Intent archive = nextScreen(caller);
        assertEquals(LibraryACT.class.getName(), archive.getComponent().getClassName());
        assertEquals("download", archive.getStringExtra("tab"));

        receive("ixvotor://act=download&pid=C0001&vol=1", false);
        Intent download = nextScreen(caller);
        assertEquals(LibraryDownloadACT.class.getName(), download.getComponent().getClassName());
        assertEquals("C0001", download.getStringExtra("pid"));
    }

    @Test
    public void readOpensTheVolumeInItsViewer() throws Exception {
        StandInServer.logIn("reader@example.com", "reader1234");
        receive("ixvotor://act=read&pid=W0001&vol=1", true);
        StandInServer.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);

        Intent viewer = nextScreen(caller);
        assertEquals(WebtoonViewerACT.class.getName(), viewer.getComponent().getClassName());
        assertEquals("W0001", MBApplication.currentBook.getPid());
    }

    @Test
    public void logoutLogsTheUserOut() throws Exception {
        StandInServer.logIn("reader@example.com", "reader1234");
        receive("ixvotor://act=logout", false);

        assertFalse(MBApplication.currentUser.isLogin());
        assertTrue(events.received.get(0) instanceof ReloadEvent);
    }

    @Test
    public void unknownActionOrEmptyCallOnlyCloses() {
        ProtocolReceiverACT unknown = receive("ixvotor://act=noSuchAction&x=1", false);
        assertTrue(unknown.isFinishing());
        assertNull(nextScreen(unknown));

        ProtocolReceiverACT empty = receive(null, false);
        assertTrue(empty.isFinishing());
        assertNull(nextScreen(empty));
        assertTrue(events.received.isEmpty());
    }
}
