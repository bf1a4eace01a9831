/*
 * Reads the distribution channel from the installed APK. getSourceDir finds the APK path in
 * ApplicationInfo, ChannelParser reads a ChannelInfo from that file, and getChannel returns its
 * channel or the given default.
 */
package com.dc.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.dc.sdk.utils.channel.ChannelInfo;
import com.dc.sdk.utils.channel.ChannelParser;

import java.io.File;

/**
 * @Description 渠道信息相关工具类
 */
public class ChannelUtils {
    
    public static String getChannel(Context context) {
        return getChannel(context, null);
    }
    
    public static String getChannel(Context context, String defaultChannel) {
        ChannelInfo channelInfo = getChannelInfo(context);
        // A missing APK path or a null ChannelInfo yields the default, which is null for the
        // one-argument form.
        if (channelInfo == null) {
            return defaultChannel;
        }
        return channelInfo.getChannel(); //返回渠道号
    }
    
    public static ChannelInfo getChannelInfo(Context context) {
        String sourceDir = getSourceDir(context);
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        return ChannelParser.readChannelInfo(new File(sourceDir));
    }
    
    private static String getSourceDir(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationInfo(); //当前应用的信息
            if (null == ai) {
                return null;
            }
            return ai.sourceDir; //APK文件路径
        } catch (Throwable e) {
            return null;
        }
    }
    
}
