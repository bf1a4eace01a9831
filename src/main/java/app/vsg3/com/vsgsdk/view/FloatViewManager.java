/*
 * Manages one floating button in an activity's window: initBiuFloatView creates the view, window
 * parameters and slide animations, show attaches it, hide detaches it, and recycle drops the view,
 * window manager and parameters so initBiuFloatView must run again before show. While shown, a
 * touch listener drags the button, treats a short press as a click and snaps a drag to the left
 * edge. The fade starts 3 seconds after show or a drag, on the main thread, and any touch stops
 * it.
 */
package app.vsg3.com.vsgsdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.vsg3.com.vsgsdk.util.DimensionUtils;
import app.vsg3.com.vsgsdk.util.ScreenUtils;

public class FloatViewManager {
    private static FloatViewManager instance;
    //View
    private FloatView mFloatView;
    //WindowView绘制管理
    private WindowManager mWindowManager;
    //UI绘制
    private WindowManager.LayoutParams mLayoutParams;
    //位置属性
    private int screenWidth, screenHeight, statusBarHeight, navigationBarHeight;
    private float screenX, screenY, viewX, viewY, downX, downY;
    private boolean isShow = false;
    /**
     * Chooses leftAnimation or rightAnimation for the delayed start; the shown code only ever sets
     * it to true.
     */
    private boolean isRunAnimLeft = true;

    private FloatViewManager() {

    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    private Animation leftAnimation,rightAnimation;

    private void startAnim() {
        log("startAnim", "");
        try {
            Handler mHandler = new Handler(Looper.getMainLooper());
            // Each call posts a new 3-second task and none is cancelled, so several may be
            // pending; FloatView's running flag skips a start while one is marked running.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    log("run", "开始动画");
                    // recycle clears mLayoutParams together with mFloatView, so this check skips
                    // the start if the button was recycled during the delay.
                    if (mLayoutParams != null){
                        if (isRunAnimLeft){
                            mFloatView.startAnim(leftAnimation);
                        }else {
                            mFloatView.startAnim(rightAnimation);
                        }
                    }
                }
            }, 3000);

        } catch (Exception e) {
            error(e, "");
        }
    }




    /**
     * 更新View的位置（左右上下移动）
     *
     * @param x X轴上移移动的距离
     * @param y Y轴上移移动的距离
     */
    private void updateViewLayout(float x, float y) {
        log("updateViewLayout", "x:"+x+"\ny:"+y+"\nParams X:"+mLayoutParams.x+"\nParams Y:"+mLayoutParams.y
                );
        try {
            // Compound assignment truncates the float sum to int: x 40 plus 12.7 becomes 52. The
            // window manager throws if the view is not attached, which lands in the catch.
            mLayoutParams.x += x;
            mLayoutParams.y += y;
            mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
        } catch (Exception e) {
            error(e,"updateViewLayout");
        }
    }

    // 对于Error类型：
    public void error(Throwable e, String msg) {
        Log.e(e.toString(),msg);
    }


    /**
     * 关闭View，先停止播放动画 再进行移除
     */
    public void hide() {
        log("hide", "");
        try {
            if (mFloatView != null && mWindowManager != null) {
                // isShow turns repeat calls into no-ops, since removing a view that is not
                // attached would throw; the fade is stopped before removal.
                if (isShow) {
                    mFloatView.stopAnim();
                    mWindowManager.removeViewImmediate(mFloatView);
                    isShow = false;
                }
            }
        } catch (Exception e) {
            error(e,"hide");
        }
    }


    public void initBiuFloatView(Activity mActivity) {
        // Each part is created only when null, so later calls reuse the existing view and
        // parameters until recycle clears them.
        if (mFloatView == null) {
            mFloatView = new FloatView(mActivity);
            mFloatView.setOnTouchListener(new FloatViewTouchListener());
        }

        if (mWindowManager ==null){
            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        }

        if (mLayoutParams == null) {
            // TYPE_APPLICATION ties the window to the activity; NOT_FOCUSABLE and NOT_TOUCH_MODAL
            // leave key input and touches outside the button to the activity.
            mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
            mLayoutParams.x = 0;
            mLayoutParams.y = 0;
            mLayoutParams.format = PixelFormat.RGBA_8888;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            // With this gravity, x counts from the left edge and y is an offset from the vertical
            // center, so 0,0 places the button at the middle of the left edge.
            mLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

            mLayoutParams.width = DimensionUtils.dp2px(mActivity, 50);
            mLayoutParams.height = DimensionUtils.dp2px(mActivity, 50);

            screenWidth = ScreenUtils.getScreenWidth(mActivity);
            screenHeight = ScreenUtils.getScreenHeight(mActivity);
            log("init", "Screen Width : "+screenWidth);
            log("init", "Screen Height : "+screenHeight);
            boolean isLandscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            log("onCreate", "isLandscape : "+isLandscape);


            // statusBarHeight is assigned only here, so it holds 0 in either orientation.
            if(isLandscape){
                statusBarHeight = 0;
            }
            log("init", "Status Height : "+statusBarHeight);

            navigationBarHeight = ScreenUtils.getNavigationBarHeight(mActivity);
            log("init", "NavigationBar Height : "+navigationBarHeight);

        }
        if (leftAnimation == null){
            leftAnimation = new TranslateAnimation(0, -DimensionUtils.dp2px(mActivity, 25), 0, 0);
        }

        if (rightAnimation == null){
            rightAnimation = new TranslateAnimation(0, DimensionUtils.dp2px(mActivity, 25), 0, 0);
        }
    }

    /**
     * 回收资源，先关闭View在进行资源回收
     */
    public void recycle() {
        log("recycle", "");
        try {

            if (mFloatView != null && mWindowManager != null) {
                hide();

                mFloatView = null;
                mWindowManager = null;
                mLayoutParams = null;
            }
        } catch (Exception e) {
            error(e,"recycle");
        }
    }

    public void show() {
        log("show", "");
        try {
            if (mFloatView != null && mWindowManager != null) {
                // isShow prevents adding the same view twice; the fade is scheduled only when the
                // view is newly attached.
                if (!isShow){
                    mWindowManager.addView(mFloatView, mLayoutParams);
                    isShow = true;
                    startAnim();
                }
            }
        } catch (Exception e) {
            error(e,"show");
        }
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void log(String tag, Object msg) {
        Log.d(tag, msg.toString());
    }


    private class FloatViewTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event == null) {
                return false;
            }
            // Every event first stops the fade so the button is fully visible while touched.
            mFloatView.stopAnim();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    screenX = event.getRawX();
                    screenY = event.getRawY();
                    viewX = event.getX();
                    viewY = event.getY();
                    downX = screenX;
                    downY = screenY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateViewLayout(event.getRawX() - screenX, event.getRawY() - screenY);
                    screenX = event.getRawX();
                    screenY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float onStartX = screenX - viewX;//左边
                    float onEndX = (screenX - viewX) + screenWidth - mLayoutParams.width;//右边
                    float onStartY = 0;// 延伸状态栏，从最高处开始
                    if (statusBarHeight != 0 && statusBarHeight > 0){onStartY = statusBarHeight;}

                    // 移动不超过5像素视为点击
                    if (downX - screenX < 5 && downY - screenY < 5 && downX - screenX > -5 && downY - screenY > -5) {
                        // Reached when the press point and the last move position differ by under
                        // 5 px on each axis: press at 100,200 and last move at 103,198 differ by 3
                        // and 2, so this is a click.
                        log("onTouch", "点击");
                        mFloatView.onClick();
                    } else {
                        log("onTouch", "自动贴边");
                        //自动贴边，靠向左边
                        isRunAnimLeft = true;
                        // Subtracting the current x sets it to 0, the left edge, and the y delta
                        // adds any motion since the last move. Example: x 340 becomes 0.
                        updateViewLayout(-mLayoutParams.x,event.getRawY() - screenY);
                        startAnim();
                    }
                    break;
            }
            // Consuming every event means the view's own click handling never runs; clicks reach
            // FloatView.onClick only through the test above.
            return true;
        }

    }

}
