/*
 * Write-only holder: it has setters but no getters. AnalyticsManager.reportDevice has
 * DataReporter.buildDevice fill it from the context and the SDK's sdk, app, channel and
 * sub-channel ids. It posts it to DC_DEVICE_URL on a worker thread, and only when buildDevice
 * returns non-null.
 */
package com.dc.sdk.analytics;

/**
 * Device info DataReporter posts to the DC server; every field goes into the JSON.
 */
public class DCDevice {
    /**
     * Every numeric field is a boxed Integer, so any field never set stays null rather than
     * defaulting to 0.
     */
    private Integer sdkId;
    private Integer appId;
    private Integer channelId;
    private Integer subChannelId;
    private String deviceId;
    private String deviceMac;
    private String deviceModel;
    private Integer deviceOs;
    private String deviceFactory;
    private String osVersion;
    private String deviceDpi;
    private Integer versionNo;
    private Integer dcChannelId;
    private Integer dcProductId;

    public void setSdkId(Integer sdkId) { this.sdkId = sdkId; }
    public void setAppId(Integer appId) { this.appId = appId; }
    public void setChannelId(Integer channelId) { this.channelId = channelId; }
    public void setSubChannelId(Integer subChannelId) { this.subChannelId = subChannelId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceOs(Integer deviceOs) { this.deviceOs = deviceOs; }
    public void setDeviceFactory(String deviceFactory) { this.deviceFactory = deviceFactory; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setDeviceDpi(String deviceDpi) { this.deviceDpi = deviceDpi; }
    public void setVersionNo(Integer versionNo) { this.versionNo = versionNo; }
    public void setDcChannelId(Integer dcChannelId) { this.dcChannelId = dcChannelId; }
    public void setDcProductId(Integer dcProductId) { this.dcProductId = dcProductId; }
}
