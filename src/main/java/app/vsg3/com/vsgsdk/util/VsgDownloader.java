/*
 * Queues downloads through the system DownloadManager into the app's external files directory
 * under sdk/download, and offers to install an APK once it finishes. downloadAPK stores the
 * request id and registers a completion receiver. When the broadcast for that id arrives, the
 * receiver unregisters itself, and checkStatus reads the row's status to show an install dialog on
 * success or a toast on failure. Choosing install calls installAPK, which finds the file through
 * queryDownloadedApk and launches the package installer. The one shared instance holds a single
 * context, manager and id, so a later downloadAPK call replaces the id the receiver waits for.
 */
package app.vsg3.com.vsgsdk.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import app.vsg3.com.vsgsdk.proxy.VsgApplication;
import app.vsg3.com.vsgsdk.view.VsgNormalTipDialog;

import com.sdk.thd.help.CustomFileProvider;

import java.io.File;

public class VsgDownloader {

    private DownloadManager downloadManager;
    private static VsgDownloader instance;
    /**
     * Replaced on every getInstance call. checkStatus and installAPK cast it to Activity, so the
     * most recent caller must have passed an Activity for the success path to work.
     */
    private Context mContext;
    /**
     * Set only by downloadAPK; downloadFile leaves it unchanged. Until then it holds the field
     * default of 0.
     */
    private long downloadId;

    private VsgDownloader() {}

    //通过onReceive()观察下载结果
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The completion broadcast can carry the id of another download, such as one queued by
            // downloadFile. Only the stored id is handled; any other id is ignored and the
            // receiver stays registered.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                // Unregistering first means each registration handles exactly one completion, and
                // downloadAPK registers again for the next one.
                context.unregisterReceiver(this);
                checkStatus();
            }
        }
    };

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // If the row was removed, the cursor is empty, nothing is handled and the cursor is just
        // closed.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused, pending and running need no action, since this path is reached only from
                // the completion broadcast.
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                // The dialog work is posted to the activity's UI thread, because the broadcast
                // callback may not be suitable for showing fragments.
                case DownloadManager.STATUS_SUCCESSFUL:
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VsgNormalTipDialog dialog = new VsgNormalTipDialog();
                            // The positive button installs. The negative listener does nothing, so
                            // declining leaves the downloaded file where it is.
                            dialog.show("应用安装", "是否立即安装？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    installAPK();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, ((Activity) VsgDownloader.this.mContext).getFragmentManager());
                        }
                    });
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Closed after the switch, whether or not a row was found.
        c.close();
    }

    /**
     * Lazy singleton with double-checked creation. The context is overwritten on every call,
     * outside the lock, so later downloads, dialogs and installs all use the most recent caller's
     * context.
     */
    public static VsgDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VsgDownloader.class) {
                if (instance == null) {
                    instance = new VsgDownloader();
                }
            }
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * 安装APK包
     */
    private void installAPK() {
        try {
            Intent intent = new Intent();
            // file is null when no successful row matches the stored download id.
            File file = queryDownloadedApk();
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = CustomFileProvider.getUriForFile(this.mContext, VsgApplication.packageName + ".sdk.sdkprovider", file);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Older versions accept the raw file URI with ACTION_VIEW. NEW_TASK lets
                // startActivity work even when the stored context is not an activity.
                uri = Uri.fromFile(file);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception from building the URI or starting the installer is printed and
            // swallowed, so the user sees no error.
            e.printStackTrace();
        }
    }

    /**
     * Queues the download and starts listening for its completion. The id stored here is the one
     * the receiver and queryDownloadedApk match against.
     */
    public void downloadAPK(String url, String name) {
        //创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);

        //下载中显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setTitle("下载服务");
        request.setDescription("正在下载...");
        request.setVisibleInDownloadsUi(true);
        //设置下载的路径
        request.setDestinationInExternalFilesDir(mContext, "sdk/download", name);
        //获取DownloadManager
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        //将下载请求加入下载队列
        downloadId = downloadManager.enqueue(request);
        // Registered on the stored context, and unregistered in onReceive through the broadcast's
        // context once this id completes.
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Same request setup as downloadAPK, but the returned id is discarded and no receiver is
     * registered. Completion is not observed, and queryDownloadedApk still refers to the last APK
     * download.
     */
    public void downloadFile(String url, String name) {
        //创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);

        //下载中显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setTitle("下载服务");
        request.setDescription("正在下载...");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(mContext, "sdk/download", name);
        //获取DownloadManager
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        //将下载请求加入下载队列
        downloadManager.enqueue(request);
    }

    //查询下载完成的APK文件
    public File queryDownloadedApk() {
        // Returns null unless a successful row exists for downloadId with a non-empty local URI.
        File targetApkFile = null;
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering by status as well means a running or failed download gives an empty cursor
            // instead of a partial file.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloadManager.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!uriString.isEmpty()) {
                        // Only the path part of the stored local URI is kept, turning it back into
                        // a File for installAPK.
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }

}
