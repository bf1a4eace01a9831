/*
 * Moves local file writes for account history, avatars and logs onto one background worker.
 * Callers hand data to static entry methods, which lazily create the single shared instance, add
 * the data to a pending collection under that collection's lock and call start(). The worker
 * drains every pending collection in a fixed order and writes the account, avatar-mapping and log
 * files named in Constant. start() resets a self-check counter, so the worker keeps polling for
 * about two more five-second cycles after the latest request before it exits, and a request
 * arriving meanwhile extends that window instead of spawning a second thread.
 */
package app.vsg3.com.vsgsdk.service.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.vsg3.com.vsgsdk.util.VsgLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every entry point reuses the static instance, and the worker reads that instance's collections.
 */
public class FileOperateThread extends SingleThread {
    private static final String TAG = "FileOperateThread";

    /**
     * Created by the first entry method that runs and never reset afterwards.
     */
    private static FileOperateThread instance;

    /**
     * Pending request to delete the operation log file; deleteOpLog sets it and the public
     * saveOpLog clears it, so the later of the two calls wins. Volatile so the worker sees changes
     * made on caller threads.
     */
    private volatile boolean deleteOpLogFile = false;
    /**
     * Queued operation-log snapshots; the worker writes only the newest one and drops the rest.
     */
    private List<List<String>> opLogs = new ArrayList<List<String>>();
    /**
     * Queued app-state log snapshots, handled with the same newest-wins rule.
     */
    private List<List<String>> appMonitorLogs = new ArrayList<List<String>>();
    /**
     * Context of the latest saveAccountImage call, used for the media-scan broadcast of every
     * queued image.
     */
    private Context context;
    /**
     * Bitmaps keyed by save path; together with the path list below it is updated under this map's
     * monitor.
     */
    private Map<String, Bitmap> accountImgData = new HashMap<String, Bitmap>();
    /**
     * Arrival order of save paths; a path queued twice appears twice here but only once in the
     * map.
     */
    private List<String> accountImgSavePath = new ArrayList<String>();
    /**
     * Pending avatar URL-to-path entries; a later put for the same key replaces the earlier one
     * before writing.
     */
    private Map<String, String> urlToPath = new HashMap<String, String>();
    /**
     * Pending renames, old account name mapped to new.
     */
    private Map<String, String> updateAccount = new HashMap<String, String>();
    /**
     * Pending account-to-image entries, merged into the stored account file.
     */
    private Map<String, String> newAccount = new HashMap<String, String>();
    /**
     * Pending account-to-URL map, handed to saveFile on its own without reading the stored file.
     */
    private Map<String, String> accountToURL = new HashMap<String, String>();
    //自检次数
    private int check = 0;
    //上次暂停的时间
    private Long preOpTime = -1L;

    //删除文件
    public static boolean deleteFile(String filePath) {
        // These static pass-throughs run on the caller's thread, not on the worker.
        return VsgLocalFileOperate.deleteFile(filePath);
    }

    //读文件
    public static List<String> readFileToList(String filePath) {
        return VsgLocalFileOperate.readFileToList(filePath);
    }

    //读文件到Map
    public static Map<String, String> readFileToMap(String filePath) {
        return VsgLocalFileOperate.readFileToMap(filePath);
    }

    /**
     * @param filePath 文件路径
     */
    public static boolean isFileExit(String filePath) {
        return VsgLocalFileOperate.isFileExit(filePath);
    }

    /**
     * 新建文件
     */
    public static File createNewFileIfNoExit(String filePath) {
        return VsgLocalFileOperate.createNewFileIfNoExit(filePath);
    }

    /**
     * 获取SD卡根目录
     */
    public static String getSDCardRootPath() {
        return VsgLocalFileOperate.getSDCardRootPath();
    }

    /*********************************操作日志相关************************************/

    /**
     * 删除操作日志
     */
    public static void deleteOpLog() {
        if (instance == null) {
            instance = new FileOperateThread();
        }
        // Clearing the queue discards snapshots queued earlier, and the flag makes the worker
        // delete the file. Example, before the worker reaches them: saveOpLog(A) then
        // deleteOpLog() deletes the file and writes nothing; deleteOpLog() then saveOpLog(B)
        // clears the flag and writes B.
        synchronized (instance.opLogs) {
            instance.opLogs.clear();
            instance.deleteOpLogFile = true;
        }
        // start() resets the idle counter even when the worker is already alive and no new thread
        // is made.
        instance.start();
    }

    /**
     * 删除操作日志文件
     */
    private void deleteOpLogInThread() {
        // The flag is cleared before deleting, so a deletion requested while this runs sets it
        // again and the drain loop deletes once more.
        if (deleteOpLogFile) {
            deleteOpLogFile = false;
            deleteFile(Constant.VSG_SDK_LF_FILE_OPERATE_LOG);
        }
    }

    /**
     * 记录操作日志
     */
    public static synchronized FileOperateThread saveOpLog(List<String> idList) {
        // Static synchronized, so this method holds the class lock while creating the instance and
        // queuing.
        if (instance == null) {
            instance = new FileOperateThread();
        }
        synchronized (instance.opLogs) {
            // A newer log supersedes any deletion that has not run yet.
            instance.deleteOpLogFile = false;
            // The list is stored by reference, so changes the caller makes before the worker
            // copies it change what is written.
            instance.opLogs.add(idList);
        }
        VsgLog.debug(TAG, "-------操作日志保存启动");
        instance.start();
        return instance;
    }

    /**
     * 保存操作日志
     */
    private void saveOpLog() {
        // Only the last snapshot is copied: queued [A, B, C] writes C alone. The copy is taken
        // under the lock and the file write happens outside it, so callers are not blocked by disk
        // I/O.
        if (instance.opLogs.size() > 0) {
            List<String> olds = new ArrayList<String>();
            synchronized (instance.opLogs) {
                int size = instance.opLogs.size();
                olds.addAll(instance.opLogs.get(size - 1));
                instance.opLogs.clear();
            }
            VsgLocalFileOperate.createNewFileIfNoExit(Constant.VSG_SDK_LF_FILE_OPERATE_LOG);
            VsgLocalFileOperate.writerFile(Constant.VSG_SDK_LF_FILE_OPERATE_LOG, olds, false);
        }
    }

    /*********************************APP状态日志相关************************************/

    /**
     * 保存APP状态日志
     *
     * @param msg 消息
     */
    public static synchronized FileOperateThread saveAppMonitorLog(List<String> msg) {
        if (instance == null) {
            instance = new FileOperateThread();
        }
        synchronized (instance.appMonitorLogs) {
            instance.appMonitorLogs.add(msg);
        }
        VsgLog.debug(TAG, "-------APP状态日志保存启动");
        instance.start();
        return instance;
    }

    /**
     * 保存APP状态日志到本地
     */
    private void saveAppMonitorLog() {
        // Same newest-snapshot rule as saveOpLog, with no deletion flag.
        if (instance.appMonitorLogs.size() > 0) {
            List<String> appMonitorLog = new ArrayList<String>();
            synchronized (instance.appMonitorLogs) {
                int size = instance.appMonitorLogs.size();
                appMonitorLog.addAll(instance.appMonitorLogs.get(size - 1));
                instance.appMonitorLogs.clear();
            }
            VsgLocalFileOperate.createNewFileIfNoExit(Constant.VSG_SDK_LF_FILE_APP_MONITOR_LOG);
            VsgLocalFileOperate.writerFile(Constant.VSG_SDK_LF_FILE_APP_MONITOR_LOG, appMonitorLog, false);
        }
    }

    /*********************************账号历史相关************************************/
    //保存账号头像信息
    public static synchronized FileOperateThread saveAccountImage(Context context, Bitmap bitmap, String savePath) {
        if (instance == null) {
            instance = new FileOperateThread();
        }
        // Overwrites the stored context, so images queued earlier are broadcast with the context
        // of the latest call.
        instance.context = context;
        synchronized (instance.accountImgData) {
            instance.accountImgData.put(savePath, bitmap);
            instance.accountImgSavePath.add(savePath);
        }
        VsgLog.debug(TAG, "-------账号信息保存启动");
        instance.start();
        return instance;
    }

    //保存账号文件到本地
    private void saveAccountImage() {
        Bitmap bitmap;
        String savePath;
        // Drains in arrival order, one image per iteration, releasing the lock before compressing
        // so callers can keep queuing. If the same path was queued twice, the map kept only the
        // latest bitmap, so the second list entry gets null; the save then throws inside
        // saveAccountImageToLocal, which catches it and returns false.
        while (instance.accountImgSavePath.size() > 0) {
            synchronized (instance.accountImgData) {
                savePath = instance.accountImgSavePath.remove(0);
                bitmap = instance.accountImgData.remove(savePath);
            }
            saveAccountImageToLocal(context, bitmap, savePath);
        }
    }

    //把数据转存到本地
    private static boolean saveAccountImageToLocal(Context context, Bitmap bitmap, String savePath) {
        boolean success = false;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Always encodes JPEG at quality 100, whatever the save path's extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            success = VsgLocalFileOperate.saveFile(baos.toByteArray(), savePath);
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only a successful write sends the media-scanner broadcast for the file's URI.
            if (success) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(savePath));
                intent.setData(uri);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Any failure, including a null bitmap, is logged and leaves the result false.
            e.printStackTrace();
        }
        return success;
    }

    //更新头像地址映射文件
    public static synchronized FileOperateThread saveUrlToPath(Map<String, String> accountToURL) {
        if (instance == null) {
            instance = new FileOperateThread();
        }
        // Entries merge into the pending map, so the worker writes their union; a repeated key
        // keeps the latest value.
        synchronized (instance.urlToPath) {
            instance.urlToPath.putAll(accountToURL);
        }
        VsgLog.debug(TAG, "-------历史账号列表信息保存启动");
        instance.start();
        return instance;
    }

    //更新头像地址映射文件到本地
    private void saveUrlToPath() {
        // The pending snapshot is passed to saveFile without first reading the existing file.
        if (instance.urlToPath.size() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            synchronized (instance.urlToPath) {
                map.putAll(instance.urlToPath);
                instance.urlToPath.clear();
            }
            VsgLocalFileOperate.createNewFileIfNoExit(Constant.VSG_SDK_LF_FILE_URL_TO_PATH);
            VsgLocalFileOperate.saveFile(Constant.VSG_SDK_LF_FILE_URL_TO_PATH, map);
        }
    }

    /**
     * 更新账号信息,升级账号,修改存在的账号
     *
     * @param old 账号升级前用户名
     * @param now 账号升级后用户名
     */
    public static synchronized FileOperateThread updateAccount(String old, String now) {
        if (instance == null) {
            instance = new FileOperateThread();
        }
        synchronized (instance.updateAccount) {
            // A second rename of the same old name replaces the first if the worker has not run
            // yet.
            instance.updateAccount.put(old, now);
        }
        VsgLog.debug(TAG, "-------账号升级，修改历史账号列表信息启动");
        instance.start();
        return instance;
    }

    //更新账号到本地
    private void updateAccount() {
        if (instance.updateAccount.size() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            synchronized (instance.updateAccount) {
                map.putAll(instance.updateAccount);
                instance.updateAccount.clear();
            }
            // Renames are applied to the stored account file, keeping each account's value under
            // its new key. Example: file {a=u1, c=u2} with pending {a=b} gives {b=u1, c=u2}; an
            // old name not in the file is ignored. Chained renames in one batch, such as a→b and
            // b→c, give a result that depends on HashMap iteration order.
            Map<String, String> savedAccounts = VsgLocalFileOperate.readFileToMap(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL);
            // A missing or unreadable file counts as empty, and the empty map is still saved.
            if (savedAccounts == null) savedAccounts = new HashMap<String, String>();
            if (savedAccounts.size() > 0) {
                Set<String> olds = map.keySet();
                for (String account : olds) {
                    String now = map.get(account);
                    if (savedAccounts.containsKey(account)) {
                        // remove returns the old value, which is put back under the new name; if
                        // the new name already exists, its value is overwritten.
                        savedAccounts.put(now, savedAccounts.remove(account));
                    }
                }
            }
            VsgLocalFileOperate.createNewFileIfNoExit(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL);
            VsgLocalFileOperate.saveFile(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL, savedAccounts);
        }
    }

    //新建账号,修改历史账号列表
    public static synchronized FileOperateThread saveNewAccount(String account, String image) {
        if (instance == null) {
            instance = new FileOperateThread();
        }
        synchronized (instance.newAccount) {
            instance.newAccount.put(account, image);
        }
        VsgLog.debug(TAG, "-------新建账号，修改历史账号列表信息启动");
        instance.start();
        return instance;
    }

    //新建账号到本地
    private void saveNewAccount() {
        if (instance.newAccount.size() > 0) {
            // Read, merge, write: stored entries are kept and pending ones added, a pending
            // account replacing a stored one with the same name.
            Map<String, String> map = VsgLocalFileOperate.readFileToMap(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL);
            if (map == null) map = new HashMap<String, String>();
            synchronized (instance.newAccount) {
                map.putAll(instance.newAccount);
                instance.newAccount.clear();
            }
            VsgLocalFileOperate.createNewFileIfNoExit(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL);
            VsgLocalFileOperate.saveFile(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL, map);
        }
    }

    /**
     * 记录帐号列表
     */
    public static synchronized FileOperateThread saveAccountToURLList(Map<String, String> accountToURL) {
        if (instance == null) {
            instance = new FileOperateThread();
        }
        synchronized (instance.accountToURL) {
            instance.accountToURL.putAll(accountToURL);
        }
        VsgLog.debug(TAG, "-------保存历史账号列表信息启动");
        instance.start();
        return instance;
    }

    /**
     * 保存账号列表到本地
     */
    private void saveAccountToURLList() {
        // Unlike saveNewAccount, this does not merge with the stored file. Because it runs after
        // updateAccount and saveNewAccount in each pass, its map is the last one written to the
        // account file in that pass.
        if (instance.accountToURL.size() > 0) {
            Map<String, String> usernames = new HashMap<String, String>();
            synchronized (instance.accountToURL) {
                usernames.putAll(instance.accountToURL);
                instance.accountToURL.clear();
            }
            VsgLocalFileOperate.createNewFileIfNoExit(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL);
            VsgLocalFileOperate.saveFile(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL, usernames);
        }
    }


    @Override
    public void run() {
        // Each pass drains every queue, then sleeps five seconds; check counts passes since the
        // latest start(). Example: a request arrives, the pass drains it (check=1), sleeps 5 s,
        // makes an idle pass (check=2), sleeps 5 s and exits about ten seconds after the work
        // ends.
        while (check < 2) {
            check++;
            try {
                // Starts the five-second window for the throttle below.
                preOpTime = System.currentTimeMillis();
                // Repeats until every queue is empty and no deletion is pending; sizes are read
                // without locks, so an item added just after the final check waits for the next
                // pass.
                while (instance.deleteOpLogFile || instance.opLogs.size() > 0 || instance.accountImgSavePath.size() > 0 || instance.urlToPath.size() > 0 || instance.updateAccount.size() > 0 || instance.newAccount.size() > 0 || instance.accountToURL.size() > 0 || appMonitorLogs.size() > 0) {
                    // Order matters: the deletion runs before the op-log write, and the account
                    // file is written by updateAccount, then saveNewAccount, then
                    // saveAccountToURLList.
                    deleteOpLogInThread();
                    saveOpLog();
                    saveAccountImage();
                    saveUrlToPath();
                    updateAccount();
                    saveNewAccount();
                    saveAccountToURLList();
                    saveAppMonitorLog();
                    // 连续操作超过5秒时暂停1秒
                    if (System.currentTimeMillis() - preOpTime > 5000L) {
                        // After more than five seconds of nonstop draining, pause one second and
                        // start a new window: work begun at t=0 and still running at t=5.1 s
                        // sleeps until about t=6.1 s.
                        preOpTime = System.currentTimeMillis();
                        Log.e(TAG, "-------单线程文件操作过度:");
                        try {
                            Thread.sleep(1000L);
                        } catch (Exception e1) {
                        }
                    }
                }
            } catch (Exception e) {
            }
            // An exception in the drain loop silently ends that pass; items still queued are tried
            // again on the next pass.
            VsgLog.debug(TAG, "-------单线程文件操作自检 check:" + check);
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean start() {
        // Reset even when super.start() returns false because a worker is alive, so each request
        // gives the live worker two more passes.
        check = 0;
        return super.start();
    }
}
