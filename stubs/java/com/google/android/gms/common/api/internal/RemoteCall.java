// Stands in for RemoteCall (Play services common): one call of an API client, completing its task.
package com.google.android.gms.common.api.internal;

public interface RemoteCall {
    void accept(q5.f_2 client, a6.z_2 task);
}
