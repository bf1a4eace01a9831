/*
 * Read-only view of one request parameter's name and value.
 */
package app.vsg3.com.vsgsdk.http;

/**
 * 请求参数(名称与值)
 */
public interface VsgNameValuePair {
    String getName();

    String getValue();
}
