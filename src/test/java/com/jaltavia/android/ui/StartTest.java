package com.jaltavia.android.ui;

import android.support.design.widget.TabLayout;

import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.R;
import com.jaltavia.android.ui.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithTwoTabs() throws Exception {
        HomeActivity activity = launchHome(null).get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertEquals("/api/com_jaltavia_android", takeRequest().getPath());
    }
}
