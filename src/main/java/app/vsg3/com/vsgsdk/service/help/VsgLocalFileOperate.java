/*
 * Static helpers for small UTF-8 text files. A list is stored one item per line and a map as one
 * JSON object on the first line, so readFileToMap reads back what saveFile(path, map) writes.
 * Failures are printed and turned into false, null or a partial result instead of being thrown.
 * Only createNewFileIfNoExit, which saveFile(byte[], path) calls, creates missing parent
 * directories; the list and map writers need them to exist already.
 */
package app.vsg3.com.vsgsdk.service.help;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本地文件读写：列表按行保存，Map 以 JSON 保存
 */
public class VsgLocalFileOperate {

    public static String getSDCardRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * True for a directory as well as a file.
     */
    public static boolean isFileExit(String filePath) {
        return new File(filePath).exists();
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Succeeds when the path is already gone; returns false only when an existing path cannot
        // be deleted, such as a non-empty directory.
        return !file.exists() || file.delete();
    }

    /**
     * 文件不存在时连同目录一起新建
     */
    public static File createNewFileIfNoExit(String filePath) {
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                // For a path with no parent directory, getParentFile is null; the exception is
                // printed and the file is returned without being created.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 每行一项；文件不存在时为 null
     */
    public static List<String> readFileToList(String filePath) {
        if (!isFileExit(filePath)) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Empty lines are skipped, so blank items do not survive a write and read. A
                    // read error returns the lines read so far.
                    if (line.length() > 0) list.add(line);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 每项写一行，append 为 false 时覆盖原文件
     */
    public static boolean writerFile(String filePath, List<String> lines, boolean append) {
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(filePath, append), "UTF-8");
            try {
                for (String line : lines) {
                    // An item that contains a newline reads back as two items.
                    writer.write(line + "\n");
                }
            } finally {
                writer.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 文件不存在或为空时为 null
     */
    public static Map<String, String> readFileToMap(String filePath) {
        List<String> lines = readFileToList(filePath);
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Only the first line is parsed, and optString turns values that are not strings into
            // text. A parse error leaves the map empty rather than null.
            JSONObject json = new JSONObject(lines.get(0));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static boolean saveFile(String filePath, Map<String, String> map) {
        List<String> lines = new ArrayList<String>();
        lines.add(new JSONObject(map).toString());
        return writerFile(filePath, lines, false);
    }

    public static boolean saveFile(byte[] data, String savePath) {
        try {
            createNewFileIfNoExit(savePath);
            // Opening the stream truncates existing content, so the file then holds exactly data.
            FileOutputStream out = new FileOutputStream(savePath);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
