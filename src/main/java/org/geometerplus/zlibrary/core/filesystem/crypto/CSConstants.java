/*
 * Block sizes and block orders used to shuffle files in 8192-byte chunks of eight 1024-byte
 * blocks.
 */
package org.geometerplus.zlibrary.core.filesystem.crypto;

public class CSConstants {
    public static final int CS_BUFFER_SIZE = 1024;

    public static final int CS_CHUNK_SIZE = 8 * CS_BUFFER_SIZE;

    public static final int[] CS_ENCRYPT_ORDER = {5, 7, 1, 3, 6, 2, 4, 0};
    public static final int[] CS_DECRYPT_ORDER = {7, 2, 5, 3, 6, 0, 4, 1};

    private CSConstants() {

    }

    /**
     * Output block i is input block order[i]; src must hold at least 8192 bytes.
     */
    public static byte[] _makeChunk(byte[] src, int[] order) {
        byte[] chunk = new byte[CS_CHUNK_SIZE];
        for(int i = 0; i < order.length; i++) {
            int pos = order[i];
            System.arraycopy(src, pos * CS_BUFFER_SIZE, chunk, i * CS_BUFFER_SIZE, CS_BUFFER_SIZE);
        }
        return chunk;
    }
}
