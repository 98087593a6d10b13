/*
 * Hosts the Getui SDK inside an Android Service by handing each lifecycle callback to
 * GTServiceManager's singleton after the base Service behaviour. Each callback first consults
 * MagiRain.interceptMethod and uses MagiRain's result instead when that returns true.
 */
package service.push.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.magirain.method.MagiRain;
import com.igexin.sdk.GTServiceManager;

public class GetuiPushManagerService extends Service {

    public GetuiPushManagerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "service/push/push/getui/GetuiPushManagerService", "onBind",
                "Landroid/os/IBinder;", "Landroid/content/Intent;")) {
            return (IBinder) MagiRain.doReturnElseIfBody();
        }
        // Binding is delegated entirely, so clients receive whatever binder GTServiceManager
        // returns.
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onCreate() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/push/push/getui/GetuiPushManagerService", "onCreate", "V", "")) {
            MagiRain.doElseIfBody();
        }
        else {
            super.onCreate();
            // The base Service runs its setup first, then the SDK is given this service to attach
            // to.
            GTServiceManager.getInstance().onCreate(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MagiRain.interceptMethod(this, new Object[]{intent, flags, startId},
                "service/push/push/getui/GetuiPushManagerService", "onStartCommand", "I",
                "Landroid/content/Intent;II")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // The base return value is discarded; the restart mode the system sees is the one
        // GTServiceManager returns.
        super.onStartCommand(intent, flags, startId);
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/push/push/getui/GetuiPushManagerService", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        }
        else {
            super.onDestroy();
            // The base class is torn down first, then the SDK is told the service is ending.
            GTServiceManager.getInstance().onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "service/push/push/getui/GetuiPushManagerService", "onLowMemory", "V", "")) {
            MagiRain.doElseIfBody();
        }
        else {
            super.onLowMemory();
            GTServiceManager.getInstance().onLowMemory();
        }
    }
}
