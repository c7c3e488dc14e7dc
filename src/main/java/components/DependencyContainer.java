package components;

/**
 * Hands out the instances a component's factory depends on, by type.
 */
public interface DependencyContainer {
    <T> T get(Class<T> type);
}
