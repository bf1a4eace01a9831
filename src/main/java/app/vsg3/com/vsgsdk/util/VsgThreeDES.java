/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using one key and
 * IV held in constants, and carries the ciphertext as Base64 text. encode and decode each rebuild
 * the same key and cipher settings, so text from encode comes back through decode only while both
 * read identical constants.
 */
package app.vsg3.com.vsgsdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class VsgThreeDES {
    private static final String encoding = "utf-8";
    /**
     * DESedeKeySpec takes the first 24 bytes of this string as the three DES keys and throws if
     * there are fewer than 24.
     */
    private static final String secretKey = "REPLACE_WITH_24_BYTE_KEY";
    /**
     * CBC over the 8-byte DES block needs an IV of exactly 8 bytes, so this string must produce 8
     * bytes.
     */
    private static final String iv = "01234567";

    /**
     * 加密方法
     * @param src 加密内容
     */
    public static String encode(String src) throws Exception {

        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());  // 此处加密的key转成byte数组
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, ips);
        byte[] encryptData = cipher.doFinal(src.getBytes(encoding));

        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }
    /**
     * 解密方法，失败时返回空字符串
     * @param src 解密内容
     */
    public static String decode(String src) {
        String decode = "";
        try {
            DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());  // 此处加密的key转成byte数组
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, ips);

            // Base64.DEFAULT output from encode, line breaks included, decodes here; bad Base64, a
            // wrong key or a padding error all end in the catch below.
            byte[] bytes = Base64.decode(src, Base64.DEFAULT);
            byte[] decryptData = cipher.doFinal(bytes);
            decode = new String(decryptData, encoding);
        } catch (Exception e) {
        }
        return decode;

    }
}
