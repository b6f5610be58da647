/*
 * Contract for models that build, name and parse their own JSON.
 */
package com.syrovia.sdk.channel_yyb.model;

import org.json.JSONObject;

public interface JsonParseInterface {

    public JSONObject buildJson();

    public String getShotName();

    public void parseJson(JSONObject json);
}
