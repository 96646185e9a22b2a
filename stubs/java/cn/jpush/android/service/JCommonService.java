// Stand-in for JPush's JCommonService (cn.jpush.android.service): the service a push SDK runs
// in. There is no push service here: it does nothing and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
