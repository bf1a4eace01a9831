/*
 * Plain data holder for a URL, two long time values and a min/max level range; it has no logic.
 */
package app.vsg3.com.vsgsdk.service.model;

public class NoticeConfigItem {
    public String url;
    public long retryTime;
    public long preOpTime;
    public int minLevel;
    public int maxLevel;
}
