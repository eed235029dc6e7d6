// Stand-in for Firebase's Component (its obfuscated accessors as zzf reads them). Only
// Component.of makes one: a lazy component with no dependencies that hands out the given instance.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Component<T> {
    private final Set<Class<? super T>> interfaces;
    private final ComponentFactory<T> factory;

    private Component(Set<Class<? super T>> interfaces, ComponentFactory<T> factory) {
        this.interfaces = interfaces;
        this.factory = factory;
    }

    @SafeVarargs
    public static <T> Component<T> of(T instance, Class<? super T>... interfaces) {
        Set<Class<? super T>> provided = new HashSet<>(Arrays.asList(interfaces));
        return new Component<T>(Collections.unmodifiableSet(provided), container -> instance);
    }

    /** The interfaces this component provides. */
    public final Set<Class<? super T>> zza() {
        return interfaces;
    }

    /** The dependencies of this component. */
    public final Set<Dependency> zzb() {
        return Collections.emptySet();
    }

    public final ComponentFactory<T> zzc() {
        return factory;
    }

    /** Whether the component is always created eagerly. */
    public final boolean zze() {
        return false;
    }

    /** Whether the component is created eagerly in the default app. */
    public final boolean zzf() {
        return false;
    }
}
