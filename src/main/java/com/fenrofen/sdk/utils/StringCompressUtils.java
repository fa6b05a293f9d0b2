/*
 * Converts strings to and from Base64 text that holds gzip or single-entry zip data, so compressed
 * payloads can travel as strings. gzip pairs with gunzip and zip pairs with unzip. All four
 * methods return null or empty input unchanged.
 */
package com.fenrofen.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class StringCompressUtils {

    public static String gunzip(String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return s;
        }
        // Base64 decoding comes first, then the gzip stream inflates the bytes into out in reads
        // of up to 4096 bytes.
        byte[] gzip = Base64Utils.decode(s);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(gzip);
        GZIPInputStream gzipInputStream = new GZIPInputStream(in);
        try (gzipInputStream) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzipInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // toString here and getBytes in the compress methods both use the platform default
        // charset, so both ends must share it for non-ASCII text to survive.
        return out.toString();
    }

    public static String gzip(String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStream gzipOutputStream = new GZIPOutputStream(out);
        // The stream must be closed before out is read, because closing writes the gzip trailer.
        try (gzipOutputStream) {
            gzipOutputStream.write(s.getBytes());
        }
        return Base64Utils.encode(out.toByteArray());
    }

    /**
     * 把经过压缩后的字符串进行unzip解压
     */
    public static final String unzip(String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return s;
        }
        byte[] zip = Base64Utils.decode(s);
        // 将字节数组恢复为字符串
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(zip);
        ZipInputStream zipInputStream = new ZipInputStream(in);
        try (zipInputStream) {
            // Only the first entry is read, and reading stops at its end, so any later entries are
            // ignored.
            zipInputStream.getNextEntry();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = zipInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }

        return out.toString();
    }

    /**
     * 把字符串进行ZIP压缩
     *
     * @param s 需要被压缩的字符串 返回值:被压缩后的字符串
     */
    public static String zip(String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(out);
        try (zipOutputStream) {
            // The single entry is named "0", and unzip moves straight to the first entry without
            // checking its name.
            zipOutputStream.putNextEntry(new ZipEntry("0"));
            zipOutputStream.write(s.getBytes());
            zipOutputStream.closeEntry();
        }
        return Base64Utils.encode(out.toByteArray());
    }
}
