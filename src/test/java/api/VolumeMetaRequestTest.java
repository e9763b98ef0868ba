package api;

import static api.StandInServer.code;
import static api.StandInServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.FileInfo;
import com.ixvotor.core.model.MetaInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class VolumeMetaRequestTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
    }

    private static Book2 volume(String pid, int vol) {
        Book2 book = new Book2();
        book.setPid(pid);
        book.setVolumeNumber(vol);
        return book;
    }

    @Test
    public void freeVolumeGivesItsPagesOnTheContentHost() throws Exception {
        Book2 book = volume("W0001", 2);
        VolumeMetaRequest request = new VolumeMetaRequest(context, book);
        request.setDisableCheckError(true);
        assertEquals(200, code(send(request)));

        MetaInfo meta = book.getMetaInfo();
        assertEquals(standIn.server.url(), meta.getHost());
        assertEquals(5, book.getTotalPageCount());
        assertTrue(meta.isDetailedCheckMetaData());
        assertTrue(book.hasPrevVol());
        assertTrue(book.hasNextVol());
        assertEquals("2화", book.getVolume());

        // the page is an image of the size the meta data gives
        FileInfo page = meta.getFileInfoInList(book.getStartIndex());
        HttpURLConnection connection = (HttpURLConnection) new URL(meta.getHost() + page.getPath()).openConnection();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = connection.getInputStream()) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals(page.getWidth(), options.outWidth);
        assertEquals(page.getHeight(), options.outHeight);
    }

    @Test
    public void volumeToBuyGivesNoPages() throws Exception {
        Book2 book = volume("C0001", 3);
        VolumeMetaRequest request = new VolumeMetaRequest(context, book);
        request.setDisableCheckError(true);
        assertEquals(30204, code(send(request)));
        assertNull(book.getMetaInfo());
        assertFalse(book.hasNextVol());

        Book2 missing = volume("C0001", 4);
        VolumeMetaRequest notFound = new VolumeMetaRequest(context, missing);
        notFound.setDisableCheckError(true);
        assertEquals(404, code(send(notFound)));
    }
}
