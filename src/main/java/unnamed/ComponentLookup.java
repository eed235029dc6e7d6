/*
 * Looks up a component by class, returning a ComponentHandle typed to that class.
 */
package unnamed;

public interface ComponentLookup {
	<T> ComponentHandle<T> getComponent(Class<T> klass);
}
