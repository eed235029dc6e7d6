// Stand-in for the support-preference add-on's PreferenceScreenNavigationStrategy: ReplaceFragment
// shows the nested screen that the root key names.
package net.xpece.android.support.preference;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

public abstract class PreferenceScreenNavigationStrategy {

    public static final class ReplaceFragment {
        public static void onCreatePreferences(PreferenceFragmentCompat fragment, String rootKey) {
            if (rootKey == null) {
                return;
            }
            Preference root = fragment.findPreference(rootKey);
            if (root instanceof PreferenceScreen) {
                fragment.setPreferenceScreen((PreferenceScreen) root);
            }
        }
    }
}
