// Stand-in for Firebase's DependencyCycleException.
package com.google.firebase.components;

import java.util.List;

/**
 * Unlike Firebase's class, this one keeps no component list to return from getComponentsInCycle.
 */
public class DependencyCycleException extends RuntimeException {
    public DependencyCycleException(List<Component<?>> componentsInCycle) {
        super("Dependency cycle among " + componentsInCycle);
    }
}
