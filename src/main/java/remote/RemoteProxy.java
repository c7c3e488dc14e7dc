/*
 * Client side of a Binder interface: newRequest writes the interface token the remote stub checks,
 * and transact sends the request and returns the reply.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Always recycles request, so callers must not reuse it; the returned reply is theirs to
     * recycle.
     */
    public final Parcel transact(Parcel request, int function) throws RemoteException {
        Parcel response = Parcel.obtain();

        try {
            binder.transact(function, request, response, 0);
            // Rethrows any exception the remote side wrote into the reply.
            response.readException();
        } catch (RuntimeException exception) {
            response.recycle();
            throw exception;
        } finally {
            request.recycle();
        }
        return response;
    }

    public final Parcel newRequest() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }
}
