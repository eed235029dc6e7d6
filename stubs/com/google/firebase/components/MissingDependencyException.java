// Stand-in for Firebase's MissingDependencyException.
package com.google.firebase.components;

/**
 * Extends RuntimeException directly here, unlike Firebase, whose version extends
 * DependencyException.
 */
public class MissingDependencyException extends RuntimeException {
    public MissingDependencyException(String message) {
        super(message);
    }
}
