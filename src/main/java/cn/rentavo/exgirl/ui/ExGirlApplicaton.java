/*
 * Sets the service base URL, creates the app-wide singletons on start-up, and stores the package's
 * version and app name in AppData so later screens can read them from there.
 */
package cn.rentavo.exgirl.ui;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.util.DeviceInfo;
import cn.rentavo.exgirl.util.PlatformRegistry;
import cn.rentavo.exgirl.util.ScreenRegistry;

import com.umeng.common.util.ImageLists;

import rentavo.image.sdk.http.Config;

public class ExGirlApplicaton extends Application {
    private AppData settings;
    private PackageInfo packageInfo;
    private String versionName;
    private int versionCode;
    private String appName;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other start-up step, so every later request uses this base URL.
        Config.setBaseUrl("http://api.images.example/image-integration-webapp/rest");
        appContext = getApplicationContext();
        settings = AppData.getInstance(appContext);
        // These calls only create the shared singletons early; their return values are not kept.
        ScreenRegistry.getInstance();
        ImageLists.getInstance();
        PlatformRegistry.getInstance();
        ImageDatabase.getInstance(appContext);
        DeviceInfo.getInstance(appContext);
        com.tencent.mm.sdk.channel.b.getInstance();
        Analytics.startTracker(appContext);
        appName = getString(R.string.app_name);

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            // A null package info falls back to an empty version name and version code 1.
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            } else {
                versionName = "";
                versionCode = 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        settings.setVersionCode(versionCode);
        settings.setVersionName(versionName);
        settings.setAppName(appName);
    }

}
