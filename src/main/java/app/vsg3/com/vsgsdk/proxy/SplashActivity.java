/*
 * Shows a full-screen sequence of numbered raw image resources in a ViewAnimator, then hands
 * control to the subclass through onSplashFinish. onCreate picks the landscape or portrait name
 * prefix from the current orientation and collects images until a lookup fails. A handler then
 * advances the animator every DURATION ms, using the message code as a step counter, and calls
 * onSplashFinish once that counter reaches the child count.
 */
package app.vsg3.com.vsgsdk.proxy;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import app.vsg3.com.vsgsdk.util.VsgResFinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * サブクラスを作成して、 パッケージ名SplashActivityをAndroidManifestに登録すればいい
 * splash画像の配置：（RES/raw）
 * 第1枚目画像名：vsg_sdk_horizontal_0
 * 第2枚目画像名：vsg_sdk_horizontal_1
 * 第3枚目画像名：vsg_sdk_horizontal_2
 * .........................
 * 第1枚目画像名：vsg_sdk_vertical_0
 * 第2枚目画像名：vsg_sdk_vertical_1
 * 第3枚目画像名：vsg_sdk_vertical_2
 * .........................
 * 各画像は2秒ずつ表示され、最後の画像が終わったらサブクラスの
 * onSplashFinish()が呼ばれる。
 */
public abstract class SplashActivity extends Activity {

    /**
     * First message code. Because the code is compared with the child count, starting at 1 means
     * the first image is already visible and showNext runs childCount - 1 times. With 3 images:
     * message 1 shows image 2, message 2 shows image 3, and message 3 finishes, about 6 seconds in
     * all.
     */
    private static final int FIRST = 1;
    private static final long DURATION = 2000;
    private static final String PIC_VERTICAL_NAME = "vsg_sdk_vertical_";
    private static final String PIC_HORIZONTAL_NAME = "vsg_sdk_horizontal_";
    private Handler mHandler = new MyHandler(this);
    private ViewAnimator mViewAnimator;
    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    /**
     * Recursively resolves prefix_0, prefix_1 and so on until a name resolves to id 0, returning
     * mImageViews itself. Names must be contiguous: with _0, _1 and _3 present, only two images
     * load.
     */
    private List<ImageView> initSplash(String picName, String picNamePre) {
        ImageView imageView = new ImageView(this);
        int resId = VsgResFinder.getId(this, "raw", picName);
        if (0 == resId) {
            return mImageViews;
        }
        imageView.setBackgroundResource(resId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViews.add(imageView);
        // After the add, the list size equals the next index; adding _0 gives size 1, so _1 is
        // tried next.
        String nextPicName = picNamePre + mImageViews.size();
        return initSplash(nextPicName, picNamePre);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(VsgResFinder.getId(this, "layout", "vsg_sdk_activity_splash"));

        mViewAnimator = findViewById(VsgResFinder.getId(this, "id", "vsg_sdk_splash"));
        mViewAnimator.setInAnimation(this, VsgResFinder.getId(this, "anim", "vsg_sdk_splash_in"));
        mViewAnimator.setOutAnimation(this, VsgResFinder.getId(this, "anim", "vsg_sdk_splash_out"));

        boolean isLandSpace = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandSpace) {
            // The list is cleared so the first name built is prefix + "0".
            mImageViews.clear();
            String firstPicName = PIC_HORIZONTAL_NAME + mImageViews.size();
            mImageViews = initSplash(firstPicName, PIC_HORIZONTAL_NAME);
        } else {
            mImageViews.clear();
            String firstPicName = PIC_VERTICAL_NAME + mImageViews.size();
            mImageViews = initSplash(firstPicName, PIC_VERTICAL_NAME);
        }
        // With no images, the message goes out at once. When the animator then has no children, 1
        // < 0 fails and onSplashFinish runs immediately.
        if (mImageViews.size() > 0) {
            for (ImageView imageView : mImageViews) {
                mViewAnimator.addView(imageView);
            }
            mHandler.sendEmptyMessageDelayed(FIRST, DURATION);
        } else {
            mHandler.sendEmptyMessage(FIRST);
        }
    }

    /**
     * Static handler that holds the activity only weakly, so pending delayed messages do not keep
     * it alive. If the activity has been collected, the message is dropped and onSplashFinish is
     * not called.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashActivity> activityWeakReference;

        MyHandler(SplashActivity splashActivity) {
            activityWeakReference = new WeakReference<SplashActivity>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityWeakReference.get();
            if (null != activity) {
                // Sends itself the next code after DURATION until the code reaches the child
                // count.
                if (msg.what < activity.mViewAnimator.getChildCount()) {
                    activity.mViewAnimator.showNext();
                    activity.mHandler.sendEmptyMessageDelayed(msg.what + 1, DURATION);
                } else {
                    // The image list is cleared before the callback, so the subclass sees an empty
                    // list.
                    activity.mImageViews.clear();
                    activity.onSplashFinish();
                }
            }
        }
    }

    /**
     * スプラッシュを終了したときにコールバックを、子クラスの本体を実現する必要があります
     */
    public abstract void onSplashFinish();

}
