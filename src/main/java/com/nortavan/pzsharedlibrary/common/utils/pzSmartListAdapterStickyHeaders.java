/*
 * Extends the map-driven list adapter so that its rows can sit under sticky section headers. Rows
 * and headers are bound the same way: each target view id found in the inflated layout gets a
 * property map. That map holds the view, its value type, the row value for the matching key, the
 * position and the parent view. It is stored under a key made of the index and the data key, and
 * the whole set is passed to bindView. Rows sharing the Long stored under the section indexer key
 * form one section, and that Long serves as the header id.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class pzSmartListAdapterStickyHeaders extends pzSmartListAdapter implements StickyListHeadersAdapter {

	static class HeaderViewHolder {

	    /**
	     * Binding maps for the header's views, rebuilt on every getHeaderView call.
	     */
	    HashMap<String,HashMap> views;

	    public HeaderViewHolder() {

	        views = new HashMap<String,HashMap>();

	    }

	}

	/**
	 * Row key whose Long value groups rows into sections.
	 */
	protected String mSectionIndexerKey;
	protected int mSectionLayout;
	protected String[] mSectionFromValues;
	protected String[] mSectionValueTypes;
	protected int[] mSectionToViews;

	/**
	 * The three constructors differ only in what they pass to the parent class; each stores the
	 * section settings the same way.
	 */
	public pzSmartListAdapterStickyHeaders(final Context context, final ArrayList<HashMap<String, ?>> data, String sectionIndexerKey, final int defaultLayout, final int sectionLayout, final String[] from, final int[] to, String[] valueTypes, String[] sectionFrom, int[] sectionTo, String[] sectionValueTypes) {

        super(context, data, defaultLayout, from, to, valueTypes);

        mSectionIndexerKey = sectionIndexerKey;
		mSectionLayout = sectionLayout;

        mSectionFromValues = sectionFrom;
        mSectionToViews = sectionTo;
        mSectionValueTypes = sectionValueTypes;

    }

    public pzSmartListAdapterStickyHeaders(final Context context, final ArrayList<HashMap<String, ?>> data, String sectionIndexerKey, final int defaultLayout, final int sectionLayout, final String[] from, final int[] to, String[] valueTypes, String[] sectionFrom, int[] sectionTo, String[] sectionValueTypes, boolean isUpdatable) {

        super(context, data, null, defaultLayout, 0, from, to, valueTypes, isUpdatable);

        mSectionIndexerKey = sectionIndexerKey;
        mSectionLayout = sectionLayout;

        mSectionFromValues = sectionFrom;
        mSectionToViews = sectionTo;
        mSectionValueTypes = sectionValueTypes;

    }

    public pzSmartListAdapterStickyHeaders(final Context context, final ArrayList<HashMap<String, ?>> data, String sectionIndexerKey, final int defaultLayout, final int sectionLayout, final String[] from, final int[] to, String[] valueTypes, String[] sectionFrom, int[] sectionTo, String[] sectionValueTypes, TreeSet<Integer> disabledPositions, boolean isUpdatable) {

        super(context, data, null, defaultLayout, 0, from, to, valueTypes, disabledPositions, isUpdatable);

        mSectionIndexerKey = sectionIndexerKey;
        mSectionLayout = sectionLayout;

        mSectionFromValues = sectionFrom;
        mSectionToViews = sectionTo;
        mSectionValueTypes = sectionValueTypes;

    }

    @Override
    public int getItemViewType(int position) {

		// Every row reports the single view type 0, so any recycled row may arrive as convertView,
		// and getView decides below whether it can be reused.
		return 0;
        
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		final Map<String, ?> dataSet = mData.get(position);
		final String[] from = mFromValue;
        final String[] valueTypes = mValueTypes;
        final int[] to = mToViews;
        final int count = to.length;

        ViewHolder holder;

        // Per-row layouts differ, so a recycled view is only reused with the default layout.
        if (DEFAULT_LAYOUT == -1 || (convertView != null && convertView.getTag() == null)) convertView = null;

        // A null row yields an empty view.
        if (dataSet != null) {

            if (convertView == null) {

                // With DEFAULT_LAYOUT set to -1, each row names its own layout under layoutID; a
                // row without that key leaves convertView null, so the method ends by returning an
                // empty View.
                if(DEFAULT_LAYOUT == -1) {

                    if(dataSet.containsKey("layoutID")) {

                        try {

                            convertView = mInflater.inflate((Integer)dataSet.get("layoutID"), null);

                        } catch (Exception e) {

                            e.printStackTrace();
                            // An inflate failure returns an empty view.
                            return new View(parent.getContext());

                        }

                    }

                } else {

                    try {

                        convertView = mInflater.inflate(DEFAULT_LAYOUT, null);

                    } catch (Exception e) {

                        e.printStackTrace();
                        return new View(parent.getContext());

                    }

                }

                holder = new ViewHolder();

                if (convertView != null) {

                    final HashMap<String, HashMap> views = new HashMap<String, HashMap>();

                    View v;
                    HashMap<String, Object> viewProps;

                    for (int i = 0; i < count; i++) {

                        // Ids missing from the layout are skipped, so a layout may bind only some
                        // of the from keys.
                        v = convertView.findViewById(to[i]);

                        if (v != null) {

                            // Prefixing the index keeps two bindings of the same data key apart,
                            // e.g. 0_title and 2_title.
                            String dataName = i + "_" + from[i];

                            viewProps = new HashMap<String, Object>();

                            viewProps.put("view", v);
                            viewProps.put("type", valueTypes[i]);
                            viewProps.put("value", dataSet.get(from[i]));
                            viewProps.put("position", position);
                            viewProps.put("parent", convertView);

                            views.put(dataName, viewProps);

                        }
                    }

                    holder.viewBindings = views;

                    convertView.setTag(holder);

                }

            } else {

                // Reuse keeps the stored view references and only refreshes type, value, position
                // and parent, avoiding another findViewById pass.
                holder = (ViewHolder) convertView.getTag();

                final HashMap<String, HashMap> views = holder.viewBindings;

                for (int i = 0; i < count; i++) {

                    String dataName = i + "_" + from[i];

                    if (views.get(dataName) != null) {

                        HashMap<String, Object> viewProps = views.get(dataName);

                        viewProps.put("type", valueTypes[i]);
                        viewProps.put("value", dataSet.get(from[i]));
                        viewProps.put("position", position);
                        viewProps.put("parent", convertView);

                        views.put(dataName, viewProps);

                    }

                }

                holder.viewBindings = views;

            }

            // The same binding maps go to bindView and then to the reload listener, if one is set.
            bindView(position, holder.viewBindings);

            if (mReloadListener != null) mReloadListener.onViewRecycled(holder.viewBindings, position);

        } else {

            convertView = null;

        }

        // A null row, or a layout that could not be obtained, returns a fresh empty View, so the
        // list never receives null.
        return convertView != null ? convertView : new View(parent.getContext());

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

		// Header values are read from the row at the given position, using the section from keys.
		final Map<String, ?> dataSet = mData.get(position);
		final String[] from = mSectionFromValues;
        final String[] valueTypes = mSectionValueTypes;
		final int[] to = mSectionToViews;
        final int count = to.length;

        HeaderViewHolder holder;

        if (convertView == null) {

            holder = new HeaderViewHolder();

            // Every header is inflated from the one section layout, using the parent without
            // attaching to it.
            convertView = mInflater.inflate(mSectionLayout, parent, false);

            convertView.setTag(holder);

        } else {

            // A recycled header's tag is cast directly, so a view not created by this method would
            // fail the cast.
            holder = (HeaderViewHolder) convertView.getTag();

        }

        HashMap<String, Object> viewProps;
        View v;

        // Bindings are rebuilt from scratch for every header, recycled ones included, and a null
        // row binds null values.
        final HashMap<String, HashMap> views = new HashMap<String, HashMap>();

        for (int i = 0; i < count; i++) {

            v = convertView.findViewById(to[i]);

            if (v != null) {

                String dataName = i + "_" + from[i];

                viewProps = new HashMap<String, Object>();

                viewProps.put("view", v);
                viewProps.put("type", valueTypes[i]);
                viewProps.put("value", dataSet != null ? dataSet.get(from[i]) : null);
                viewProps.put("position", position);
                viewProps.put("parent", convertView);

                views.put(dataName, viewProps);

            }

        }

        holder.views = views;

        bindView(position, holder.views);

        return convertView;

	}

	@Override
	public long getHeaderId(int position) {
		
		final Map<String, ?> dataSet = mData.get(position);

        if (dataSet != null) {

            try {

                // For example, an Integer 3 stored under the key fails this cast just as a missing
                // key does, so that row joins every other unmatched row under header 0.
                return (Long) dataSet.get(mSectionIndexerKey);

            } catch (Exception e) {
                // a missing or non-Long key falls back to header 0
            }

        }

        return 0;

	}

}
