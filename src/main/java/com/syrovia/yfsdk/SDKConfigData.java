/*
 * Wraps a string map of SDK settings, reading and writing straight through to the map passed in.
 */
package com.syrovia.yfsdk;

import java.util.Map;

/**
 * SDK参数：jhsdk_config_yf.properties、channel_config_yf.properties 与 manifest 中的值
 */
public class SDKConfigData {

    private Map<String, String> configs;

    public SDKConfigData(Map<String, String> configs) {
        this.configs = configs;
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    public boolean getBoolean(String key) {
        // Only "true" in any letter case gives true; an absent key or a value like "yes" gives
        // false.
        return Boolean.parseBoolean(configs.get(key));
    }
}
