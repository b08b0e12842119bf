/*
 * Shows a lineup screen made of a list child fragment and a filter panel that slides in from the
 * left. onCreateView sizes the panel to the screen width minus the filter button's width and 50dp,
 * and parks it off-screen. onViewCreated colours the button, finds both child fragments and starts
 * an async load of active areas and days. The load turns the results into an ordered map of filter
 * entries for the filter fragment, which forwards filter changes to the list. updateListFragment
 * sets the list's type and start day, and listTypeSet stops the load callback from doing that a
 * second time. A tap on the button slides the button and the panel together.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzEnumDefines;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.pzsharedlibrary.common.utils.pzAsyncTask;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class dbLineupFragment
	extends Fragment
{
	@BindView(R.id.filter_loop_layout) FrameLayout mFilterLayout;
	@BindView(R.id.filter_loop_button) RelativeLayout mFilterButton;
	@BindView(R.id.filter_loop_close_icon) ImageView mCloseImageView;
	@BindView(R.id.pz_toolbar_title) TextView mLineupTitle;
	/**
	 * Both child fragments are looked up in onViewCreated, so they are null until then; code that
	 * may run earlier checks for null.
	 */
	dbListFragment listFragment;
	dbFilterFragment filterFragment;
	/**
	 * animating makes onFilterClick ignore taps while the button moves. filterOpen flips only when
	 * the button animation ends.
	 */
	boolean animating = false,
			filterOpen = false;
	/**
	 * Used both as the panel's width and as the distance that the button and the panel slide.
	 */
	private int filterWidth;
	/**
	 * Duration in milliseconds, shared by the button and panel animations so they stay in step.
	 */
	private final int animationDuration = 350;

	/**
	 * Stores uniqueId under the "uniqueId" key in the argument bundle, which the platform keeps
	 * when it recreates the fragment.
	 */
	public static Fragment newInstance(int uniqueId)
	{
		Bundle args = new Bundle();
		args.putInt("uniqueId", uniqueId);

		Fragment fragment = new dbLineupFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_db_lineup_screen, container, false);
		ButterKnife.bind(this, v);

		// measure(0, 0) passes unspecified measure specs, so getMeasuredWidth returns the button's
		// preferred width before any layout pass.
		mFilterButton.measure(0, 0);
		int dpsToPixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		// Example: a 1080 px wide screen, a 120 px button and density 3 (50dp = 150 px) give
		// filterWidth = 1080 - 120 - 150 = 810.
		filterWidth = getResources().getDisplayMetrics().widthPixels - mFilterButton.getMeasuredWidth() - dpsToPixels;
		// the filter panel starts hidden to the left of the screen
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFilterLayout.getLayoutParams();
		params.width = filterWidth;
		// A negative x equal to the panel's width puts its right edge at the screen's left edge,
		// so it is fully hidden but still VISIBLE for the slide.
		mFilterLayout.setX(-filterWidth);
		mFilterLayout.setLayoutParams(params);
		mFilterLayout.requestLayout();
		mFilterLayout.setVisibility(View.VISIBLE);

		// get titles
		if(getActivity() instanceof pzMainDrawerActivity && ((pzMainDrawerActivity) getActivity()).getAppType() == pzEnumDefines.dbAppType.APP_TYPE_WEEKEND)
		{
			// Otherwise the title keeps the text set in the layout.
			mLineupTitle.setText(getString(R.string.title_db_lineup_weekend));
		}

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// color is a resource id, not a colour value: the button gets it resolved through
		// ContextCompat, and filterFragment.setBackground gets the raw id. Unlike onCreateView,
		// this casts the activity without an instanceof check, so the host must be a
		// pzMainDrawerActivity. The child fragments must be looked up before loadLineupData, whose
		// callback uses them.
		int color = R.color.db_primary_dark;
		if(((pzMainDrawerActivity) getActivity()).getAppType() == pzEnumDefines.dbAppType.APP_TYPE_WEEKEND)
		{
			color = R.color.db_weekend_primary_dark;
		}
		// change the color for the view
		mFilterButton.setBackgroundColor(ContextCompat.getColor(getActivity(), color));

		// push filter instance
		filterFragment = (dbFilterFragment) getChildFragmentManager().findFragmentById(R.id.filter_loop_container);
		// set bg color
		filterFragment.setBackground(color);
		// push list instance
		listFragment = (dbListFragment) getChildFragmentManager().findFragmentById(R.id.lineup_fragment);

		// load artists
		loadLineupData();
	}

	@Override
	public void onResume()
	{
		// Runs again on each resume so that a list that has already loaded data picks up its type
		// and day settings.
		super.onResume();

		// is already on the screen .. we just need to reload the list
		updateListFragment();
	}

	/**
	 * A dbAppType argument recolours the button and filter with the non-dark primary colour and
	 * sets the title; any other object skips that step. In both cases the data is reloaded and the
	 * list is reconfigured.
	 */
	public void reloadFragmentWithType(Object type)
	{
		if(type instanceof pzEnumDefines.dbAppType)
		{
			// which has to open ?
			pzEnumDefines.dbAppType appType = (pzEnumDefines.dbAppType) type;
			// Festival colour and title are the defaults; only APP_TYPE_WEEKEND overrides them.
			int colorResId = R.color.db_primary;
			String titleName = getString(R.string.title_db_lineup_festival);
			if(appType == pzEnumDefines.dbAppType.APP_TYPE_WEEKEND)
			{
				colorResId = R.color.db_weekend_primary;
				titleName = getString(R.string.title_db_lineup_weekend);
			}

			mFilterButton.setBackgroundColor(ContextCompat.getColor(getActivity(), colorResId));
			// set bg color
			if(filterFragment != null)
			{
				filterFragment.setBackground(colorResId);
			}
			if(mLineupTitle != null)
			{
				mLineupTitle.setText(titleName);
			}
		}
		// Because updateListFragment runs right here, listTypeSet is usually already true when
		// this load finishes, and the callback does not configure the list a second time.
		loadLineupData();
		updateListFragment();
	}

	/**
	 * Set to true the first time the list is configured and never reset, so only the first
	 * finished load can trigger updateListFragment.
	 */
	private boolean listTypeSet = false;

	/**
	 * does first two things
	 * 1. set the right data to open it properly
	 * 2. reload the fragment if there was already some fragment loaded
	 */
	final void updateListFragment()
	{
		// If the list is not attached yet, nothing happens and listTypeSet stays false, so the
		// load callback tries again later.
		if(listFragment != null && listFragment.isAdded())
		{
			listTypeSet = true;
			listFragment.setListType(dbListFragment.dbListTypes.LIST_TYPE_ARTIST_PER_AREA);
			if(getActivity() instanceof pzMainDrawerActivity && listFragment != null)
			{
				if(((pzMainDrawerActivity) getActivity()).getAppType() == pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL)
				{
					// The festival opens on day 2, which matches the festival filter that keeps
					// only areas holding day 2. Every other app type opens on day 0.
					listFragment.setDayToOpen(2);
				}
				else
				{
					listFragment.setDayToOpen(0);
				}
			}
			// check if the data is already loaded on it then reload it
			if(listFragment.hasLoadedData)
			{
				// The list's onResume is called directly so that a list that already loaded data
				// reloads with the new type and day.
				listFragment.onResume();
			}
		}
	}

	/**
	 * Sends two queries in one async task. Each request names under "res" the key its rows come
	 * back under in the result map, and db_name fills %s as the table-name prefix.
	 */
	private void loadLineupData()
	{
		// create the request hashMap
		HashMap<String, HashMap<String, Object>> requests = new HashMap<>();

		// all areas .. with day_ids
		{
			HashMap<String, Object> request = new HashMap<>();
			request.put("query", String.format("SELECT area_o_id, area_name, area_day_ids FROM %s_areas WHERE area_active = 1 ORDER BY area_day_ids", getString(R.string.db_name)));
			request.put("rows", null);
			request.put("res", "areas");
			requests.put("s1", request);
		}

		// now select all days
		{
			HashMap<String, Object> request = new HashMap<>();
			request.put("query", String.format("SELECT day_o_id, day_name, day_date, day_e_date FROM %s_days WHERE day_active = 1 ORDER BY day_date ASC", getString(R.string.db_name)));
			request.put("rows", null);
			request.put("res", "days");
			requests.put("s2", request);
		}

		pzAsyncTask asyncTask = new pzAsyncTask();
		asyncTask.setListener(new pzAsyncTask.pzAsynTaskHandler()
		{
			@Override
			public void onAsyncTaskStarting()
			{
			}

			@Override
			public void onAsyncTaskCompleted(boolean status, Object result)
			{
				// A failed task, or a result that is not a map, is dropped without any change to
				// the filters or the list.
				if(status && result instanceof HashMap)
				{
					ArrayList<HashMap<String, Object>> areaList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) result).get("areas"),
							daysList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) result).get("days");

					boolean isFestival = false;
					// With daysList set to null, the festival map gets no day entries and no
					// separator, only areas.
					if(getActivity() instanceof pzMainDrawerActivity && ((pzMainDrawerActivity) getActivity()).getAppType() == pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL)
					{
						isFestival = true;
						// the festival has no day filters
						daysList = null;
					}

					/**
					 * Now here build single loop
					 */
					LinkedHashMap<String, HashMap<String, Object>> areaDataMap = new LinkedHashMap<>();
					int index = 0;
					HashMap<String, Object> eachRow;
					String areaName;
					// The LinkedHashMap keeps insertion order: days (keys "1_<day_o_id>"), then
					// the separator "-1", then areas ("2_<area_o_id>"). Example: 3 days get
					// loop_order 0, 1 and 2, the separator gets 4, and the areas start again at 0.
					// Re-putting a duplicate key replaces the row but keeps its first position.
					if(daysList!= null && daysList.size() > 0)
					{
						// day wise ..
						int len = daysList.size();
						for(index = 0; index < len; index++)
						{
							eachRow = daysList.get(index);
							// The result rows are changed in place, gaining loop_order,
							// filter_title and type keys before they go into the map.
							eachRow.put("loop_order", index);
							// day_name must be a non-null String, otherwise the cast or
							// toLowerCase throws inside the callback.
							eachRow.put("filter_title", ((String) eachRow.get("day_name")).toLowerCase());
							eachRow.put("type", "day");
							areaDataMap.put("1_" + eachRow.get("day_o_id"), eachRow);
						}
						// day header
						eachRow = new HashMap<>();
						eachRow.put("filter_title", "header");
						eachRow.put("loop_order", len + 1);
						eachRow.put("type", "seperator");
						areaDataMap.put("-1", eachRow);
					}

					if(areaList != null && areaList.size() > 0)
					{
						// enter areas
						int len = areaList.size();
						for(index = 0; index < len; index++)
						{
							eachRow = areaList.get(index);
							areaName = ((String) eachRow.get("area_name")).toLowerCase();
							eachRow.put("loop_order", index);
							eachRow.put("filter_title", areaName);
							eachRow.put("type", "area");

							// festival: only insert areas that include day 2
							boolean canInsert = true;
							// area_day_ids is expected to be a minimal-json JsonArray of numbers.
							// For the festival, an area with [1, 2] is kept, and one with [3], an
							// empty array or null is dropped.
							JsonArray dayArray = ((JsonArray) eachRow.get("area_day_ids"));
							if(isFestival)
							{
								canInsert = false;
								if(dayArray != null && dayArray.size() > 0)
								{
									for(JsonValue id : dayArray)
									{
										if(id.asInt() == 2)
										{
											canInsert = true;
											break;
										}
									}
								}
							}

							if(canInsert)
							{
								// For non-festival app types canInsert stays true, so every active
								// area is added.
								areaDataMap.put("2_" + eachRow.get("area_o_id"), eachRow);
							}
						}
					}

					// set filters
					if(filterFragment != null)
					{
						// Each filter change is passed on unchanged to the list fragment's
						// setFilters.
						filterFragment.setListener(new dbFilterFragment.dbFilterInterface()
						{
							@Override
							public void onFiltersChanged(HashMap<String, Object> filters)
							{
								listFragment.setFilters(filters);
							}
						}, dbFilterFragment.dbFilterType.FILTER_TYPE_ARTISTS);
						filterFragment.setFilters(areaDataMap, true);
					}

					// now push list
					if(!listTypeSet)
					{
						// This covers the case where the list was not yet attached when
						// updateListFragment last ran.
						updateListFragment();
					}
				}
			}
		});
		// The requests map is the task's input; the result comes back through
		// onAsyncTaskCompleted.
		asyncTask.execute(requests);
	}

	/**
	 * When closed, the button slides to x = filterWidth and the panel to 0. When open, the button
	 * goes back to 0 and the panel to -filterWidth. Example with filterWidth 810: closed → button
	 * 810, panel 0.
	 */
	@OnClick(R.id.filter_loop_button)
	public void onFilterClick(View view)
	{
		// at any time loop could be open or not
		if(animating)
		{
			return;
		}

		int x = 0;
		if(!filterOpen)
		{
			x = filterWidth;
		}

		mFilterButton.animate()
				.x(x)
				.setDuration(animationDuration)
				.setListener(new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						// animating is set when the animation starts, not on the tap, and is
						// cleared in onAnimationEnd.
						animating = true;
					}

					@Override
					public void onAnimationEnd(Animator animation)
					{
						animating = false;
						// The state flips only after the button finishes moving, and the icon then
						// shows the new state.
						filterOpen = !filterOpen;
						// set image icon related to the filter id
						mCloseImageView.setImageResource(filterOpen ? R.drawable.ic_filter_close_open : R.drawable.ic_filter_close);
					}

					@Override
					public void onAnimationCancel(Animator animation)
					{

					}

					@Override
					public void onAnimationRepeat(Animator animation)
					{

					}
				})
				.start();

		// filterOpen still holds the state from before the tap here, because it flips only when
		// the animation ends, so the panel moves the opposite way to the button.
		int openX = 0;
		if(filterOpen)
		{
			openX = -filterWidth;
		}

		mFilterLayout.animate().x(openX).setDuration(animationDuration).start();
	}
}
