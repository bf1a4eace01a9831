/*
 * Plain data holder that pairs a URL with an HTML string; it has no behavior.
 */
package app.vsg3.com.vsgsdk.service.model;

public class NoticeItem {
    public String url;
    public String html;

}
