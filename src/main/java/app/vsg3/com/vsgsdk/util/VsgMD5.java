/*
 * MD5 digests of UTF-8 text or of a file's bytes, rendered by toHex as 32 lowercase hex digits.
 * Both methods print the exception and return "" on failure, so an empty result marks an error
 * rather than a digest.
 */
package app.vsg3.com.vsgsdk.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class VsgMD5 {

    /**
     * 文本(UTF-8)的 MD5，32位小写十六进制
     */
    public static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 文件的 MD5，32位小写十六进制；读不到文件时为 ""
     */
    public static String md5Hash(String filePath) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(filePath);
            try {
                // The file is fed in 8 KB chunks, so a large file is never held in memory whole.
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    digest.update(buf, 0, len);
                }
            } finally {
                // Closed in finally, so a failed read still releases the file.
                in.close();
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255, and %02x pads it to two digits: byte
            // -1 gives ff and byte 10 gives 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
