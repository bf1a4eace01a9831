package com.dc.sdk.utils.channel;

/**
 * The channel written into the APK by the channel-packing tool.
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
