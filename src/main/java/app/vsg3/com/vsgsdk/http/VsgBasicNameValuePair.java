/*
 * Immutable request parameter implementing VsgNameValuePair. toString joins the two parts as
 * name=value with no URL encoding, so a null part prints as "null".
 */
package app.vsg3.com.vsgsdk.http;

public class VsgBasicNameValuePair implements VsgNameValuePair {
    private final String name;
    private final String value;

    public VsgBasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
