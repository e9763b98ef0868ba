package com.ixvotor.core.download.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import crypto.CipherHelper;
import model.EncryptedFileModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IxvoTorGlideModuleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("app.key", "QUJDREVGR0hJSktMTU5PUFFSU1Q=");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
    }

    /** Writes a 40x30 red PNG encrypted as the downloader saves page files (Cipher.update only). */
    private File encryptedPage(String name) throws Exception {
        Bitmap page = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.PNG, 100, png);
        Cipher cipher = new CipherHelper(context).initEncrypt();
        File file = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(cipher.update(png.toByteArray()));
        }
        return file;
    }

    private Bitmap load(final Object model) throws Exception {
        return Executors.newSingleThreadExecutor().submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return Glide.with(context).asBitmap().load(model).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).submit().get(20, TimeUnit.SECONDS);
            }
        }).get(30, TimeUnit.SECONDS);
    }

    @Test
    public void encryptedPageFileLoadsThroughGlide() throws Exception {
        File file = encryptedPage("p1.jpg");
        assertFalse(Glide.get(context).getRegistry().getModelLoaders(new EncryptedFileModel(file.getPath(), file.length(), true)).isEmpty());

        Bitmap bitmap = load(new EncryptedFileModel(file.getPath(), file.length(), true));

        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
    }

    @Test
    public void encryptedFileReadAsPlainOrMissingFails() throws Exception {
        File file = encryptedPage("p2.jpg");
        assertTrue(failsToLoad(new EncryptedFileModel(file.getPath(), file.length(), false)));
        assertTrue(failsToLoad(new EncryptedFileModel(new File(tmp.getRoot(), "none").getPath(), 10, true)));
    }

    private boolean failsToLoad(Object model) throws Exception {
        try {
            load(model);
            return false;
        } catch (ExecutionException e) {
            return true;
        }
    }
}
