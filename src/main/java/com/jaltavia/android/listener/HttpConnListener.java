/*
 * Callbacks for a remote call's JSON result or its exception, both tagged with type.
 */
package com.jaltavia.android.listener;

public interface HttpConnListener {
    void onRemoteCallComplete(String jsonFromNet, int type);

    void onException(Exception e, int type);
}
