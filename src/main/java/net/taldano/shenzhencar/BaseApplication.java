/*
 * Holds process-wide statics: the application context, set in onCreate for static helpers such as
 * CommonUtils, and a config slot that stays null until something fills it.
 */
package net.taldano.shenzhencar;

import android.app.Application;
import android.content.Context;

import net.taldano.shenzhencar.model.ConfigResp;

public class BaseApplication extends Application {
    public static ConfigResp.Config config;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
