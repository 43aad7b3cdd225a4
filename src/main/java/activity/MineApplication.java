/*
 * Application subclass that keeps a reference to itself as its context.
 */
package activity;

import android.app.Application;
import android.content.Context;

public class MineApplication extends Application {
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

}
