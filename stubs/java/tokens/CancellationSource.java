// Stands in for CancellationTokenSource (Play services tasks): its token is a task that completes on cancellation.
package tokens;

public final class CancellationSource {
    public final a6.z_2 token = new a6.z_2();
}
