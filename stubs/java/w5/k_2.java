// Stands in for RuntimeRemoteException (Play services maps): a RemoteException rethrown unchecked.
package w5;

import android.os.RemoteException;

public final class k_2 extends RuntimeException {
    public k_2(RemoteException e) {
        super(e);
    }
}
