/*
 * Keeps a repeating wake-up alarm that broadcasts "push_alarm_action" to CalraNexPushReceiver
 * every 15 minutes. That receiver starts this service again, which re-arms the alarm, forming a
 * loop. Android runs onCreate before onStartCommand, so alarmManager is set before scheduleAlarm
 * uses it.
 */
package calranex.business.push.service;

import calranex.business.push.receiver.CalraNexPushReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.PreferenceStore;

public class TimingPushService extends Service {
    private static String TAG;
    /**
     * Null until onCreate assigns it, and scheduleAlarm dereferences it.
     */
    private AlarmManager alarmManager;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/push/service/TimingPushService", "<clinit>",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            TAG = "TimingPushService";
        }
    }

    @Override
    public void onCreate() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/push/service/TimingPushService", "onCreate",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onCreate();
        alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MagiRain.interceptMethod(this, new Object[]{intent, flags, startId},
                "calranex/business/push/service/TimingPushService", "onStartCommand", "I", "Landroid/content/Intent;II")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        boolean isCheckIsNeeOpen = PreferenceStore.getInstance().getBoolean("local_push_check_is_need_open",false);
        // Scheduling happens before the flag check, so the alarm keeps firing even when the
        // service stops itself. With the flag false (its default) the service stops and is not
        // recreated. With the flag true, START_STICKY lets the system restart it if killed.
        scheduleAlarm();
        if(!isCheckIsNeeOpen){
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/push/service/TimingPushService",
                "onBind", "Landroid/os/IBinder;", "Landroid/content/Intent;")) {
            return (IBinder) MagiRain.doReturnElseIfBody();
        }
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/push/service/TimingPushService", "onDestroy",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDestroy();
    }

    private void scheduleAlarm() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/push/service/TimingPushService", "alarm",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        Intent intent = new Intent(this, CalraNexPushReceiver.class);
        intent.setPackage(this.getPackageName());
        intent.setAction("push_alarm_action");
        // Request code 10001 with a matching intent yields the same PendingIntent each start, so
        // the cancel below clears the previous alarm and only one schedule exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(pendingIntent != null){
            alarmManager.cancel(pendingIntent);
            long firstTime = SystemClock.elapsedRealtime();
            // 15 minutes
            long delay = 900000L;
            long interval = 900000L;
            // Times count from boot, including sleep, and the alarm wakes the device. If
            // elapsedRealtime is 3,600,000 ms, the first broadcast comes at 4,500,000 ms and then
            // every 900,000 ms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime + delay, interval, pendingIntent);
        }
    }
}
