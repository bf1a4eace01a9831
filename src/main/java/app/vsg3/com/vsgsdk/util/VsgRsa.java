/*
 * RSA with PKCS#1 padding under the public key from VsgApp.appKey, applied block by block so input
 * longer than one RSA block can be handled. encryptByPublic splits the UTF-8 bytes into
 * cipher-sized chunks, encrypts each into a fixed-size output slot and Base64-encodes the result.
 * decryptByPublic Base64-decodes, then decrypts fixed 128-byte chunks, which fits a 1024-bit key.
 * Both return null on any failure.
 */
package app.vsg3.com.vsgsdk.util;

import android.util.Base64;

import app.vsg3.com.vsgsdk.bean.VsgApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class VsgRsa {
    private static final String ALGORITHM = "RSA";
    /**
     * Read once when the class loads. It must be a Base64 string of an X.509-encoded public key.
     */
    private static final String RSA_PUBLIC_KEY = VsgApp.appKey;

    public static String encryptByPublic(String content) {

        try {
            PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLIC_KEY);
            // 得到Cipher对像来实现对源数据的RSA加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] byteEncrypt = content.getBytes("UTF-8");
            // 按块加密，结果转成Base64编码
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(byteEncrypt.length);
            int leavedSize = byteEncrypt.length % blockSize;
            int blockCount = leavedSize != 0 ? byteEncrypt.length / blockSize + 1
                    : byteEncrypt.length / blockSize;
            byte[] raw = new byte[outputSize * blockCount];
            int i = 0;
            // Runs while unencrypted bytes remain, and the last chunk takes whatever is left.
            // Empty content gives zero blocks and an empty Base64 string.
            while (byteEncrypt.length - i * blockSize > 0) {
                VsgLog.debug("rsa:" + i + " size:" + blockSize);
                if (byteEncrypt.length - i * blockSize > blockSize) {
                    cipher.doFinal(byteEncrypt, i * blockSize, blockSize, raw, i
                            * outputSize);
                } else {
                    cipher.doFinal(byteEncrypt, i * blockSize, byteEncrypt.length
                            - i * blockSize, raw, i * outputSize);
                }
                i++;
            }

            // NO_WRAP produces a single-line string with no inserted line breaks.
            return new String(Base64.encode(raw,Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure, from a bad key to an encoding error, returns null instead of throwing.
            return null;
        }
    }

    /**
     * Decrypting with the public key reverses an encryption made with the matching private key.
     * Each ciphertext chunk decrypts on its own, and the plaintexts are joined before decoding.
     */
    public static String decryptByPublic(String content) {

        try {
            PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLIC_KEY);
            // 得到Cipher对像来实现对源数据的RSA解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            // 先Base64解码，再按128字节分块解密
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(content, Base64.NO_WRAP));
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            // The chunk size is fixed at 128 rather than taken from the cipher, so the ciphertext
            // must come in 128-byte blocks.
            byte[] buf = new byte[128];
            int len = -1;
            byte[] tmpBuf;
            while ((len = bais.read(buf)) != -1) {
                // A short final read is copied into an exact-length array, because doFinal on the
                // whole buffer would include stale bytes from the previous read.
                if (buf.length == len) {
                    tmpBuf = buf;
                } else {
                    tmpBuf = new byte[len];
                    for (int j = 0; j < len; j++) {
                        tmpBuf[j] = buf[j];
                    }
                }

                raw.write(cipher.doFinal(tmpBuf));
            }

            // Joining the decrypted bytes before decoding keeps multi-byte UTF-8 characters intact
            // across chunk boundaries.
            return new String(raw.toByteArray(), "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Base64-decodes the key string and parses it as an X.509 SubjectPublicKeyInfo structure for
     * the given algorithm.
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String base64Key) throws NoSuchAlgorithmException, Exception {
        byte[] decodedKey = Base64.decode(base64Key, Base64.NO_WRAP);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }
}
