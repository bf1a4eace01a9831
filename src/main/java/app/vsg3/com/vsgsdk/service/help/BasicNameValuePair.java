/*
 * Convenience subclass that passes a key and a value straight to the NameValuePair constructor.
 */
package app.vsg3.com.vsgsdk.service.help;

public class BasicNameValuePair extends NameValuePair {
    public BasicNameValuePair(String key, String value) {
        super(key, value);
    }
}
