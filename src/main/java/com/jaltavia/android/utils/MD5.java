package com.jaltavia.android.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checksum of the text added with Update, read as lowercase hex with asHex.
 */
public class MD5 {

    public ByteArrayOutputStream data = new ByteArrayOutputStream();

    public MD5() {
    }

    public void Update(String text) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        data.write(bytes, 0, bytes.length);
    }

    /**
     * The digest of everything added so far; the added text is kept.
     */
    public byte[] Final() {
        try {
            return MessageDigest.getInstance("MD5").digest(data.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String asHex() {
        StringBuilder sb = new StringBuilder();
        for (byte b : Final()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
