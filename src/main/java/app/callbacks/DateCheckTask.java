/*
 * Compares deviceDate with serverDate and calls callback.onDateChecked once per run with the
 * result. On a mismatch it also shows a long Toast through context.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.zensanix.AppUtils;

import java.util.Date;

/**
 * Compares the device and server clocks and reports through callback.
 */
public final class DateCheckTask implements Runnable{
    public final Context context;

    public final Date deviceDate;
    public final Date serverDate;
    public final AppUtils.MockDateListener callback;

    public DateCheckTask(final Context context,
                         final AppUtils.MockDateListener callback,
                         final Date deviceDate,
                         final Date serverDate) {
        this.context = context;
        this.deviceDate = deviceDate;
        this.serverDate = serverDate;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (serverDate != null) {
            // Because of abs, a device clock ahead of or behind the server is treated alike.
            // Example: 4 minutes apart gives 240000, which passes; 6 minutes apart gives 360000,
            // which fails and shows the Toast.
            final long diff = Math.abs(serverDate.getTime() - deviceDate.getTime());

            if (diff <= 300000) { // 5 minutes tolerance
                callback.onDateChecked(true);
            } else {
                callback.onDateChecked(false);
                Toast.makeText(context, "La fecha del dispositivo y la fecha del servidor tienen diferencias.", Toast.LENGTH_LONG).show();
            }
        } else {
            // Without a server date the device date is accepted
            callback.onDateChecked(true);
        }
    }
}
