/*
 * Identifies file types by comparing a file's first bytes with the byte sequence stored on each
 * constant. is opens the file through Sentry's instrumented stream and reads exactly as many bytes
 * as the constant holds. hasMagicSequence then compares them one by one as unsigned values. Any
 * error while opening, reading or comparing is logged, and the result is false.
 */
package com.ixvotor.core.type;

import com.ixvotor.core.util.Logger;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Magic Bytes Check 반환 Type (각 enum값에 대한 파일의 Magic Byte Sequence 값 필요시 추가)
 */
public enum FileSignatureType {

    JPG(0xFF, 0xD8),
    PNG(0x89, 0x50/* 'P' */),
    EPUB(0x50, 0x4B, 0x03, 0x04, 0x0A),
    PDF(0x25/* '%' */, 0x50/* 'P' */);


    /**
     * Stored as ints from 0 to 255, so each one must be compared with a byte converted to its
     * unsigned form.
     */
    private final int[] magicBytes;

    FileSignatureType(int... magicBytes) {
        this.magicBytes = magicBytes;
    }

    private boolean matchesStream(InputStream inputStream) throws IOException {
        byte[] magicAsBytes = readHeader(inputStream, magicBytes.length);
        return hasMagicSequence(magicAsBytes);
    }

    /**
     * magic bytes 길이만큼 읽기
     */
    private static byte[] readHeader(InputStream inputStream, int length) throws IOException {
        // The array length always equals magicBytes.length, because matchesStream passes exactly
        // that length.
        byte[] magic = new byte[length];
        inputStream.read(magic, 0, length);
        return magic;
    }

    /**
     * magic bytes 각각 비교
     */
    private boolean hasMagicSequence(byte[] rawBytes) {
        if (rawBytes == null) return false;

        if (rawBytes.length != magicBytes.length)
            throw new RuntimeException("I need the first " + magicBytes.length + " bytes of an input stream.");

        int size = rawBytes.length;

        Logger.d("FileMagicBytesType", "hasMagicSequence(byte[] bytes) :: size - " + size);

        for (int i = 0; i < size; i++) {
            if (toUnsigned(rawBytes[i]) != magicBytes[i]) {
                return false;
            }
        }
        return true;
    }

    private static int toUnsigned(byte value) {
        // Masking turns the signed byte -1 into 255, so it can match an int constant written in
        // hex above 0x7F.
        return value & 0xFF;
    }

    public boolean is(File file) {
        InputStream in = null;

        try {

            FileInputStream fileInputStream = new FileInputStream(file);
            in = SentryFileInputStream.Factory.create(fileInputStream, file);

            return matchesStream(in);

        } catch (Throwable e) {
            Logger.e("FileMagicBytesType", "is(File file) Occurred Error! - Return false!", e);
            return false;

        } finally {

            // in stays null if opening the file throws, so close is called only on a stream that
            // was actually created.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 닫기 실패는 무시
                }
            }

        }
    }


}
