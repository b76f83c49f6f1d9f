/*
 * Static helpers that read BaseApplication.context, so they need the Application's onCreate to
 * have run first. They give the version name through AMap's GlMapUtil and the channel through
 * Umeng's AnalyticsConfig. They also encode a bitmap to PNG bytes and build a time-stamped
 * transaction id.
 */
package net.taldano.shenzhencar.utils;

import android.graphics.Bitmap;

import com.autonavi.amap.mapcore.tools.GlMapUtil;
import com.umeng.analytics.AnalyticsConfig;

import net.taldano.shenzhencar.BaseApplication;

import java.io.ByteArrayOutputStream;

public class CommonUtils {
    public static String getVersion() {
        return GlMapUtil.getAppVersionName(BaseApplication.context);
    }

    public static String getChannelName() {
        return AnalyticsConfig.getChannel(BaseApplication.context);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling after compress is safe for the result, because the bytes are already in
            // the stream; the caller must not use bmp afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String buildTransaction(String type) {
        // For example, type "webpage" at 1234 ms gives "webpage1234"; two calls in the same
        // millisecond return the same id.
        return type + System.currentTimeMillis();
    }
}
