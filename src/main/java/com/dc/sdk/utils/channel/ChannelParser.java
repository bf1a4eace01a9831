package com.dc.sdk.utils.channel;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the channel from the APK Signing Block: the End of Central Directory gives the central
 * directory offset, the signing block ("APK Sig Block 42") ends right before it, and its ID-value
 * pair 0x71777777 holds the JSON {"channel": "...", ...}. Any APK without it gives null.
 */
public class ChannelParser {
    private static final int CHANNEL_ID = 0x71777777;
    private static final int EOCD_SIG = 0x06054b50;
    private static final String MAGIC = "APK Sig Block 42";

    public static ChannelInfo readChannelInfo(File apk) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long len = f.length();
            // End of Central Directory: 22 bytes plus a comment of up to 65535 bytes.
            long eocd = -1;
            for (long p = len - 22; p >= Math.max(0, len - 22 - 0xffff) && eocd < 0; p--) {
                ByteBuffer b = read(f, p, 22);
                if (b.getInt(0) == EOCD_SIG && (b.getShort(20) & 0xffff) == len - 22 - p) eocd = p;
            }
            if (eocd < 0) return null;
            long cd = read(f, eocd + 16, 4).getInt(0) & 0xffffffffL;
            if (cd < 32) return null;
            ByteBuffer footer = read(f, cd - 24, 24);
            if (!MAGIC.equals(new String(footer.array(), 8, 16, "US-ASCII"))) return null;
            long size = footer.getLong(0);
            if (size < 24 || size > cd - 8) return null;
            ByteBuffer pairs = read(f, cd - size, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                long pairLen = pairs.getLong();
                if (pairLen < 4 || pairLen > pairs.remaining()) return null;
                int id = pairs.getInt();
                byte[] value = new byte[(int) pairLen - 4];
                pairs.get(value);
                if (id == CHANNEL_ID) {
                    return new ChannelInfo(new JSONObject(new String(value, "UTF-8")).optString("channel", null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile f, long pos, int n) throws java.io.IOException {
        byte[] b = new byte[n];
        f.seek(pos);
        f.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
