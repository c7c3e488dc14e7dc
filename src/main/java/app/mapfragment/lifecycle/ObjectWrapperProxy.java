/*
 * Proxy that carries IObjectWrapper calls over a binder under the stub's descriptor.
 */
package app.mapfragment.lifecycle;

import android.os.IBinder;

import remote.RemoteProxy;

public final class ObjectWrapperProxy extends RemoteProxy implements IObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
