/*
 * Factory that builds a HeartBeatController from the Context held in the dependency container;
 * INSTANCE keeps no state, so one factory can serve every request.
 */
package heartbeat;

import android.content.Context;

import components.DependencyContainer;
import components.InstanceFactory;

public final class HeartBeatComponent implements InstanceFactory {

    public static final HeartBeatComponent INSTANCE = new HeartBeatComponent();

    @Override
    public Object create(DependencyContainer container) {
        return new HeartBeatController(
                container.get(Context.class));
    }
}
