/*
 * Builds components by reflection from configuration read once through a lazily created singleton.
 * init stores the Activity and loads a type-to-class-name map from plugin_config.xml, plus a list
 * of stat plugins from stat_plugins_config_yf.json. initMainComp creates at most one object for a
 * type from the main map. initStatComps creates one object for each stat plugin whose own map
 * lists the type. Every object is made through a constructor taking an Activity, and the Activity
 * passed is the one given to init. getSDKConfigData merges two asset property files into an
 * SDKConfigData.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ComponentFactory {

    private static ComponentFactory instance;

    /**
     * Set by init; used both to read the assets and as the constructor argument for every created
     * component.
     */
    private Activity context;
    private Map<Integer, String> mainChannelComp;
    private List<PluginInfo> statPlugins;
    private Map<Integer, String> supportedComponents = new HashMap<Integer, String>();

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * Must run before initMainComp or initStatComps; otherwise statPlugins is null and
     * initStatComps throws.
     */
    void init(Activity activity) {
        context = activity;
        loadComponentInfo();
    }

    // 判断是否支持的插件
    private boolean isSupportComponent(int type) {
        return supportedComponents == null ? false : supportedComponents.containsKey(type);
    }

    /**
     * Returns null when the map is null or has no entry for the type.
     */
    private String getCompName(Map<Integer, String> comp, int type) {
        return comp == null || !comp.containsKey(type) ? null : comp.get(type);
    }

    private boolean isSupportComp(Map<Integer, String> comp, int type) {
        return comp == null ? false : comp.containsKey(type);

    }

    public SDKConfigData getSDKConfigData() {
        Map<String, String> jhInfo = SDKTools.getAssetPropConfig(context, "jhsdk_config_yf.properties");
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, "channel_config_yf.properties");
        // putAll runs after both files are read, so a key found in both files takes its value from
        // jhsdk_config_yf.properties.
        configs.putAll(jhInfo);
        return new SDKConfigData(configs);
    }

    /**
     * 获取渠道初始化插件
     *
     * @param type
     * @return
     */
    public Object initMainComp(int type) {
        Object object = null;
        Class<?> localClass;
        try {
            // An unsupported type is logged and returns null before Class.forName, so forName is
            // never handed a missing name.
            if (!isSupportComp(mainChannelComp, type)) {
                Log.e("YFSDK", "配置中不支持此插件:" + type);
                return object;
            }
            String classNameString = getCompName(mainChannelComp, type);
            localClass = Class.forName(classNameString);
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
            return object;
        }
        try {
            // Any failure to find or run a one-Activity constructor is printed and leaves the
            // result null, so callers must null-check.
            object = localClass.getDeclaredConstructor(Activity.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取渠道组件插件
     *
     * @param type
     * @return
     */
    public List<Object> initStatComps(int type) {
        // Each stat plugin is tried on its own; one failure skips only that plugin, so the list
        // may be shorter than statPlugins or empty.
        Class<?> localClass = null;
        List<Object> statComps = new ArrayList<Object>();
        for (int i = 0; i < statPlugins.size(); i++) {
            Map<Integer, String> childComp = statPlugins.get(i).getSupportedComp();
            try {
                // Logs the plugin's stat name with the type and moves on to the next plugin.
                if (!isSupportComp(childComp, type)) {
                    Log.e("YFSDK", statPlugins.get(i).getStatName() + "配置中不支持此插件类型:" + type);
                    continue;
                }
                String classNameString = getCompName(childComp, type);
                // localClass is reused across iterations but is assigned again before each
                // construction, so a skipped plugin never reuses the previous class.
                localClass = Class.forName(classNameString);
            } catch (final ClassNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            try {
                Object object = localClass.getDeclaredConstructor(Activity.class).newInstance(context);
                statComps.add(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statComps;
    }

    /**
     * Replaces both configurations, so calling init again reloads them from the assets.
     */
    private void loadComponentInfo() {
        // 加载主插件
        mainChannelComp = SDKTools.getComponents(context, "plugin_config.xml");
        statPlugins = SDKTools.getPluginsComps(context, "stat_plugins_config_yf.json");
    }
}
