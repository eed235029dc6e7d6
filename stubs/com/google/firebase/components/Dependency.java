// Stand-in for Firebase's Dependency (its obfuscated accessors as zzf and unnamed.ScopedContainer
// read them).
package com.google.firebase.components;

public abstract class Dependency {
    /** The interface depended on. */
    public abstract Class<?> zza();

    /** Whether the dependency is required. */
    public abstract boolean zzb();

    /** Whether the instance itself, not a provider of it, is injected. */
    public abstract boolean zzc();
}
