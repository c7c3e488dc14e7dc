package app.callbacks;

import android.content.Context;

import java.util.Date;
import java.util.function.Consumer;

public final class DateConsumer
    implements Consumer {

    public final Context context;
    public final Date date;
    public final com.zensanix.AppUtils.MockDateListener listener;

    @Override
    public final void accept(final Object value) {
        final var serverDate = (Date) value;
        // Filtering is posted to AppUtils.mainHandler rather than run inside accept(). It receives
        // both the stored date and the one passed in.
        com.zensanix.AppUtils.mainHandler.post(new DateCheckTask(context, listener,
                date, serverDate));
    }

    public DateConsumer(final androidx.fragment.app.FragmentActivity context, final Date date, final com.zensanix.AppUtils.MockDateListener listener) {
        this.context = context;
        this.date = date;
        this.listener = listener;
    }
}
