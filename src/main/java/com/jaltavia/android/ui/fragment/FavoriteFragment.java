/*
 * Shows every stored customer in a list and narrows it by keyword, building a new
 * CustomerListViewAdapter from CustomerDataDAO each time the data changes. onAttach must run
 * before onCreateView, because the host activity it keeps is passed to the adapter and to the
 * banner ad. The search button and key listeners, built with this fragment, drive searchData, and
 * reloadFragment lets other code refresh the list after the store changes. Both reuse the listView
 * field that onCreateView fills in.
 */
package com.jaltavia.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.adapter.CustomerListViewAdapter;

import java.util.List;

import unnamed.SearchClickListener;
import unnamed.SearchKeyListener;
import unnamed.FavoriteItemClickListener;

/**
 * Lists stored customers and offers a keyword search.
 */
public class FavoriteFragment extends Fragment {

    public View rootView;
    public HomeActivity homeActivity;
    public SettingData settings;
    public ListView listView;
    public CustomerListViewAdapter adapter;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    public FavoriteFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a HomeActivity; otherwise this cast throws ClassCastException.
        this.homeActivity = (HomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.favorite_fragment, container, false);

        settings = MyApplication.getSettings();

        int font_size = Integer.parseInt(settings.font_size);
        EditText txt_search = (EditText) rootView.findViewById(R.id.txtSearch);
        ImageButton button_search = (ImageButton) rootView.findViewById(R.id.actionButton);
        button_search.setOnClickListener(new SearchClickListener(this, txt_search));
        txt_search.setOnKeyListener(new SearchKeyListener(this, txt_search));
        listView = ((ListView) rootView.findViewById(R.id.listFavorite));

        // Filling the list needs both the host and the list view. If the DAO returns null, the
        // list stays empty and no item click listener is attached.
        if (homeActivity != null && listView != null) {
            // find all data here ...
            List<CustomerDataModel> ls = CustomerDataDAO.findAll();
            if (ls != null) {
                adapter =  new CustomerListViewAdapter(homeActivity, this, true, ls);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new FavoriteItemClickListener(this));
            }
        }


        LinearLayout mainContainer = (LinearLayout) rootView.findViewById(R.id.mainContainer);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The banner is built in code with a smart size and the ad unit from settings, then
        // appended, centred, after the existing children of mainContainer.
        AdView bannerAd = new AdView(homeActivity);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(settings.adUnitId);
        bannerAd.loadAd(new AdRequest.Builder().build());
        mainContainer.addView(bannerAd, params);

        return rootView;
    }

    /**
     * Replaces the adapter with one over a fresh full read of the store. The item click listener
     * set in onCreateView stays on the ListView, since setAdapter doesn't remove it.
     */
    public void reloadFragment() {
        List<CustomerDataModel> ls = CustomerDataDAO.findAll();
        if (ls != null) {
            adapter =  new CustomerListViewAdapter(homeActivity, this, true, ls);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Matches come from findAllByKeyword; a null result leaves the current list as it is.
     */
    public void searchData(String keyword) {

            List<CustomerDataModel> ls  = CustomerDataDAO.findAllByKeyword(keyword);
            if (ls != null) {
                adapter =  new CustomerListViewAdapter(homeActivity, this, true, ls);
                if (listView != null) {
                    listView.setAdapter(adapter);
                } else {
                    // With no cached list view, it is looked up from the root view; if neither
                    // exists yet, the results are dropped.
                    if (rootView != null) {
                        listView = ((ListView) rootView.findViewById(R.id.listFavorite));
                        listView.setAdapter(adapter);
                    }
                }
            }
    }

}
