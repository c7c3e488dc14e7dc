/*
 * Builds one component instance, asking the container for each dependency by type.
 */
package components;

/**
 * Builds a component's instance from its dependencies.
 */
public interface InstanceFactory {
    Object create(DependencyContainer container);
}
