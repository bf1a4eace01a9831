package com.dc.sdk;

import java.util.Properties;

/**
 * The SDK's shipped config (assets/dcsdk_config.properties) as key/value pairs.
 */
public class SDKParams {
    private final Properties props;

    public SDKParams(Properties props) {
        this.props = props;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return props.getProperty(key);
    }
}
