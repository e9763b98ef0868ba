package org.geometerplus.zlibrary.core.filesystem.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CSContentSaferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptedBookDecryptsToTheOriginalBytes() throws Exception {
        // two full 8 KB chunks and a 100-byte tail
        byte[] book = new byte[2 * CSConstants.CS_CHUNK_SIZE + 100];
        new Random(7).nextBytes(book);
        File plain = tmp.newFile("book.epub");
        Files.write(plain.toPath(), book);
        File safe = new File(tmp.getRoot(), "book.safe");

        CSContentSafer.encryptBytesWithPath(plain.getPath(), safe.getPath());

        byte[] stored = Files.readAllBytes(safe.toPath());
        assertEquals(book.length, stored.length);
        assertFalse(Arrays.equals(Arrays.copyOf(book, CSConstants.CS_CHUNK_SIZE), Arrays.copyOf(stored, CSConstants.CS_CHUNK_SIZE)));
        // block 5 of the plain chunk comes first
        assertArrayEquals(Arrays.copyOfRange(book, 5 * 1024, 6 * 1024), Arrays.copyOf(stored, 1024));
        // the tail under a chunk stays as it is
        assertArrayEquals(Arrays.copyOfRange(book, book.length - 100, book.length), Arrays.copyOfRange(stored, stored.length - 100, stored.length));

        assertArrayEquals(book, CSContentSafer.decryptFileFromPath(safe.getPath()));
    }

    @Test
    public void missingFileGivesNull() {
        assertNull(CSContentSafer.decryptFileFromPath(new File(tmp.getRoot(), "none").getPath()));
        assertNull(CSContentSafer.decryptFileFromPath(null));
    }
}
