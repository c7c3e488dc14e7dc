// Stands in for the getCurrentLocation call (Play services location).
package runners;

import com.google.android.gms.common.api.internal.RemoteCall;

import locationapi.SingleLocationRequest;
import tokens.CancellationSource;

public final class CurrentLocationRunner implements RemoteCall {
    public final SingleLocationRequest request;

    /** The token is never cancelled in this app. */
    public CurrentLocationRunner(SingleLocationRequest request, CancellationSource cancellation) {
        this.request = request;
    }

    @Override
    public void accept(q5.f_2 client, a6.z_2 task) {
        client.currentLocation(request, task);
    }
}
