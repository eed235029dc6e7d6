/*
 * Hosts the main screen with two tabs, bill inquiry and favorites, paged by a ViewPager. The
 * pager's adapter is also how the other methods reach each tab's fragment. onCreate returns early
 * when Google Play services is unavailable, which leaves pager and pageAdapter null; that is why
 * later methods test them. Otherwise it applies locale and toolbar, counts launches for the rate
 * prompt, and then either routes bill extras into the inquiry tab or starts an update check.
 * Changes to settings and theme come back through onActivityResult or the HomeInterface methods,
 * which restart the activity by re-sending its own intent.
 */
package com.jaltavia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jaltavia.android.HomeInterface;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.conn.CheckUpdateConn;
import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.model.TransactionResponse;
import com.jaltavia.android.ui.adapter.HomeTabFragmentPageAdapter;
import com.jaltavia.android.ui.fragment.FavoriteFragment;
import com.jaltavia.android.ui.fragment.HomeFragment;
import com.jaltavia.android.ui.fragment.InvoiceFragment;
import com.jaltavia.android.utils.Utils;

import java.util.Locale;

import unnamed.PlayServicesCancelListener;
import unnamed.PlayServicesDownloadListener;

public class HomeActivity extends AppCompatActivity implements HomeInterface {
    /**
     * Shared settings object from MyApplication; the rate-prompt counters are changed on it
     * directly and persisted with save().
     */
    public SettingData settings;
    public ViewPager pager;
    public HomeTabFragmentPageAdapter pageAdapter;
    /**
     * Locale applied at creation; onActivityResult compares it with the application's current
     * locale to detect a language change.
     */
    public Locale locale;
    /**
     * Font size captured at creation; onActivityResult compares it with the saved setting to
     * decide whether a reload is needed.
     */
    public String lastFontSize;
    /**
     * Kept so onStop can cancel the update check started from onCreate.
     */
    public CheckUpdateConn updateCheckTask;
    /**
     * Number of Back presses in the current five-second window; handleBackPress finishes the
     * activity on the second one.
     */
    public int backPressCount = 0;

    /**
     * Created and first loaded in onCreate; showInterstitial either shows it or starts another
     * load.
     */
    public InterstitialAd interstitialAd;

    /**
     * Request code whose RESULT_OK reply, as NotificationSetting sets after saving, reloads the
     * favorites tab.
     */
    public static final int SETTING_NOTIFICATION = 2;

    /**
     * Pager positions passed to getItem to reach each tab's fragment.
     */
    public static final int TAB_BILL_INQUIRY = 0;
    public static final int TAB_FAVORITE = 1;

    public static final int MENU_REFRESH = 50;
    public static final int MENU_CHANGE_THEME = 51;
    /**
     * MENU_SETTING is used as the item id, as its order in the menu, and as the request code for
     * SettingActivity.
     */
    public static final int MENU_SETTING = 55;
    public static final int MENU_BACK_TO_HOME = 60;

    public static final int MENU_EXIT = 100000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NoActionBar variants are chosen because a Toolbar from the layout is installed as
        // the action bar below.
        if(MyApplication.THEME == R.style.ThemeLight)
            setTheme(R.style.ThemeLight_NoActionBar);
        else
            setTheme(R.style.ThemeDark_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        boolean canContinue = true;
        // Check Google Play Service library
        int errCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // When Play services is missing, the dialog's listeners handle what happens next.
        if(errCode != ConnectionResult.SUCCESS) {
            canContinue = false;
            // Show error dialog
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.app_name))
                    .content("This application need Google Play services library, which are missing from your phone.\n\nPlease click Download button below to download it from Google Play store.")
                    .positiveText("Download")
                    .onPositive(new PlayServicesDownloadListener(this))
                    .negativeText(R.string.no)
                    .onNegative(new PlayServicesCancelListener(this))
                    .show();
        }

        // Returning here skips all setup, so settings, locale, pager, pageAdapter and
        // interstitialAd stay null.
        if(!canContinue)
            return;

        settings = MyApplication.getSettings();

        locale = MyApplication.getInstance().getLocale();
        // Same fallback as the about screen: a language_id of "1" gives id_ID, anything else gives
        // en_US.
        if(locale == null) {
            if(settings.language_id.equals("1"))
                locale = new Locale("id", "ID");
            else
                locale = new Locale("en", "US");
        }

        // Sets the JVM default locale and the base context's resource configuration.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setLogo(R.drawable.logo_title);
            actionBar.setTitle(getString(R.string.app_name));
        }

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        pager = (ViewPager) findViewById(R.id.pager);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // setupWithViewPager then builds the tabs from this adapter's pages.
        pageAdapter = new HomeTabFragmentPageAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pageAdapter);

        tabLayout.setupWithViewPager(pager);

        // Remembered so a font-size change made in SettingActivity can be detected when it
        // returns.
        lastFontSize = settings.font_size;

        // Each launch increments launch_count. The prompt shows when the count reaches 7, which
        // resets the count, or else when 604800 seconds have passed since date_firstlaunch, which
        // restarts that window. Example: four launches, the last one eight days after the first,
        // leave the count at 4, but the difference exceeds 604800 s, so the dialog shows.
        if(settings.rate_show) {
            settings.launch_count++;
            // Zero means no first launch has been recorded yet, so this launch opens the seven-day
            // window.
            if(settings.date_firstlaunch == 0)
                settings.date_firstlaunch = System.currentTimeMillis();

            long now = System.currentTimeMillis();
            long diff = now - settings.date_firstlaunch;
            long diffSeconds = diff / 1000L;

            if(settings.launch_count >= 7) {
                // Show dialog for rate this app
                settings.launch_count = 0;
                Utils.showRateDialog(this);
            } else if(diffSeconds >= 604800L) { // 7 days = 604800 seconds
                settings.date_firstlaunch = System.currentTimeMillis();
                Utils.showRateDialog(this);
            }

            // Saved on every launch while rate_show is true, so the counters survive restarts.
            settings.save();
        }

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();

        // The extras use the same keys NotificationSetting puts on its reminder intent
        // (customer_code, bill_period, bill_period_formatted), plus an optional parcelled
        // bill_data.
        if(extra != null) {
            final String customerCode = extra.getString("customer_code");
            final String billPeriod = extra.getString("bill_period");
            final String billPeriodFormatted = extra.getString("bill_period_formatted");

            final TransactionResponse billData = extra.getParcelable("bill_data");

            // Without a parcelled bill, a reminder dialog titled with the formatted period appears
            // after 100 ms; its OK button fills the inquiry tab with the period and customer code.
            if(billData == null) {
                // Posting to a new Handler runs this on the main looper after onCreate has
                // returned.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        Resources res = getResources();
                        String billReminderStr = String.format(res.getString(R.string.bill_reminder), billPeriodFormatted);

                        new MaterialDialog.Builder(HomeActivity.this)
                                .title(billReminderStr)
                                .content(getResources().getString(R.string.your_bill_notification_information_error_template))
                                .positiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (pageAdapter != null) {
                                            Fragment fragment = pageAdapter.getItem(TAB_BILL_INQUIRY);
                                            if (fragment != null) {
                                                boolean isHomeFragment = fragment instanceof HomeFragment;
                                                // If the tab's fragment is not a HomeFragment but
                                                // has a view, one entry of its child back stack is
                                                // popped; only a HomeFragment receives the period
                                                // and the customer code.
                                                if(!isHomeFragment && fragment.getView() != null) {
                                                    fragment.getChildFragmentManager().popBackStackImmediate();
                                                }
                                                if(isHomeFragment) {
                                                    HomeFragment source = (HomeFragment) fragment;
                                                    source.setBillPeriod(billPeriod);
                                                    source.setInquiryText(customerCode);
                                                }
                                            }
                                        }
                                    }
                                })
                                .show();
                    }
                }, 100L);
            } else {
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        // A bill_amount of zero shows the already-paid alert and opens no invoice.
                        if (billData.bill_amount == 0) {
                            Utils.showAlertMessage(HomeActivity.this,
                                    getResources().getString(R.string.bill_inquiry),
                                    getResources().getString(R.string.bill_is_already_paid));
                        } else {
                            if (pageAdapter != null) {
                                Fragment fragment = pageAdapter.getItem(TAB_BILL_INQUIRY);
                                if (fragment != null) {
                                    boolean isHomeFragment = fragment instanceof HomeFragment;
                                    if(!isHomeFragment && fragment.getView() != null) {
                                        fragment.getChildFragmentManager().popBackStackImmediate();
                                    }
                                    if(isHomeFragment) {
                                        HomeFragment source = (HomeFragment) fragment;
                                        source.setBillPeriod(billPeriod);
                                        source.setInquiryText(customerCode);
                                    }
                                    // The invoice form replaces homeContainer inside the tab
                                    // fragment's child manager and is added to the back stack as
                                    // INVOICE_FORM, so Back on the inquiry tab pops it first. If
                                    // the fragment has no view, no form is opened.
                                    if (fragment.getView() != null) {
                                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                                        if (fragmentManager != null) {
                                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                                            InvoiceFragment formFragment = InvoiceFragment.newInstance(billData);
                                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                            transaction.addToBackStack("INVOICE_FORM");
                                            transaction.replace(R.id.homeContainer, formFragment, "INVOICE_FORM").commit();

                                            // Notifying the adapter after the commit makes the
                                            // pager re-evaluate its pages.
                                            refreshFragment();
                                        }
                                    }
                                } else {
                                    // When getItem(TAB_BILL_INQUIRY) returned null, the same steps are tried once
                                    // more after 500 ms. If it is still null, nothing happens.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Fragment fragment = pageAdapter.getItem(TAB_BILL_INQUIRY);
                                            if (fragment != null) {
                                                boolean isHomeFragment = fragment instanceof HomeFragment;
                                                if(!isHomeFragment && fragment.getView() != null) {
                                                    fragment.getChildFragmentManager().popBackStackImmediate();
                                                }
                                                if(isHomeFragment) {
                                                    HomeFragment source = (HomeFragment) fragment;
                                                    source.setBillPeriod(billPeriod);
                                                    source.setInquiryText(customerCode);
                                                }
                                                if (fragment.getView() != null) {
                                                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                                                    if (fragmentManager != null) {
                                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                        InvoiceFragment formFragment = InvoiceFragment.newInstance(billData);
                                                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                                        transaction.addToBackStack("INVOICE_FORM");
                                                        transaction.replace(R.id.homeContainer, formFragment, "INVOICE_FORM").commit();

                                                        refreshFragment();
                                                    }
                                                }
                                            }
                                        }
                                    }, 500L);
                                }
                            }
                        }
                    }
                }, 100L);
            }
        } else {
            // Without extras, the update check starts 100 ms later; it is stored in
            // updateCheckTask so onStop can cancel it.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    updateCheckTask = new CheckUpdateConn(HomeActivity.this);
                    updateCheckTask.execute();
                }
            }, 100L);
        }

        // Create an ad
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from settings, and loading starts now so the ad may be ready by the
        // time showInterstitial is called.
        interstitialAd.setAdUnitId(settings.adUnitInterstitialId);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removing the item first keeps a repeated call from adding a second settings entry.
        menu.removeItem(MENU_SETTING);

        MenuItemCompat.setShowAsAction(
                menu.add(0, MENU_SETTING, MENU_SETTING,
                        getResources().getString(R.string.settings)).setIcon(R.drawable.ic_menu_preferences),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == MENU_SETTING) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivityForResult(intent, MENU_SETTING);
            return true;
        } else if(item.getItemId() == MENU_CHANGE_THEME) {
            // Toggles between dark and light, stores the choice in settings, and applies it by
            // restarting through changeTheme.
            if(MyApplication.THEME == R.style.ThemeDark) {
                MyApplication.THEME = R.style.ThemeLight;
            } else {
                MyApplication.THEME = R.style.ThemeDark;
            }

            SettingData data = MyApplication.getSettings();
            data.theme = MyApplication.THEME;
            data.save();

            changeTheme();

            return true;
        } else if(item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item reports as consumed, including ids this method does not handle.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings are re-read. If the application locale differs from the one applied at
        // creation, HomeActivity is restarted with CLEAR_TOP; otherwise a font size that differs
        // from lastFontSize triggers reloadData. A language change therefore also covers any font
        // change made in the same visit.
        if(requestCode == MENU_SETTING) {
            settings = MyApplication.getSettings();

            if(!locale.equals(MyApplication.getInstance().getLocale())) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else if(!settings.font_size.equals(lastFontSize)) {
                reloadData();
            }

        } else if(requestCode == SETTING_NOTIFICATION) {
            if(resultCode == Activity.RESULT_OK) {
                refreshFavorites();
            }
        }
    }

    /**
     * Re-sends the activity's own intent, extras included, with CLEAR_TOP and no animation; the
     * restarted activity runs onCreate again and processes any bill extras once more.
     */
    @Override
    public void reloadData() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Uses the same restart as reloadData, so the new onCreate picks the NoActionBar variant that
     * matches the updated MyApplication.THEME.
     */
    @Override
    public void changeTheme() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Starts the package when the package manager has a launch intent for it. Otherwise it shows a
     * message naming appName and opens a market: details view for packageName in a new task.
     */
    public void launchApp(String packageName, String appName) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if(intent != null) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } else {
            String message = String.format(getString(R.string.application_is_not_yet_installed), appName);
            Utils.notifyTheUserLong(this, message);

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        // cancel(true) also allows interrupting the task while it is running.
        if(updateCheckTask != null)
            updateCheckTask.cancel(true);

        super.onStop();
    }

    /**
     * Lets callers, including the posted invoice runnables, make the pager re-evaluate its pages
     * after a child transaction.
     */
    public void refreshFragment() {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // On the inquiry tab, Back first pops tab 0's child stack, for example the invoice form.
        // The double-press exit runs only when nothing was popped. Exceptions are swallowed, in
        // which case the press does nothing. Without a pager (no Play services) the exit logic runs.
        if(pager != null && pager.getCurrentItem() == TAB_BILL_INQUIRY) {
            if(pageAdapter != null) {
                Fragment fragment = pageAdapter.getItem(TAB_BILL_INQUIRY);
                if(fragment != null) {
                    try {
                        if (!fragment.getChildFragmentManager().popBackStackImmediate())
                            handleBackPress();
                    } catch (Exception e) {}
                }
            }
        } else {
            handleBackPress();
        }
    }

    /**
     * The first press shows a toast, sets the count to 1 and posts a reset to 0 after 5000 ms; a
     * second press before that reset finishes the activity. Example: presses at 0 s and 3 s exit,
     * while presses at 0 s and 6 s only show the toast twice.
     */
    public final void handleBackPress() {
        if(backPressCount >= 1) {
            backPressCount = 0;
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            backPressCount += 1;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                public void run() {
                    backPressCount = 0;
                }
            }, 5000L); // delay 5 seconds
        }
    }

    /**
     * Casts the favorites tab's fragment to FavoriteFragment and asks it to reload;
     * onActivityResult calls this for a RESULT_OK under SETTING_NOTIFICATION.
     */
    public void refreshFavorites() {
        if(pageAdapter != null) {
            FavoriteFragment fragment = (FavoriteFragment) pageAdapter.getItem(TAB_FAVORITE);
            if (fragment != null) {
                fragment.reloadFragment();
            }
        }
    }

    /**
     * Switches to the inquiry tab, pops one child entry when the tab holds a non-HomeFragment with
     * a view, and passes only the customer code to a HomeFragment, leaving the bill period
     * untouched.
     */
    public void setInquiryText(String customerCode) {
        pager.setCurrentItem(TAB_BILL_INQUIRY);
        if(pageAdapter != null) {
            Fragment fragment = pageAdapter.getItem(TAB_BILL_INQUIRY);
            if (fragment != null) {
                boolean isHomeFragment = fragment instanceof HomeFragment;
                if(!isHomeFragment && fragment.getView() != null) {
                    fragment.getChildFragmentManager().popBackStackImmediate();
                }
                if(isHomeFragment) {
                    HomeFragment source = (HomeFragment) fragment;
                    source.setInquiryText(customerCode);
                }
            }
        }
    }

    /**
     * Show the interstitial
     */
    public void showInterstitial() {
        if(interstitialAd != null) {
            // When the ad has not loaded yet, this call shows nothing and starts a new load for a
            // later call.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // Create ad request.
                AdRequest adRequest = new AdRequest.Builder().build();

                // Begin loading your interstitial.
                interstitialAd.loadAd(adRequest);
            }
        }
    }
}
