/*
 * Shows a list menu whose rows, colors and footer buttons follow a menu type, with the weekend
 * type getting its own look and every other type the default one. The type comes from the fragment
 * arguments, from loadMenuWithType when none was given, or from doSwapAppType, which flips it and
 * pushes the matching app and menu types to the host activity. populateMenuList builds row maps
 * from parallel string-array resources and shared preferences, and applyMenuStyle recolors the
 * title, footer and background. Row clicks parse each row's opener string and then start an
 * activity, swap a fragment into a drawer host, or launch the drawer activity from a container
 * host.
 */
package com.nortavan.b2s.Decibel.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzEnumDefines;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewActivity;
import com.nortavan.pzsharedlibrary.common.utils.pzSmartListAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class dbMenuFragment extends ListFragment implements AdapterView.OnItemClickListener
{
    // region Butter Knife Bindings
    @BindView(R.id.menuTitleView)       TextView    mMenuTitleView;
    // endregion

    // region Private Variables
    private pzEnumDefines.dbMenuType menuType;
    /**
     * This field outlives view recreation, so onViewCreated also checks the new list's footer
     * count before deciding to attach the footer again.
     */
    private View footerView;
    // endregion

    // region Factory Methods
    public static Fragment newInstance(int pos, pzEnumDefines.dbMenuType menuType)
    {
        // onCreateView reads these arguments back. A fragment made this way starts with its type
        // set, so later loadMenuWithType calls leave it unchanged.
        Bundle args = new Bundle();
        args.putSerializable("menuType", menuType);
        args.putInt("uniqueId", pos);
        Fragment frag = new dbMenuFragment();
        frag.setArguments(args);

        return frag;
    }
    // endregion

    // region Fragment Life Cycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated layout must hold a ListView with id android.R.id.list, because
        // ListFragment's getListView looks that id up and throws otherwise.
        View v = inflater.inflate(R.layout.fragment_db_menu, container, false);
        ButterKnife.bind(this, v);

        // Reading the type here, before onViewCreated, lets onViewCreated fill the list at once. A
        // fragment with no type argument shows an empty list until loadMenuWithType supplies one.
        if(getArguments() != null && getArguments().containsKey("menuType"))
        {
            menuType = (pzEnumDefines.dbMenuType) getArguments().getSerializable("menuType");
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The footer is built and attached whenever the current list view has none yet.
        if(footerView == null || getListView().getFooterViewsCount() == 0)
        {
            footerView = View.inflate(getActivity(), R.layout.menu_list_footer_view, null);
            footerView.findViewById(R.id.btnTicketDetails).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openTicketWebView(v);
                }
            });

            footerView.findViewById(R.id.btnSwapApp).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    doSwapAppType();
                }
            });

            // The footer is added before populateMenuList sets the adapter. On older Android
            // releases, addFooterView after setAdapter throws.
            getListView().addFooterView(footerView);
        }

        if(menuType != null)
        {
            populateMenuList();
            applyMenuStyle();
        }
    }
    // endregion

    // region Click Methods
    public void doSwapAppType()
    {
        // Weekend switches to festival, and any other type, including none, switches to weekend.
        // The list and style are rebuilt before the host is updated.
        String menuTitleText = getString(R.string.main_menu_title_text);
        pzEnumDefines.dbAppType appType = null;
        if(menuType == pzEnumDefines.dbMenuType.MENU_TYPE_WEEKEND)
        {
            menuType = pzEnumDefines.dbMenuType.MENU_TYPE_FESTIVAL;
            appType = pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL;
        }
        else
        {
            menuType = pzEnumDefines.dbMenuType.MENU_TYPE_WEEKEND;
            appType = pzEnumDefines.dbAppType.APP_TYPE_WEEKEND;
            menuTitleText = getString(R.string.main_menu_title_weekend_text);
        }
        populateMenuList();
        applyMenuStyle();

        // The host must be either pzMainDrawerActivity or dbMenuContainerActivity, because any
        // other activity fails the cast in the else branch.
        if(getActivity() instanceof pzMainDrawerActivity)
        {
            pzMainDrawerActivity mainActivity = (pzMainDrawerActivity) getActivity();
            mainActivity.setAppType(appType);
            mainActivity.setMenuType(menuType);
            mainActivity.updateActivityColors();
        }
        else
        {
            dbMenuContainerActivity containerActivity = (dbMenuContainerActivity) getActivity();
            containerActivity.setAppType(appType);
            containerActivity.setMenuType(menuType);
            containerActivity.updateActivityColors();
        }

        if(mMenuTitleView != null) mMenuTitleView.setText(menuTitleText);
    }
    // endregion

    // region Menu Methods
    public void loadMenuWithType(pzEnumDefines.dbMenuType type)
    {
        // Only a fragment with no type yet accepts one here, and after that only doSwapAppType
        // changes it. Building the list uses getListView, so this must run after the view exists.
        if(this.menuType == null)
        {
            this.menuType = type;
            populateMenuList();
            applyMenuStyle();
        }
    }

    /**
     * Returns early until both a type and a view exist. The defaults give white text on the
     * primary color. The weekend type switches to black text, the weekend background and button
     * drawable, and the weekend title and swap button label.
     */
    private void applyMenuStyle()
    {
        if(menuType == null || getView() == null) return;

        int scrBgColor              = R.color.appPrimaryColor;
        // Holds a drawable resource id, applied with setBackgroundResource, unlike the color ids
        // around it.
        int scrBtnBgColor           = R.drawable.menu_button_blue;
        int scrTextColor            = R.color.textColorWhite;
        String swapAppTypeBtnText   = getString(R.string.menu_inner_btn_text);
        String menuTitleText        = getString(R.string.main_menu_title_text);

        if(menuType == pzEnumDefines.dbMenuType.MENU_TYPE_WEEKEND)
        {
            scrBgColor              = R.color.appPrimaryColorWeekend;
            scrBtnBgColor           = R.drawable.menu_button_blue_weekend;
            scrTextColor            = R.color.textColorBlack;
            swapAppTypeBtnText      = getString(R.string.menu_inner_btn_text_weekend);
            menuTitleText           = getString(R.string.main_menu_title_weekend_text);
        }

        if(mMenuTitleView != null)
        {
            mMenuTitleView.setTextColor(ContextCompat.getColor(getActivity(), scrTextColor));
            mMenuTitleView.setText(menuTitleText);
        }

        if(footerView != null)
        {
            footerView.findViewById(R.id.btnSwapApp).setBackgroundResource(scrBtnBgColor);
            ((Button) footerView.findViewById(R.id.btnSwapApp)).setTextColor(ContextCompat.getColor(getActivity(), scrTextColor));
            ((Button) footerView.findViewById(R.id.btnSwapApp)).setText(swapAppTypeBtnText);

            footerView.findViewById(R.id.btnTicketDetails).setBackgroundResource(scrBtnBgColor);
            ((Button) footerView.findViewById(R.id.btnTicketDetails)).setTextColor(ContextCompat.getColor(getActivity(), scrTextColor));
        }

        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), scrBgColor));
    }

    /**
     * Rows come from three string arrays read at the same index, so the state and opener arrays
     * must be at least as long as the titles array. Example: titles {A, divider, B}, states {-1,
     * -1, flagB}, openers {x.FragA, -1, y.ActB|activity} with flagB unset. This gives an enabled
     * row 0, a separator at 1 and a disabled row 2, so disabledItemsSet is {1, 2} and
     * separatorItemsSet is {1}.
     */
    private void populateMenuList()
    {
        String[] menuTitles     = getResources().getStringArray(R.array.menu_list_titles);
        String[] menuState      = getResources().getStringArray(R.array.menu_list_states);
        String[] menuOpenId     = getResources().getStringArray(R.array.menu_list_openers);
        if(menuType == pzEnumDefines.dbMenuType.MENU_TYPE_WEEKEND)
        {
            menuTitles  = getResources().getStringArray(R.array.weekend_menu_list_titles);
            menuState   = getResources().getStringArray(R.array.weekend_menu_list_states);
            menuOpenId  = getResources().getStringArray(R.array.weekend_menu_list_openers);
        }

        ArrayList<HashMap<String, ?>> stateList = new ArrayList<>();

        TreeSet<Integer> disabledItemsSet = new TreeSet<>();
        TreeSet<Integer> separatorItemsSet = new TreeSet<>();

        // Row text and icon tint share this color, white by default and black for weekend,
        // matching the title color set in applyMenuStyle.
        int defTextColor = ContextCompat.getColor(getActivity(), R.color.textColorWhite);
        if(menuType == pzEnumDefines.dbMenuType.MENU_TYPE_WEEKEND) defTextColor = ContextCompat.getColor(getActivity(), R.color.textColorBlack);

        for(int i = 0, length = menuTitles.length; i < length; i++)
        {
            HashMap<String, Object> map = new HashMap<>();

            String scrMenuTitle = menuTitles[i];
            if(!scrMenuTitle.equalsIgnoreCase("divider"))
            {
                map.put("menu_title", scrMenuTitle);

                // The state entry names a preference flag that enables the item
                String scrMenuState     = menuState[i];
                // A row is disabled when its state is not "-1" and the boolean of that name in
                // pzSharedAppPrefs is false or missing. A state of "-1" never disables a row on
                // its own.
                boolean scrMenuDisabled = (scrMenuState != null && !scrMenuState.equalsIgnoreCase("-1")) && (!getActivity().getSharedPreferences("pzSharedAppPrefs", 0).getBoolean(scrMenuState, false)) ? true : false;
                String scrMenuOpenId    = menuOpenId[i];
                // An opener of "-1" disables the row whatever the preference says.
                if(scrMenuOpenId.equalsIgnoreCase("-1")) scrMenuDisabled = true;

                map.put("menu_disabled", scrMenuDisabled);
                map.put("menu_to_open", scrMenuOpenId);
                map.put("menu_text_color", defTextColor);
                map.put("menu_tint_color", defTextColor);

                if(scrMenuDisabled) disabledItemsSet.add(i);
            }
            else
            {
                // Divider rows get no menu_to_open key, so onItemClick passes over them.
                map.put("menu_title", "");
                map.put("menu_disabled", true);
                disabledItemsSet.add(i);
                separatorItemsSet.add(i);
            }

            stateList.add(map);
        }

        // These three arrays are parallel: index k pairs map key from[k] with view id to[k] and
        // call type toCallType[k], so they must keep the same length and order.
        String[] from           = {"menu_title",    "menu_disabled", "menu_text_color", "menu_tint_color"};
        int[] to                = {android.R.id.text1,           android.R.id.icon,              android.R.id.text1,         android.R.id.icon};
        String[] toCallType     = {"string", "visible", "textColor", "tintColor"};

        pzSmartListAdapter adapter = new pzSmartListAdapter(
                getActivity(),
                stateList,
                separatorItemsSet,
                R.layout.db_list_tv_item,
                R.layout.db_list_tv_item_top_divider,
                from,
                to,
                toCallType,
                disabledItemsSet,
                false);
        adapter.setShouldChangeDisabledItem(true);

        HashMap<String, Object> disItemProperties = new HashMap<>();
        // The adapter is given an opacity of 0.3 for disabled rows, and separators are among them.
        disItemProperties.put("disItemOpacity", 0.3f);
        adapter.setDisabledItemProperties(disItemProperties);

        // Each call installs a fresh adapter, so a type switch rebuilds every row while the footer
        // added earlier stays.
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    public void openTicketWebView(View v)
    {
        // A null or empty URL preference leaves the button doing nothing.
        String ticketUrl = getActivity().getSharedPreferences("pzSharedAppPrefs", 0).getString("pzTicketURL", null);
        if(ticketUrl != null && !ticketUrl.equalsIgnoreCase(""))
        {
            Bundle args = new Bundle();
            args.putString("pzWebViewUrlToOpen", ticketUrl);
            args.putString("pzWebViewSSLError", getString(R.string.ssl_error_message));
            args.putString("pzWebViewGeneralError", getString(R.string.webview_loading_error));
            // The layout id is looked up by name at run time, and getIdentifier returns 0 when no
            // such layout exists.
            args.putInt("pzWebViewLayoutResource", getResources().getIdentifier("activity_webview_custom", "layout", getActivity().getPackageName()));
            // Passed as a color resource id, not a resolved color.
            args.putInt("pzWebViewStatusBarColor", R.color.appSecondaryColor);

            Intent intent = new Intent(getActivity(), pzWebViewActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }
    // endregion

    // region OnItemClickListener Methods
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast below assumes each row item is one of the HashMaps built in populateMenuList.
        if(parent == null || parent.getAdapter() == null) return;

        HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
        if(map.containsKey("menu_to_open"))
        {
            String fragmentToOpen = (String) map.get("menu_to_open");
            String fragmentParam = null;

            // Entries may carry an extra parameter after a '|' separator
            if(fragmentToOpen.contains("|"))
            {
                // The pipe is escaped because split takes a regular expression, and only the first
                // two parts are used. Example: "y.ActB|activity" gives fragmentToOpen "y.ActB" and
                // fragmentParam "activity".
                String[] opts = fragmentToOpen.split("\\|");
                fragmentToOpen = opts[0];
                fragmentParam = opts[1];
            }

            if(fragmentParam != null)
            {
                // The opener names an activity class under com.nortavan.b2s.Decibel. An unknown
                // name is logged and nothing starts.
                if(fragmentParam.equalsIgnoreCase("activity"))
                {
                    Class<?> activityClass = null;
                    Intent intent = null;
                    try
                    {
                        String className = String.format("%s.%s", "com.nortavan.b2s.Decibel", fragmentToOpen);

                        activityClass = Class.forName(className);
                        intent = new Intent(getActivity(), activityClass);
                    } catch (ClassNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                    if(intent != null)
                    {
                        startActivity(intent);
                    }
                }
                else if(getActivity() instanceof pzMainDrawerActivity)
                {
                    pzMainDrawerActivity mainDrawerActivity = (pzMainDrawerActivity) getActivity();

                    try
                    {
                        // In a drawer host the fragment is built by its full class name with the
                        // row position and the parameter. If that throws, swapFragment is not
                        // called and the error is only printed.
                        Fragment fragment = pzUtil.instantiateFragmentWithName(String.format("%s.%s", "com.nortavan.b2s.Decibel", fragmentToOpen), position, fragmentParam);
                        mainDrawerActivity.swapFragment(fragment, fragmentParam);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // A container host cannot show the fragment in place, so it starts the drawer
                    // activity with the full class name, the parameter and its own app and menu
                    // types as extras.
                    dbMenuContainerActivity containerActivity = (dbMenuContainerActivity) getActivity();

                    Bundle args = new Bundle();
                    args.putString("fragmentToOpen", String.format("%s.%s", "com.nortavan.b2s.Decibel", fragmentToOpen));

                    args.putString("fragmentExtraParameter", fragmentParam);
                    args.putSerializable("appType", containerActivity.getAppType());
                    args.putSerializable("menuType", containerActivity.getMenuType());

                    Intent intent = new Intent(containerActivity, pzMainDrawerActivity.class);
                    intent.putExtras(args);
                    startActivity(intent);
                }
            }
            else
            {
                if(getActivity() instanceof pzMainDrawerActivity)
                {
                    pzMainDrawerActivity mainDrawerActivity = (pzMainDrawerActivity) getActivity();

                    try
                    {
                        // Without a parameter the fragment gets only the row position, and
                        // swapFragment receives null for the parameter.
                        Fragment fragment = pzUtil.instantiateFragmentWithName(String.format("%s.%s", "com.nortavan.b2s.Decibel", fragmentToOpen), position);
                        mainDrawerActivity.swapFragment(fragment, null);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dbMenuContainerActivity containerActivity = (dbMenuContainerActivity) getActivity();

                    Bundle args = new Bundle();
                    // The same hand-off as the branch above, but without the
                    // fragmentExtraParameter extra.
                    args.putString("fragmentToOpen", String.format("%s.%s", "com.nortavan.b2s.Decibel", fragmentToOpen));
                    args.putSerializable("appType", containerActivity.getAppType());
                    args.putSerializable("menuType", containerActivity.getMenuType());

                    Intent intent = new Intent(containerActivity, pzMainDrawerActivity.class);
                    intent.putExtras(args);
                    startActivity(intent);
                }
            }
        }
    }
    // endregion
}
