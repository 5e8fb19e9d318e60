// Stand-in for Apache Cordova (org.apache.cordova.CordovaInterface): what the hosting activity offers the plugins.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    Activity getActivity();

    /** Starts an activity whose result goes to the plugin's onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    /** A message from a plugin to the host; the host decides what to do with it. */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
