package pw.bribenix.stalker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver wykrywający zdarzenie zakończenia startu systemu
 * i autmatycznie uruchamiający ekran powitalny aplikacji.
 *
 */
public final class StartStalkerAppAtBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference is copied into AppSettings on every broadcast, so the receiver works even
        // when no activity has run.
        AppSettings.setAutoStart(StalkerSettings.INSTANCE.getBoolPref(context, StalkerSettings.INSTANCE.getAutoLoadKey()));
        if (!AppSettings.isAutoStart()) {
            return;
        }

        // Only the boot broadcast starts the app; other actions are ignored even with autostart
        // on.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent splashIntent = new Intent(context, SplashActivity.class);
            // Needed to start an activity from a receiver context that has no task.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(splashIntent);
        }
    }
}
