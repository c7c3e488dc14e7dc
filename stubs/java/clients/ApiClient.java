// Stands in for GoogleApi (Play services common): runs an ApiCall and returns its task.
package clients;

import calls.ApiCall;

public abstract class ApiClient {
    /** doRead (kind 0) / doWrite (kind 1): both run the call at once on this device. */
    public a6.z_2 execute(int kind, ApiCall call) {
        a6.z_2 task = new a6.z_2();
        call.call.accept((q5.f_2) this, task);
        return task;
    }
}
