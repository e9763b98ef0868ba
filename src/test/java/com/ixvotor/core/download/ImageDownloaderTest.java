package com.ixvotor.core.download;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixvotor.core.util.ComicImageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDownloaderTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static boolean isJpeg(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    @Test
    public void remotePageIsSavedEncryptedShownAndCached() throws Exception {
        String url = standIn.server.url() + "/content/C0001/1/1.jpg";
        File saved = new File(tmp.getRoot(), "1.jpg");
        ImageDownloader downloader = new ImageDownloader();
        downloader.setEncrypt(true);
        downloader.setFileSave(true);
        final ImageView first = new ImageView(standIn.context);

        downloader.download(url, saved.getPath(), first, -1, false);
        waitFor(() -> shown(first) != null);

        assertEquals(360, shown(first).getWidth());
        assertTrue(saved.exists());
        assertFalse(isJpeg(saved));
        assertEquals(512, ComicImageUtil.getBitmapOfOption(saved.getPath(), true).outHeight);

        // the second view gets the page from the cache, without the server, and it is saved again
        standIn.server.stop();
        File copy = new File(tmp.getRoot(), "copy.jpg");
        final ImageView second = new ImageView(standIn.context);
        downloader.download(url, copy.getPath(), second, -1, false);
        waitFor(() -> shown(second) != null);
        assertNotNull(shown(second));
        assertFalse(isJpeg(copy));
        assertEquals(360, ComicImageUtil.getBitmapOfOption(copy.getPath(), true).outWidth);
    }

    @Test
    public void corruptOrMissingPageFileShowsNothingUntilThePageFileIsThere() throws Exception {
        File corrupt = tmp.newFile("2.jpg");
        byte[] garbage = new byte[4096];
        new Random(3).nextBytes(garbage);
        garbage[0] = 0x01;
        try (OutputStream out = new FileOutputStream(corrupt)) {
            out.write(garbage);
        }
        ImageDownloader downloader = new ImageDownloader();
        final ImageView view = new ImageView(standIn.context);
        final ImageView none = new ImageView(standIn.context);

        downloader.download(corrupt.getPath(), "", view, -1, false);
        downloader.download(new File(tmp.getRoot(), "none.jpg").getPath(), "", none, -1, false);
        waitFor(() -> loadEnded(view) && loadEnded(none));

        assertTrue(loadEnded(view) && loadEnded(none));
        assertNull(shown(view));
        assertNull(shown(none));

        // asked for again once the page file is there, the same view shows it
        try (OutputStream out = new FileOutputStream(new File(tmp.getRoot(), "none.jpg"))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        downloader.download(new File(tmp.getRoot(), "none.jpg").getPath(), "", none, -1, false);
        waitFor(() -> shown(none) != null);
        assertEquals(60, shown(none).getHeight());
    }

    @Test
    public void aPlainPngPageOfABookWithoutEncryptionIsShownAndANullAddressClearsTheView() throws Exception {
        File png = tmp.newFile("3.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageDownloader downloader = new ImageDownloader();
        final ImageView view = new ImageView(standIn.context);
        final ImageView cleared = new ImageView(standIn.context);
        cleared.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        downloader.download(png.getPath(), "", view, -1, false);
        downloader.download(null, "", cleared, -1, false);
        waitFor(() -> shown(view) != null && cleared.getDrawable() == null);

        assertEquals(60, shown(view).getHeight());
        assertNull(cleared.getDrawable());
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoTmpFileBehind() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = server.accept()) {
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                client.getOutputStream().write(new byte[20000]);
                client.getOutputStream().flush();
                Thread.sleep(200);
                client.setSoLinger(true, 0);
            } catch (Exception e) {
                // the client has gone
            }
        }).start();
        File saved = new File(tmp.getRoot(), "4.jpg");
        ImageDownloader downloader = new ImageDownloader();
        downloader.setFileSave(true);
        final ImageView view = new ImageView(standIn.context);

        downloader.download("http://127.0.0.1:" + server.getLocalPort() + "/4.jpg", saved.getPath(), view, -1, false);
        waitFor(() -> loadEnded(view));

        assertTrue(loadEnded(view));
        assertFalse(new File(saved.getPath() + ".tmp").exists());
        server.close();
    }

    /** The view's load has ended: its placeholder's task is done. */
    private static boolean loadEnded(ImageView view) {
        return view.getDrawable() instanceof ImageDownloader.DownloadedDrawable
                && ((ImageDownloader.DownloadedDrawable) view.getDrawable()).getBitmapDownloaderTask().getStatus() == AsyncTask.Status.FINISHED;
    }
}
