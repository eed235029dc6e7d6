// Stand-in for Firebase's event Subscriber (the files subscribe nothing).
package com.google.firebase.events;

public interface Subscriber {
}
