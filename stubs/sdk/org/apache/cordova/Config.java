// Stand-in for Apache Cordova (org.apache.cordova.Config): reads res/xml/config.xml, the start page
// (<content src="..."/>) and the plugin registry (<feature name="Service"><param name="android-package"
// value="class"/></feature>), feature name -> plugin class.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class Config {
    private static final String TAG = "Config";
    private static final String ASSET_WWW = "file:///android_asset/www/";

    private static String sStartUrl = ASSET_WWW + "index.html";
    private static Map<String, String> sPlugins;

    /**
     * Reads only the start page and the plugin classes; Cordova's Config.init also loads the
     * preferences of config.xml and lays the activity's intent extras over them.
     */
    public static void init(Activity activity) {
        load(activity);
    }

    /** Where the page starts when the host names none. */
    public static String getStartUrl() {
        return sStartUrl;
    }

    /** The plugin class registered under a feature name, or null. */
    static synchronized String getPluginClass(Context context, String service) {
        if (sPlugins == null) {
            load(context);
        }
        return sPlugins.get(service);
    }

    private static synchronized void load(Context context) {
        Map<String, String> plugins = new HashMap<String, String>();
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            LOG.e(TAG, "res/xml/config.xml is missing");
            sPlugins = plugins;
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if ("content".equals(tag)) {
                    String src = xml.getAttributeValue(null, "src");
                    if (src != null) {
                        sStartUrl = src.contains("://") ? src : ASSET_WWW + src;
                    }
                } else if ("feature".equals(tag)) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(tag) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    // Only an android-package param names the class here; Cordova's parser also
                    // takes the older package param.
                    plugins.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            LOG.e(TAG, "Cannot read config.xml", e);
        } finally {
            xml.close();
        }
        sPlugins = plugins;
    }
}
