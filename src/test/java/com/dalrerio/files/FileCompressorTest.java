package com.dalrerio.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrerio.compression.FileCompressor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import org.junit.Test;

public class FileCompressorTest {

    @Test
    public void compressibleFileGoesAsGzipThatUnzipsToTheSameBytes() throws Exception {
        byte[] text = new String(new char[2000]).replace('\0', 'a').getBytes();
        FileCompressor c = new FileCompressor();
        byte[] sent = c.compress(text);
        assertTrue(c.isCompressed() && sent.length < text.length);
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(sent));
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            back.write(b);
        }
        assertArrayEquals(text, back.toByteArray());
    }

    @Test
    public void fileThatDoesNotShrinkGoesAsItIs() throws Exception {
        byte[] noise = new byte[100];
        new Random(1).nextBytes(noise);
        FileCompressor c = new FileCompressor();
        assertArrayEquals(noise, c.compress(noise));
        assertFalse(c.isCompressed());
    }
}
