package api;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static api.StandInServer.code;
import static api.StandInServer.send;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InfoRequestsTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void genreListOfEachMenu() throws Exception {
        JSONObject reply = send(new GenreRequest(context));

        assertEquals(200, code(reply));
        JSONArray comic = reply.getJSONArray("comic");
        assertEquals("C_ACTION", comic.getJSONObject(0).getString("code"));
        assertEquals(1, comic.getJSONObject(0).getInt("count"));
        assertEquals(0, comic.getJSONObject(1).getInt("count"));
        assertEquals(2, reply.getJSONArray("novel").length());
    }

    @Test
    public void versionInfo() throws Exception {
        JSONObject reply = send(new VersionInfoRequest(context));

        assertEquals(200, code(reply));
        assertEquals("1.0.0", reply.getJSONObject("version_info").getString("version"));
        assertEquals(0, reply.getJSONObject("version_info").getInt("update_level"));
    }
}
