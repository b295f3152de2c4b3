/*
 * Stand-in for the LitePal library, which no registry here serves: the application class that the
 * manifest names, so that LitePal knows the app's context.
 */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
