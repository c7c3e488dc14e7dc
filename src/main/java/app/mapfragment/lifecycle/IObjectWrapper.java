/*
 * Binder interface under the IObjectWrapper descriptor. Its stub's asInterface returns the local
 * object when the binder belongs to this process and otherwise wraps the binder in an
 * ObjectWrapperProxy.
 */
package app.mapfragment.lifecycle;

import android.os.IBinder;
import android.os.IInterface;

import remote.RemoteStub;

public interface IObjectWrapper extends IInterface {
    abstract class ObjectWrapperStub extends RemoteStub implements IObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy.
            if (binder == null) {
                return null;
            } else {
                IInterface realInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                return realInterface instanceof IObjectWrapper ? (IObjectWrapper) realInterface : new ObjectWrapperProxy(binder);
            }
        }
    }
}
