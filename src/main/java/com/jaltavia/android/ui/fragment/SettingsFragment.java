/*
 * Shows the app's general settings as a preference list built from the pref_general resource.
 * newInstance hands a root key to the base fragment, which passes it to onCreatePreferences2. An
 * "about" entry shows the app version and opens the about screen when tapped. Nested screens open
 * through a replace-fragment navigation strategy. Once the view exists, the list gets vertical
 * padding and a divider decoration in place of the default divider.
 */
package com.jaltavia.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.Preference;
import android.support.v7.preference.XpPreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.jaltavia.android.R;
import com.jaltavia.android.ui.activity.AboutActivity;
import com.jaltavia.android.utils.Utils;

import net.xpece.android.support.preference.PreferenceDividerDecoration;
import net.xpece.android.support.preference.PreferenceScreenNavigationStrategy;

public class SettingsFragment extends XpPreferenceFragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance(String rootKey) {
        Bundle args = new Bundle();
        // The root key goes under the argument name the base preference fragment reads, so it
        // comes back as rootKey in onCreatePreferences2.
        args.putString("android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", rootKey);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreatePreferences2(Bundle savedInstanceState, String rootKey) {
        // An empty screen is set first so that addPreferencesFromResource has a screen to add the
        // inflated preferences to.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getPreferenceManager().getContext()));
        addPreferencesFromResource(R.xml.pref_general);
        // findPreference returns null if pref_general has no entry with this key, and the next
        // line would then throw.
        Preference aboutPreference = findPreference("subs_screen_about");
        aboutPreference.setSummary(getString(R.string.version) + " " + Utils.getAppVersion(getActivity()));
        aboutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(SettingsFragment.this.getActivity(), AboutActivity.class);
                SettingsFragment.this.getActivity().startActivity(i);
                // Returning false leaves the click reported as not handled by this listener.
                return false;
            }
        });
        // Runs after the preferences are added, so the strategy can find the screen named by
        // rootKey among them.
        PreferenceScreenNavigationStrategy.ReplaceFragment.onCreatePreferences(this, rootKey);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = this.getListView();
        // 8dp becomes 16px at density 2.0.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, this.getResources().getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.addItemDecoration(new PreferenceDividerDecoration(this.getContext()).drawBetweenItems(false).paddingDp(listView.getContext(), 8.0F));
        // Clearing the built-in divider leaves the decoration as the only source of divider lines.
        this.setDivider(null);
        listView.setFocusable(false);
    }

    public String[] getCustomDefaultPackages() {
        return new String[]{"com.jaltavia.android"};
    }
}
