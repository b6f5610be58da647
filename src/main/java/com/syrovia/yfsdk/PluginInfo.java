/*
 * Describes one stat plugin: its config file name, display name, priority, validity flag and a map
 * from component type to class name. ComponentFactory reads the map and the display name when it
 * builds stat components.
 */
package com.syrovia.yfsdk;

import java.util.Map;

public class PluginInfo {

    private String fileName = "plugin_config.xml";
    private String statName = "可游";
    private int priority = 0;
    private boolean isValid = true;
    /**
     * Null until set; ComponentFactory treats a null map as supporting no type.
     */
    private Map<Integer,String> supportedComp;

    public Map<Integer, String> getSupportedComp() {
        return supportedComp;
    }

    public void setSupportedComp(Map<Integer, String> supportedComp) {
        this.supportedComp = supportedComp;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public PluginInfo(){
        super();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStatName() {
        return statName;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Leaves out supportedComp.
        return "(PluginInfo)" + "fileName:" + fileName + "\nstatName:" + statName + "\npriority:" + priority + "\nisValid:" + isValid;
    }
}
