package api;

import android.app.Application;
import android.provider.Settings;

import com.ixvotor.core.activity.mylibrary.LibraryTestSupport;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryVolumeData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import appserver.AppState;

import static api.StandInServer.code;
import static api.StandInServer.logIn;
import static api.StandInServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.ixvotor.core.activity.mylibrary.LibraryTestSupport.READER;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryRequestsTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
    }

    /** Volume vol of pid on the reader's shelf, bought daysAgo days (and a minute) ago. */
    private AppState.Owned own(String pid, int vol, boolean rental, int daysAgo) {
        return LibraryTestSupport.own(standIn.server, pid, vol, rental, daysAgo * 24 * 60 + 1);
    }

    private List<LibraryItem> shelf(String section, String sort) throws Exception {
        LibraryListRequest request = new LibraryListRequest(context, section, sort);
        request.setDisableCheckError(true);
        assertEquals(200, code(send(request)));
        return request.getProductData().getLibraryProductDataList();
    }

    @Test
    public void theShelfOfASectionInTheAskedOrder() throws Exception {
        LibraryListRequest refused = new LibraryListRequest(context, "a", "buy");
        refused.setDisableCheckError(true);
        assertEquals(403, code(send(refused)));

        logIn(READER, "reader1234");
        own("C0001", 2, false, 3);
        own("W0001", 3, true, 1);
        own("E0001", 4, false, 2);

        List<LibraryItem> webtoons = shelf("w", "buy");
        assertEquals(1, webtoons.size());
        assertEquals("W0001", webtoons.get(0).getPid());
        assertEquals("화", webtoons.get(0).getUnit());
        assertFalse(webtoons.get(0).isOwned());

        List<LibraryItem> all = shelf("a", "buy");
        assertEquals("W0001", all.get(0).getPid());
        assertEquals("E0001", all.get(1).getPid());
        assertEquals("C0001", all.get(2).getPid());
        // update order: the data file's dates
        all = shelf("a", "date");
        assertEquals("W0001", all.get(0).getPid());
        assertEquals("C0001", all.get(1).getPid());
        // rental end order: rentals first, owned works last
        assertEquals("W0001", shelf("a", "expire").get(0).getPid());
    }

    @Test
    public void aRentalThatRanOutStaysOnTheShelfButMustBeBoughtAgain() throws Exception {
        logIn(READER, "reader1234");
        own("C0001", 2, true, 8);
        own("E0001", 1, true, 8);

        LibraryVolumeListRequest volumes = new LibraryVolumeListRequest(context, "C0001", "new");
        volumes.setDisableCheckError(true);
        assertEquals(200, code(send(volumes)));
        LibraryVolumeData volume = volumes.getVolumeListData().getLibraryVolumeDataList().get(0);
        assertTrue(volume.isExpire());
        assertFalse(volume.isFree());
        assertTrue(shelf("a", "buy").get(0).isExpire());

        VolumeMoveRequest paid = new VolumeMoveRequest(context, "C0001", 2);
        paid.setDisableCheckError(true);
        assertEquals(30204, code(send(paid)));

        // a free volume is authorised again
        VolumeMoveRequest free = new VolumeMoveRequest(context, "E0001", 1);
        free.setDisableCheckError(true);
        assertEquals(200, code(send(free)));
    }

    @Test
    public void worksOrSingleVolumesComeOffTheShelf() throws Exception {
        logIn(READER, "reader1234");
        own("C0001", 1, false, 1);
        AppState.Owned second = own("C0001", 2, false, 1);
        own("E0001", 4, false, 1);

        LibraryRemoveRequest volume = new LibraryRemoveRequest(context, "C0001", second.oid);
        volume.setDisableCheckError(true);
        assertEquals(200, code(send(volume)));
        AppState.User reader = standIn.server.state.users.get(READER);
        assertNull(reader.owned("C0001", 2));
        assertTrue(reader.owned("C0001", 1) != null);

        LibraryRemoveRequest works = new LibraryRemoveRequest(context, "C0001,E0001,X0000");
        works.setDisableCheckError(true);
        JSONObject reply = send(works);
        assertEquals("C0001,E0001", works.getRemoveResult().getPids());
        assertEquals(200, code(reply));
        assertTrue(reader.library.isEmpty());
    }
}
