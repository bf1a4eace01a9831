/*
 * Checks device identity, reading the channel from an APK, debug logging, ID-card ages and two
 * codecs on a started game. The UDID test clears each cached static field to show that the value
 * comes back unchanged from storage. The channel test builds small APKs whose signing block holds
 * one id-value pair and points the application's sourceDir at them, restoring the path afterwards.
 * The age tests build ID numbers from dates relative to today, so they hold on any day they run.
 */
package com.dc.sdk.utils;

import android.content.Context;

import com.dc.sdk.oaid.MdidProvider;
import com.dc.sdk.oaid.OaidProvider;
import com.dc.sdk.util.CodecUtil;
import com.dc.sdk.util.DeviceIdentifier;
import com.dc.sdk.util.DeviceInfo;
import com.game.core.GameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.vsg3.com.vsgsdk.AppTestBase;
import app.vsg3.com.vsgsdk.util.VsgMD5;
import app.vsg3.com.vsgsdk.util.VsgThreeDES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Device identity (UDID kept across a restart, OAID absent -> UDID), APK channel, debug mode, ID-card ages, codecs. */
public class IdentityTest extends AppTestBase {

    /** A small APK: a zip whose central directory is preceded by an APK Signing Block with the given pairs. */
    static File apk(File dir, String name, int id, String value) throws Exception {
        // One tiny entry is enough for a valid zip that has a central directory and an end record.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zipped)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(new byte[]{1, 2, 3});
            z.closeEntry();
        }
        byte[] zip = zipped.toByteArray();
        // With no archive comment, the End of Central Directory record is the last 22 bytes, and
        // its offset 16 holds where the central directory starts.
        int eocd = zip.length - 22;
        ByteBuffer z = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int cd = z.getInt(eocd + 16);
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        // Layout: size, one pair (an 8-byte length counting the 4-byte id plus the value, then the
        // id and the value), the size again, then the 16-byte magic. The size counts everything
        // after itself: for x.apk's 15-byte value that is 12 + 15 + 24 = 51, and the whole block
        // takes 8 + 51 = 59 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + v.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        long size = 12 + v.length + 24;
        block.putLong(size).putLong(4 + v.length).putInt(id).put(v).putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block has to sit directly before the central directory, which is where a reader
        // looks for it.
        out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        // The end record moves by the block's length, and its central directory offset must grow
        // by the same amount, or a reader would look for the central directory inside the block.
        out.putInt(eocd + block.capacity() + 16, cd + block.capacity());
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(out.array());
        }
        return f;
    }

    private static String id18(Calendar born) {
        // 18 characters: a six-digit prefix, the birth date as yyyyMMdd and a four-character tail
        // ending in X.
        return "110101" + new SimpleDateFormat("yyyyMMdd").format(born.getTime()) + "123X";
    }

    @Test
    public void udidKeptAcrossRestartAndOaidFallback() throws Exception {
        GameActivity game = startGame();
        // the UDID: the same on two calls, kept in preferences, the same after a restart (in-memory copy gone)
        String udid = DeviceIdHelper.getUdid();
        // "IMEI-" followed by 40 uppercase hex digits.
        assertTrue(udid, udid.matches("IMEI-[0-9A-F]{40}"));
        assertEquals(udid, DeviceIdHelper.getUdid());
        assertEquals(udid, game.getSharedPreferences("sdk_id.key", Context.MODE_PRIVATE).getString("KEY_UDID", null));
        // With the in-memory copy gone, the next call has to find the value again, and it must be
        // unchanged.
        ReflectionHelpers.setStaticField(DeviceIdHelper.class, "udid", null);
        assertEquals(udid, DeviceIdHelper.getUdid());
        // DeviceIdentifier keeps its own UDID and cache, so it is only compared with itself.
        String udid2 = DeviceIdentifier.getUdid();
        assertEquals(udid2, DeviceIdentifier.getUdid());
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "udid", null);
        assertEquals(udid2, DeviceIdentifier.getUdid());

        // the OAID SDK is absent: the callback hears "not supported", and the device id is the UDID
        List<String> heard = new ArrayList<>();
        // The OAID classes cannot be loaded, so the callback runs once with false and a null OAID.
        new MdidProvider((supported, oaid, vaid, aaid) -> heard.add(supported + " " + oaid), game.getClassLoader()).init(game);
        assertEquals("[false null]", heard.toString());
        // the SDK's listener proxy answers Object's methods (toString, hashCode, equals)
        Object listener = ReflectionHelpers.callInstanceMethod(OaidProvider.class, new MdidProvider(null, game.getClassLoader()), "createListenerProxy",
                ClassParameter.from(String.class, Runnable.class.getName()), ClassParameter.from(ClassLoader.class, game.getClassLoader()));
        // The proxy built for the interface named in the first argument (Runnable here) must still
        // answer Object's methods without throwing.
        assertTrue(listener.toString() != null && listener.hashCode() == listener.hashCode() && listener.equals(listener));
        SPUtils.putBoolean(game, "TAN_WAN_PERSMISSIONS", true);
        GUtils.initSupplierDeviceId(game);
        assertFalse(GUtils.isOaidSuccess);
        // Since the OAID failed, the device id falls back to the UDID from DeviceIdHelper.
        assertEquals(udid, GUtils.getDeviceID(game));
        DeviceInfo.initDeviceInfo(game);
        assertTrue(DeviceInfo.initialized);
        // DeviceInfo's device id matches DeviceIdentifier's UDID, not DeviceIdHelper's.
        assertEquals(udid2, DeviceInfo.getDeviceId(game));
        assertTrue(GUtils.getScreenDpi(game).matches("\\d+×\\d+"));
        assertNotEquals("", GUtils.getMacAddress(game));
    }

    @Test
    public void channelFromTheApkAndDebugMode() throws Exception {
        GameActivity game = startGame();
        File dir = game.getCacheDir();
        String sourceDir = game.getApplicationInfo().sourceDir;
        try {
            // A pair under id 0x12345678 is ignored, so the given default "def" comes back.
            game.getApplicationInfo().sourceDir = apk(dir, "plain.apk", 0x12345678, "{\"channel\":\"no\"}").getPath();
            assertEquals("def", ChannelUtils.getChannel(game, "def"));
            // Only a pair under id 0x71777777 is read for the channel.
            game.getApplicationInfo().sourceDir = apk(dir, "x.apk", 0x71777777, "{\"channel\":\"x\"}").getPath();
            assertEquals("x", ChannelUtils.getChannel(game, "def"));

            // debug mode: LogUtils stays silent until the APK's channel is "Debug"
            LogUtils.getDebugMode(game);
            LogUtils.d("H4TAG", "quiet");
            assertTrue(ShadowLog.getLogsForTag("H4TAG").isEmpty());
            game.getApplicationInfo().sourceDir = apk(dir, "debug.apk", 0x71777777, "{\"channel\":\"Debug\"}").getPath();
            LogUtils.getDebugMode(game);
            LogUtils.d("H4TAG", "loud");
            // After the APK's channel becomes "Debug", rereading the debug mode lets exactly one
            // line through for the tag.
            assertEquals(1, ShadowLog.getLogsForTag("H4TAG").size());
        } finally {
            // The real path is restored so that later tests do not read the fake APKs.
            game.getApplicationInfo().sourceDir = sourceDir;
        }
    }

    @Test
    public void idCardAgesEitherSideOfTheEighteenthBirthday() {
        Calendar eighteen = Calendar.getInstance();
        eighteen.add(Calendar.YEAR, -18);
        // A birthday exactly 18 years ago today counts as adult, and one a day later does not.
        assertTrue(GUtils.checkAdult(id18(eighteen)));
        Calendar dayLater = (Calendar) eighteen.clone();
        dayLater.add(Calendar.DATE, 1);
        assertFalse(GUtils.checkAdult(id18(dayLater)));
        Calendar monthEarlier = (Calendar) eighteen.clone();
        monthEarlier.add(Calendar.MONTH, -1);
        assertTrue(GUtils.checkAdult(id18(monthEarlier)));
        String birthday = new SimpleDateFormat("yyyyMMdd").format(dayLater.getTime());
        // checkIsAdult applies the same rule to a yyyyMMdd birthday on its own.
        assertFalse(GUtils.checkIsAdult(birthday));
        // 15 digits: yyMMdd of the 1900s
        assertEquals("19900521", GUtils.subDateIdCard("110101900521123"));
        assertTrue(GUtils.checkAdult("110101900521123"));
        // An 11-character number is neither 15 nor 18 long, so it is not adult.
        assertFalse(GUtils.checkAdult("11010190052"));
        // a birth date mistyped with letters: not adult, age 0
        assertFalse(GUtils.checkAdult("1101011990O5211234"));
        assertEquals(0, GUtils.getIdCardAge("1101011990O5211234"));
        assertFalse(GUtils.checkIsAdult("1990O521"));
        assertEquals(0, GUtils.getBirthdayAge("1990O521"));
    }

    @Test
    public void codecs() throws Exception {
        // The standard MD5 of "abc" in lowercase hex; both implementations must give it.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", VsgMD5.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CodecUtil.md5("abc"));
        String secret = "{\"uid\":\"3_76_u1\",\"money\":600}";
        String coded = VsgThreeDES.encode(secret);
        assertNotEquals(secret, coded);
        // The encoded form differs from the plain text, and decoding it gives the plain text back
        // exactly.
        assertEquals(secret, VsgThreeDES.decode(coded));
    }
}
