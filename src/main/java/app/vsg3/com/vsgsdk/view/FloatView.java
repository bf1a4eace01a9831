/*
 * Floating button view: a frame holding one image that fades to half opacity, optionally combined
 * with a passed-in movement, and stays that way until stopped. startAnim builds the animation set
 * and starts it unless one is already marked running. stopAnim cancels it and restores the image,
 * and onClick stops it before calling clickBar on VsgSDK.getInstance(). The static hasStart
 * records that an instance has started an animation.
 */
package app.vsg3.com.vsgsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.util.ResourceHelper;

public class FloatView extends FrameLayout{
    private ImageView floatImg;
    private AnimationSet floatAnimation;
    public static boolean hasStart = false;
    /**
     * Guards startAnim against restarting a running animation; only stopAnim clears it.
     */
    private boolean isRunAnim = false;

    public FloatView(@NonNull Context context) {
        this(context, null);
    }

    public FloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        floatImg = new ImageView(context);
        floatImg.setScaleType(ImageView.ScaleType.FIT_XY);
        floatImg.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "mgyu666_sdk_on"));
        addView(floatImg, params);
        isRunAnim= false;
    }

    private void initAnimation(Animation animation) {
        log("initAnimation", "Animation:"+animation);
        try {
            // A new set is built on every call and replaces the previous one; true makes the
            // children share the set's interpolator.
            floatAnimation = new AnimationSet(true);
            //透明度变化
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
            floatAnimation.addAnimation(alphaAnimation);
            if (animation != null){
                floatAnimation.addAnimation(animation);
            }
            // The 200 ms duration set on the set applies to each child, so the fade and any
            // translation run together.
            floatAnimation.setDuration(200);
            //动画结束后保持最终状态
            floatAnimation.setFillAfter(true);
            floatAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    log("onAnimationStart", "Animation:"+animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    log("onAnimationEnd", "Animation:"+animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    log("onAnimationRepeat", "Animation:"+animation);
                }
            });
        }catch (Exception e){
            error(e, "initAnimation");
        }
    }

    public void error(Throwable e, String msg) {
        // The exception text becomes the log tag and msg the message.
        Log.e(e.toString(), msg);
    }

    public void log(String tag, Object msg) {
        Log.d(tag, msg.toString());
    }

    public void onClick() {
        log("onClick", "");
        try {
            stopAnim();
            // The animation is stopped first so the button is fully visible when the SDK handles
            // the tap.
            VsgSDK.getInstance().clickBar();
        } catch (Exception e) {
            error(e, "onClick");
        }
    }

    public void startAnim(Animation animation) {
        log("startAnim", "Animation : "+animation);
        try {
            initAnimation(animation);

            if (isRunAnim){
                log("startAnim", "Animation is Running");
                return;
            }
            floatImg.startAnimation(floatAnimation);

            isRunAnim = true;
            if (!hasStart){
                hasStart = true;
            }

        }catch (Exception e){
            error(e, "startAnim");
        }
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        log("stopAnim", "");
        try {
            if (floatAnimation != null) {
                floatAnimation.cancel();
            }
            if (floatImg != null) {
                // Cancelling leaves the fill-after state; clearAnimation detaches the set so the
                // image redraws at full opacity and its original position.
                floatImg.clearAnimation();
            }
            isRunAnim = false;
        }catch (Exception e){
            error(e,"stopAnim");
        }
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

}
