/*
 * Reads a whole file into memory and reorders each full 8192-byte chunk block by block, either to
 * encrypt a plain file into a new path or to decrypt one back to a byte array. Encrypting uses
 * CSConstants.CS_ENCRYPT_ORDER and decrypting uses CS_DECRYPT_ORDER, which undoes it, so
 * decrypting an encrypted file's bytes restores the original. File streams go through Sentry's
 * file instrumentation.
 */
package org.geometerplus.zlibrary.core.filesystem.crypto;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CSContentSafer {

    private CSContentSafer() {

    }

    /**
     * Same block reordering as CSConstants._makeChunk: output block i copies input block order[i].
     */
    private static byte[] _makeChunk(byte[] src, int[] order) {
        byte[] chunk = new byte[CSConstants.CS_CHUNK_SIZE];
        for(int i = 0; i < order.length; i++) {
            int pos = order[i];
            System.arraycopy(src, pos * CSConstants.CS_BUFFER_SIZE, chunk, i * CSConstants.CS_BUFFER_SIZE, CSConstants.CS_BUFFER_SIZE);
        }
        return chunk;
    }

    /**
     * Returns null for a null path, a missing path or a directory, and on an IOException; the
     * buffer is sized from available() before a single read call.
     */
    public static byte[] _readFile(String encryptedFilePath) {
        if (encryptedFilePath == null) {
            return null;
        }

        File f = new File(encryptedFilePath);
        if (!f.exists() || !f.isFile()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        byte[] src = null;

        try {
            fileInputStream = SentryFileInputStream.Factory.create(new FileInputStream(f), f);
            src = new byte[fileInputStream.available()];
            fileInputStream.read(src);
        } catch (IOException e) {
            e.printStackTrace();
            src = null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {

                }
            }
        }

        return src;
    }

    /**
     * Decrypts in place in the array just read and returns it, or returns null when the file can't
     * be read.
     */
    public static byte[] decryptFileFromPath(String encryptedFilePath) {
        if (encryptedFilePath == null) {
            return null;
        }
        byte[] src = _readFile(encryptedFilePath);
        if (src == null) {
            return null;
        }

        byte[] srcChunk = new byte[CSConstants.CS_CHUNK_SIZE];
        byte[] destChunk;
        // Only full chunks are reordered: a 20000-byte file has its chunks at 0 and 8192 shuffled
        // and its last 3616 bytes left as they are.
        for (int i = 0, len = src.length; i + CSConstants.CS_CHUNK_SIZE <= len; i += CSConstants.CS_CHUNK_SIZE) {
            System.arraycopy(src, i, srcChunk, 0, CSConstants.CS_CHUNK_SIZE);
            destChunk = _makeChunk(srcChunk, CSConstants.CS_DECRYPT_ORDER);
            System.arraycopy(destChunk, 0, src, i, CSConstants.CS_CHUNK_SIZE);
        }
        return src;
    }

    /**
     * Writes nothing when the source can't be read or the target path is null.
     */
    public static void encryptBytesWithPath(String bookFilePath, String encryptedFilePath) {
        byte[] src = _readFile(bookFilePath);
        if (src == null || encryptedFilePath == null) {
            return;
        }
        byte[] srcChunk = new byte[CSConstants.CS_CHUNK_SIZE];
        byte[] destChunk;
        for (int i = 0, len = src.length; i + CSConstants.CS_CHUNK_SIZE <= len; i += CSConstants.CS_CHUNK_SIZE) {
            System.arraycopy(src, i, srcChunk, 0, CSConstants.CS_CHUNK_SIZE);
            destChunk = _makeChunk(srcChunk, CSConstants.CS_ENCRYPT_ORDER);
            System.arraycopy(destChunk, 0, src, i, CSConstants.CS_CHUNK_SIZE);
        }

        writeFile(src, encryptedFilePath);
    }

    public static void writeFile(byte[] data, String path) {
        if (data == null || path == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(path), path);
            fileOutputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write removes the partial output file; close errors below are ignored.
            new File(path).delete();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }

}
