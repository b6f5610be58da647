/*
 * Reads configuration files from the app's assets and turns them into maps and plugin lists.
 * getAssetConfigs reads a whole asset as text, getComponents parses that text as XML into a
 * type-to-class-name map, and getPluginsComps parses a JSON array of plugin entries and attaches
 * to each the map built from the file it names. runOnMainThread posts work to the UI thread.
 */
package com.syrovia.yfsdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.syrovia.yfsdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SDKTools {
	
	/**
	 * Created on first use by runOnMainThread and reused after that; bound to the main looper, so
	 * posted runnables run on the UI thread.
	 */
	private static Handler mainThreadHandler;
	/**
	 * 获取asset中存放的某个配置文件的内容，使用Properties加载
	 */
	public static Map<String, String> getAssetPropConfig(Context ctx, String fileName) {
		// Stays null if the asset cannot be opened or read, so callers get null rather than an
		// empty map.
		Map<String,String> valueMap = null;
		AssetManager mngr = ctx.getAssets();
		try {
			InputStream input = mngr.open(fileName);
			BufferedReader mReader = new BufferedReader(new InputStreamReader(input, "utf-8"));
			Properties properties = new Properties();
			properties.load(mReader);
			input.close();
			// Keys and values that Properties loads from text are Strings, so the raw cast yields
			// a String-to-String copy.
			valueMap = new HashMap<String, String>((Map)properties);

		} catch (IOException e) {
			e.printStackTrace();
		}
         
		return valueMap;
	}
	/**
	 * 获取文件内容String
	 */
	public static String getAssetConfigs(Context ctx, String fileName) {
		String configStr = null;
		AssetManager mngr = ctx.getAssets();
		try {
			InputStream input = mngr.open(fileName);
			// available() is taken as the whole file size and read() is repeated until the buffer
			// is full. Returns null on IOException. Bytes are decoded with the platform default
			// charset.
			int size = input.available();
			byte[] buffer = new byte[size];
			int read = 0;
			int len;
			while (read < size && (len = input.read(buffer, read, size - read)) > 0) {
				read += len;
			}
			input.close();
			
			configStr = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
         
		return configStr;
	}
	/**
	 * 获取配置文件中所有插件组件信息
	 */
	public static List<PluginInfo> getPluginsComps(Context ctx, String parFileName)
	{
		// Never null: a missing asset gives an empty list and bad JSON gives a partial one.
		List<PluginInfo> plugins = new ArrayList<PluginInfo>();
		//读取插件列表配置
		String pluginStr = getAssetConfigs(ctx, parFileName);
		
		if(pluginStr != null)
		{//有配置文件
			try {
				JSONArray jsonArray = new JSONArray(pluginStr);
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					PluginInfo pInfo = new PluginInfo();
					// Missing keys fall back to an empty string, priority 0 and isValid false, so
					// an entry without isValid is dropped below.
					String fileName = jsonObj.optString("fileName");
					int priority = jsonObj.optInt("priority");
					boolean isValid = jsonObj.optBoolean("isValid");
					pInfo.setFileName(fileName);
					pInfo.setPriority(priority);
					pInfo.setValid(isValid);
					pInfo.setStatName(jsonObj.optString("statName"));
					// Runs for every entry, invalid ones included.
					Map<Integer, String> supportedComp = getComponents(ctx, fileName);
					pInfo.setSupportedComp(supportedComp);
					
					if(isValid)
					{//只有是有效的才加入运行
						plugins.add(pInfo);
					}
				}
				
				
			} catch (JSONException e) {
				// A parse error ends the loop, and valid entries added before it are still
				// returned.
				e.printStackTrace();
			} 
		}
		return plugins;
	}
	/**
	 * 获取插件配置，内容是以xml形式存在的
	 */
	public static Map<Integer, String> getComponents(Context ctx, String filename) {
		
		// Null means the asset was missing; an empty map means it had no plugin tags.
		Map<Integer, String> supportedComponents = null;
		
		String configStr = getAssetConfigs(ctx, filename);
		
		if (configStr == null) {
			Logger.msg("插件配置为:null");
		}else{
			supportedComponents = new HashMap<Integer,String>();
			Logger.msg("插件配置为:" + configStr);
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			try {
				parser.setInput(new StringReader(configStr)); //设置输入
				
				int eventType = parser.getEventType();
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if ("plugin".equals(tag)) {
							// Attributes are read by position, not by name: for a plugin tag whose
							// first attribute is a.B and second is 3, the map gets 3 to a.B. A
							// repeated type keeps the last name, and a non-numeric second
							// attribute throws NumberFormatException out of this method.
							String name = parser.getAttributeValue(0);
							int type = Integer.parseInt(parser.getAttributeValue(1));
							supportedComponents.put(type, name);
							Logger.msg("当前支持的插件类型: " + type + "; name:" + name);
						}
						break;
					}	
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				// After a parse error the map still holds the entries read before it and is
				// returned.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return supportedComponents;
	}
	
	/**
	 * 在主线程中运行runnable
	 */
	static void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler == null) {
			mainThreadHandler = new Handler(Looper.getMainLooper());
		}
		mainThreadHandler.post(runnable);
	}
}
