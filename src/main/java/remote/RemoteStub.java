/*
 * Server side of a Binder interface: onTransact checks the caller's interface token on user-range
 * codes and hands them to handleRequest, which subclasses override.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    /**
     * Same value as IBinder.LAST_CALL_TRANSACTION.
     */
    private static final int MAX_USER_FUNCTION_CODE = 0xFFFFFF;

    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int function, Parcel request, Parcel response, int flags) throws RemoteException {
        // Codes above the user range are system transactions handled by Binder itself.
        if (function > MAX_USER_FUNCTION_CODE) {
            if (super.onTransact(function, request, response, flags))
                return true;
        } else request.enforceInterface(getInterfaceDescriptor());

        // System codes Binder did not handle also reach here; the default returns false for every
        // code.
        return handleRequest(function, request, response);
    }

    public boolean handleRequest(int function, Parcel request, Parcel response) {
        return false;
    }
}
