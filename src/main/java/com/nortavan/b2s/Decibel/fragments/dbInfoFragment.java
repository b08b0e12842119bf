/*
 * Shows a list of info rows fetched with an SQL query filtered by an info_type key, with an
 * optional header taken from the row titled "header". newInstance stores the key, onCreateView
 * reads it, and onViewCreated sets the title and calls loadInfo; reloadFragmentWithType can switch
 * keys later. loadInfo runs a pzAsyncTask whose InfoQueryHandler separates the header row, stores
 * the other rows in infoItems, and then calls showHeader and showInfoList. Tapping a row shows its
 * footer and hides the one shown before. selectedPosition and selectedView keep that choice across
 * view recycling, and links in the descriptions open in pzWebViewActivity.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzEnumDefines;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewActivity;
import com.nortavan.pzsharedlibrary.common.utils.ClickSpan;
import com.nortavan.pzsharedlibrary.common.utils.pzAsyncTask;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment used to show info items
 */
public class dbInfoFragment extends Fragment implements AdapterView.OnItemClickListener, pzSmartListAdapter.pzSmartListAdapterViewReloadHandler {

    @BindView(android.R.id.list) ListView mListView;
    @BindView(R.id.mTitleView) TextView mTitleView;
    /**
     * The info_type bound into the query. onViewCreated calls contains on it, so the arguments
     * must carry keyToLoad, as newInstance provides.
     */
    private String keyToLoad;
    /**
     * Row view whose footer is shown now; hidden again when another row is tapped.
     */
    private View selectedView;
    /**
     * Starts at 0, so the first row's footer is shown once onViewRecycled draws it.
     */
    private int selectedPosition = 0;
    ArrayList infoItems;
    /**
     * The query row titled "header"; it is kept out of infoItems and shown as a list header when
     * it has info_desc.
     */
    HashMap headerInfo;
    View headerView;
    /**
     * Created once by showInfoList; later loads reuse it through reloadData.
     */
    pzSmartListAdapter adapter;

    public static Fragment newInstance(int sectionNumber, String keyToLoad) {
        Bundle args = new Bundle();
        args.putInt("uniqueId", sectionNumber);
        args.putString("keyToLoad",keyToLoad);
        Fragment fragment = new dbInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_db_info, container, false);
        ButterKnife.bind(this,v);

        //Set activity params based on params from home activity
        if(getArguments()!=null && getArguments().containsKey("keyToLoad")) {
            keyToLoad = getArguments().getString("keyToLoad");
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Any key containing "info" gets the fixed info title; other keys are shown lowercased as
        // the title.
        if(keyToLoad.contains("info")) {
            mTitleView.setText(getString(R.string.title_db_info));
        }
        else {
            mTitleView.setText(keyToLoad.toLowerCase());
        }
        loadInfo();
    }

    public void reloadFragmentWithType(Object linkToLoad) {
        // An app type is turned into a key: FESTIVAL gives "info" and any other type gives
        // "info_weekend".
        if(linkToLoad instanceof pzEnumDefines.dbAppType) {
            if(((pzEnumDefines.dbAppType)linkToLoad) == pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL) {
                linkToLoad = "info";
            }
            else {
                linkToLoad = "info_weekend";
            }
        }

        //Reset list to top
        mListView.post(new ScrollToTopRunnable(this));

        // Values that are neither Strings nor app types only scroll the list. A new key resets the
        // selection to the first row and drops the old header before loading, so that the handler
        // adds one header for the new key and does not stack a second.
        if(linkToLoad instanceof String) {
            keyToLoad = (String) linkToLoad;
            selectedPosition = 0;
            selectedView = null;
            headerInfo = null;
            if (headerView != null) {
                mListView.removeHeaderView(headerView);
                headerView = null;
            }

            if (keyToLoad.contains("info")) {
                mTitleView.setText(getString(R.string.title_db_info));
            } else {
                mTitleView.setText(keyToLoad.toLowerCase());
            }

            loadInfo();
        }
    }

    /**
     * Runs the query in the background with keyToLoad bound as its parameter. The table prefix
     * comes from a string resource. Rows return under "info" to InfoQueryHandler.
     */
    private void loadInfo() {

        HashMap infoQuery = new HashMap();
        infoQuery.put("query", String.format("SELECT * FROM %s_info WHERE info_type = ? AND info_active = 1",getString(R.string.app_basename)));
        infoQuery.put("rows",new String[]{keyToLoad});
        infoQuery.put("res","info");

        HashMap data = new HashMap();
        data.put("sql1",infoQuery);

        // Nothing is shown until InfoQueryHandler receives the query result.
        pzAsyncTask taskToMaintainSchedule = new pzAsyncTask();
        taskToMaintainSchedule.setListener(new InfoQueryHandler(this));
        taskToMaintainSchedule.execute(data);
    }

    /**
     * Adds a header only when the header row has info_desc; its text goes in the header layout's
     * text1 view.
     */
    static void showHeader(dbInfoFragment fragment) {
        //Check for and add header view
        if(fragment.headerInfo != null && fragment.headerInfo.containsKey("info_desc")) {
            fragment.headerView = View.inflate(fragment.getActivity(), R.layout.list_header_info, null);
            ((TextView)fragment.headerView.findViewById(android.R.id.text1)).setText((String) fragment.headerInfo.get("info_desc"));
            fragment.mListView.addHeaderView(fragment.headerView);
        }
    }

    /**
     * Sends the address, the SSL and loading error messages, the layout and the status bar color
     * resource to pzWebViewActivity as intent extras.
     */
    static void openWebView(dbInfoFragment fragment, String urlToOpen) {
        //Launch custom web view and load content
        Bundle options = new Bundle();
        options.putString("pzWebViewUrlToOpen",urlToOpen);
        options.putString("pzWebViewSSLError",fragment.getString(R.string.ssl_error_message));
        options.putString("pzWebViewGeneralError",fragment.getString(R.string.webview_loading_error));
        options.putInt("pzWebViewLayoutResource",R.layout.activity_webview_custom);
        options.putInt("pzWebViewStatusBarColor",R.color.APP_ORANGE_BACKGROUND);

        Intent intent = new Intent(fragment.getActivity(), pzWebViewActivity.class);
        intent.putExtras(options);
        fragment.startActivity(intent);
    }

    /**
     * On first load, builds the adapter: titles are plain strings, and descriptions are parsed as
     * HTML with clickable spans. The spans are underlined, not bold, and colored with the app
     * blue, written as "#" plus the color int in hex, alpha first for an opaque color. Later loads
     * hand the new rows to the existing adapter. Nothing happens when the list view is null.
     */
    static void showInfoList(dbInfoFragment fragment) {
        if(fragment.mListView != null) {
            if (fragment.mListView.getAdapter() == null) {

                String[] infoKeys = new String[]{"info_title", "info_desc"};
                int[] infoResTypes = new int[]{android.R.id.title, android.R.id.text1};
                String[] infoFilterTypes = new String[]{"string", "string-html-clickable"};

                //Setup attributes to send to click spans
                Map<String, Boolean> clickSpanSubAttr = new HashMap<>();
                clickSpanSubAttr.put("bold",false);
                clickSpanSubAttr.put("underline",true);
                Map clickSpanAttr = new HashMap();
                clickSpanAttr.put("color", "#" + Integer.toHexString(ContextCompat.getColor(fragment.getActivity(), R.color.APP_BLUE_BACKGROUND)));

                fragment.adapter = new pzSmartListAdapter(fragment.getActivity(), fragment.infoItems, R.layout.list_row_info, infoKeys,infoResTypes, infoFilterTypes);
                // Hashtag and mention bases let the adapter turn tags and mentions in descriptions
                // into links.
                fragment.adapter.setSocialHashtagBase("https://www.instagram.com/explore/tags/");
                fragment.adapter.setSocialMentionBase("https://www.instagram.com/");
                fragment.adapter.mParseClickable = true;
                fragment.adapter.mClickSpanAttr = clickSpanAttr;
                fragment.adapter.mClickSpanSubAttr = clickSpanSubAttr;
                fragment.adapter.mClickSpanListener = new InfoLinkClickListener(fragment);
                fragment.adapter.setReloadHandler(fragment);
                fragment.mListView.setAdapter(fragment.adapter);
                fragment.mListView.setOnItemClickListener(fragment);
            }
            else {
                fragment.adapter.reloadData(fragment.infoItems,null,true);
            }
        }
    }

    @Override
    public void onViewRecycled(HashMap forKey, Integer position) {
        // Looks up the key that matches info_title among the recycled entries, then takes that
        // entry's parent row view.
        String infoTitle = pzUtil.getIteratorKeyMatch(forKey.keySet().iterator(), "info_title");
        if(infoTitle != null) {

            View parent = null;
            if(forKey.get(infoTitle) instanceof HashMap) {
                parent = (View) (((HashMap) forKey.get(infoTitle)).get("parent"));

                if(parent != null) {
                    //Handle recycled views on list items
                    if(position != selectedPosition) {

                        parent.findViewById(R.id.info_item_footer).setVisibility(View.GONE);
                        if(parent == selectedView) {
                            selectedView = null;
                        }
                    }
                    else {
                        parent.findViewById(R.id.info_item_footer).setVisibility(View.VISIBLE);
                        selectedView = parent;
                    }
                }
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        if(itemView != null) {
            // Tapping the row that is already selected does nothing, so a footer is hidden only
            // when another row is picked.
            if (selectedView == null || (selectedView != itemView)) {
                ((LinearLayout)itemView.findViewById(R.id.info_item_footer)).setVisibility(View.VISIBLE);
                if(selectedView != null)
                    ((LinearLayout)selectedView.findViewById(R.id.info_item_footer)).setVisibility(View.GONE);

                selectedView = itemView;
                selectedPosition = position;
            }
        }
    }

    /**
     * Scrolls the list to its first item when run.
     */
    static class ScrollToTopRunnable implements Runnable {
            final dbInfoFragment fragment;

            ScrollToTopRunnable(dbInfoFragment fragment) { this.fragment= fragment; }
            @Override
            public void run()
            {
                    fragment.mListView.setSelection( 0);
            }
    }

    /**
     * Handles the query result. Failed tasks, non-map results and results without "info" are
     * ignored, and the start callback does nothing.
     */
    static class InfoQueryHandler implements pzAsyncTask.pzAsynTaskHandler
    {
            final dbInfoFragment fragment;

            InfoQueryHandler(dbInfoFragment fragment)
            {
                    this.fragment = fragment;
            }
            
            @Override
            public void onAsyncTaskStarting()
            {
            }
            
            @Override
            public void onAsyncTaskCompleted(boolean successful, Object returnValue)
            {
                    if (successful)
                    {
                            if (returnValue != null && returnValue instanceof HashMap)
                            {
                                    if (((HashMap) returnValue).containsKey("info"))
                                    {
                                            ArrayList infoList = new ArrayList();
                                            ArrayList oldInfo = (ArrayList) ((HashMap) returnValue).get("info");
                                            int itemCount = oldInfo.size();
                                            
                                            //Remove header and format all items
                                            for (int i = 0; i < itemCount; i++)
                                            {
                                                    HashMap infoItem = (HashMap) oldInfo.get(i);
                                                    // Every row needs a non-null info_title for this
                                                    // check. If several rows are titled "header", the
                                                    // last one read becomes headerInfo.
                                                    if (((String) infoItem.get("info_title")).equalsIgnoreCase("header"))
                                                    {
                                                            fragment.headerInfo = infoItem;
                                                    }
                                                    else
                                                    {
                                                            infoList.add(infoItem);
                                                    }
                                            }
                                            // Stores a shallow copy of the remaining rows, which
                                            // showInfoList then hands to the adapter.
                                            fragment.infoItems = (ArrayList)infoList.clone();
                                            
                                            // When the fragment is detached, the rows are still
                                            // stored but the list is not touched.
                                            if (fragment.getActivity() != null)
                                            {
                                                    dbInfoFragment.showHeader(fragment);
                                                    dbInfoFragment.showInfoList(fragment);
                                            }
                                    }
                            }
                    }
            }
    }

    /**
     * Opens tapped description links in the web view.
     */
    static class InfoLinkClickListener implements ClickSpan.OnClickListener
    {
            final dbInfoFragment fragment;

            InfoLinkClickListener(dbInfoFragment fragment) { this.fragment = fragment; }
            @Override
            public void onClick(String url)
            {
                    if (url != null) {
                            // Removes every '#' and lowercases the rest before opening, so
                            // "#Tickets" becomes "tickets".
                            String urlToOpen = url.replace("#", "").toLowerCase();
                            dbInfoFragment.openWebView(fragment, urlToOpen);
                    }
            }
    }
}
