/*
 * Callback pair for re-applying the theme and reloading data.
 */
package com.jaltavia.android;

public interface HomeInterface {
    void changeTheme();
    void reloadData();
}
