package app.callbacks;

import android.content.Context;

import java.util.Date;
import java.util.function.Consumer;

public final class DateConsumer
    implements Consumer {

    public final Context context;
    public final Date date;
    public final com.zensanix.Utils.FilterListener listener;

    @Override
    public final void accept(final Object value) {
        final var fechaFiltrar = (Date) value;
        // Filtering is posted to Utils.mainHandler rather than run inside accept(). It receives
        // both the stored date and the one passed in.
        com.zensanix.Utils.mainHandler.post(new DateFilterTask(context, listener,
                date, fechaFiltrar));
    }

    public DateConsumer(final androidx.fragment.app.u_2 context, final Date date, final FragmentObserver listener) {
        this.context = context;
        this.date = date;
        this.listener = listener;
    }
}
