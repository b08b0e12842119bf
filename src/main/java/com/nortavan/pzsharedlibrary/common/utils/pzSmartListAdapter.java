/*
 * An Android list adapter that binds each row, a map of values, to child views in an inflated
 * layout, driven by three parallel arrays: value keys, view ids and binding-type strings. getView
 * inflates an item or separator layout, stores a ViewHolder whose bindings pair each found view
 * with its row value, and bindView sends each binding to a setter picked by its type string (text,
 * HTML, images, dates, visibility, colors). Positions in mSeparatorsSet render as separators, and
 * positions in mDisabledData are not clickable and may be faded or recolored. The filter searches
 * the "search_name" value in snapshots that shouldDuplicateOriginalValues must take first, and the
 * section indexer is built from separator rows at construction.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eclipsesource.json.JsonObject;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

public class pzSmartListAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    /**
     * Default base URLs for mention and hashtag links. They are passed to pzUtil.setupLink only
     * for "string-html-clickable" bindings, and the two setters below replace them for rows bound
     * afterwards.
     */
    private String socialHashtagBase       = "http://www.twitter.com/search?q=";
    private String socialMentionBase       = "http://www.twitter.com/";

    /**
     * TYPE_MAX_COUNT works out to 2 and is returned by getViewTypeCount, so the list keeps
     * separate recycle pools for item rows and separator rows and never hands a separator view to
     * an item row.
     */
    protected static final int TYPE_ITEM      = 0;
    protected static final int TYPE_SEPARATOR = 1;
    protected static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Layout resource for item rows. The value -1 switches to per-row layouts read from each row's
     * "layoutID" entry, which also turns off view reuse for item rows in getView.
     */
    protected int DEFAULT_LAYOUT;
    /**
     * Layout resource for separator rows. The last constructor stores it only when positive, so
     * otherwise it stays 0.
     */
    protected int SEPERATOR_LAYOUT;
    /**
     * Separator positions are indices into mData and must stay aligned with it. The original set
     * is the snapshot that the filter restores when the search text is cleared.
     */
    protected TreeSet<Integer> mSeparatorsSet = new TreeSet<>();
    protected TreeSet<Integer> mOriginalSeparatorsSet = new TreeSet<>();
    /**
     * Stored as the caller's own list, not a copy, so addDataItem, addSeparatorItem, remove and
     * appending reloads change the caller's list too. The filter replaces this reference with its
     * results.
     */
    protected ArrayList<HashMap<String, ?>> mData;
    protected ArrayList<HashMap<String, ?>> mOriginalData;
    protected LayoutInflater mInflater;
    /**
     * Index j pairs the row key mFromValue[j] with the view id mToViews[j] and the binding type
     * mValueTypes[j]. getView loops over mToViews.length, so the other two arrays must be at least
     * that long.
     */
    protected String[] mFromValue;
    protected int[] mToViews;
    protected String[] mValueTypes;
    protected View.OnClickListener mClickListener;
    protected Context mContext;
    /**
     * Called after every bind, with the same bindings map that bindView used.
     */
    protected pzSmartListAdapterViewReloadHandler mReloadListener;
    /**
     * The click listener and the two attribute maps below are handed to pzUtil.URLSpanConverter
     * and pzUtil.replaceAll when clickable HTML is bound.
     */
    public ClickSpan.OnClickListener mClickSpanListener;
    pzPicassoImageLoadListener imageLoadListener;
    public Boolean mParseClickable = false;
    public Boolean mProcessHTML = false;
    /**
     * Substrings to style when stringBuilderText is true. The array must then be non-null, because
     * setTextView reads its length without a check.
     */
    public String[] stringBuilderMatch;

    public Map<String, Object> mClickSpanAttr = new HashMap<>();
    public Map<String, Boolean> mClickSpanSubAttr = new HashMap<>();
    private pzImageDownloadListener imageDownloadListener;

    /**
     * Keys for disabledItemProperties. The opacity value must be a Float, because bindView unboxes
     * it with a float cast. The text color must be an Integer.
     */
    public static final String DISABLED_ITEM_OPACITY = "disItemOpacity";
    public static final String DISABLED_ITEM_TEXT_COLOR = "disTextColor";

    /**
     * When true and no disabledItemProperties are set, text in disabled rows turns dark gray.
     */
    public Boolean mChangeDisabledColor = true;
    protected int mDisabledIndex = -1;
    /**
     * Disabled positions are indices into mData. setRowEnabled adds to this set while rows are
     * bound, and the filter rebuilds it from the original set.
     */
    protected TreeSet<Integer> mDisabledData = new TreeSet<>();
    protected TreeSet<Integer> mOriginalDisabledData = new TreeSet<>();
    /**
     * Both must be set, the flag true and the map non-null, before bindView fades disabled rows or
     * applies the custom disabled text color.
     */
    private boolean changeDisabledItem = false;
    private HashMap disabledItemProperties = null;
    /**
     * Holds each TextView's color list from before it was first recolored for a disabled row, so
     * the colors can be restored when the view is recycled for an enabled row. Weak keys let
     * entries for discarded views be garbage-collected.
     */
    private final Map<TextView, ColorStateList> mDefaultTextColors = new WeakHashMap<>();

    /**
     * Section names in separator order and a map from name to position. A LinkedHashMap keeps
     * insertion order, and a repeated name keeps only its later position.
     */
    private String[] sectionNames = new String[]{};
    private HashMap<String, Integer> sectionPositions = new LinkedHashMap<>();

    public boolean stringBuilderText = false;
    /**
     * Color int for the text match span. Setting it to -1 turns the color span off.
     */
    public int stringBuilderColor = 1;
    public Typeface stringBuilderFont = null;

    /**
     * Applied only in the stringBuilderText path of setTextView. Plain text is not uppercased.
     */
    public boolean stringToUppercase = false;

    /**
     * Receives "image-download" bindings whose value is a String. The adapter loads nothing itself
     * for those rows.
     */
    public interface pzImageDownloadListener {
        void onImageDownload(View view, String url, Integer position);
    }

    /**
     * Invoked from the Picasso success callback for network images, with the drawable the
     * ImageView now shows.
     */
    public interface pzPicassoImageLoadListener {
        void onImageLoadCompleted(Drawable drawable, View view, Integer position);
    }

    /**
     * Called after each bind in getView, whether the view was new or recycled. Anything it sets is
     * applied after the built-in setters.
     */
    public interface pzSmartListAdapterViewReloadHandler {
        void onViewRecycled(HashMap viewBindings, Integer position);
    }

    public void setSocialHashtagBase(String _BaseUrlHashtag) {
        socialHashtagBase = _BaseUrlHashtag;

    }

    public void setSocialMentionBase(String _BaseUrlHashtag) {
        socialMentionBase = _BaseUrlHashtag;

    }

    /**
     * Turns on fading and the custom text color for disabled rows. Both also need
     * disabledItemProperties.
     */
    public void setShouldChangeDisabledItem(boolean _state) {
        this.changeDisabledItem = _state;
    }

    /**
     * Expects the DISABLED_ITEM_OPACITY and DISABLED_ITEM_TEXT_COLOR keys with the value types
     * noted above.
     */
    public void setDisabledItemProperties(HashMap _properties) {
        this.disabledItemProperties = _properties;
    }

    public void setReloadHandler(final pzSmartListAdapterViewReloadHandler _listener) {
        this.mReloadListener = _listener;
    }

    /**
     * Stored as the row view's tag. Each binding key has the form "index_key" and maps to a map
     * holding "view", "type", "value", "position" and "parent".
     */
    protected static class ViewHolder {
        HashMap<String, HashMap> viewBindings = new HashMap<>();
    }

    /**
     * Leaves every field at its default, so mData, the inflater and the arrays are null, and
     * getCount returns 0.
     */
    public pzSmartListAdapter(){

    }

    /**
     * No separators, so every row is TYPE_ITEM, and mDisabledData stays the empty set from its
     * field initializer. The inflater is created only for a non-null context.
     */
    public pzSmartListAdapter(Context context, @NonNull ArrayList<HashMap<String, ?>> data,
                              int resource, String[] from, int[] to, String[] factoryType) {
        this.mContext = context;
        this.mData = data;
        this.mFromValue = from;
        this.mToViews = to;
        this.mValueTypes = factoryType;
        if(context != null)
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DEFAULT_LAYOUT = resource;
    }

    /**
     * Same as the basic constructor, but with a disabled set. A null set is allowed, and most
     * disabled checks in this class test for null first.
     */
    public pzSmartListAdapter(Context context, @NonNull ArrayList<HashMap<String, ?>> data,
                              int resource, String[] from, int[] to, String[] factoryType, TreeSet<Integer> disabledData) {
        this.mContext = context;
        this.mData = data;
        this.mDisabledData = disabledData;
        this.mFromValue = from;
        this.mToViews = to;
        this.mValueTypes = factoryType;
        if(context != null)
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DEFAULT_LAYOUT = resource;
    }

    /**
     * With setSections true, buildSectionIndex reads the from[0] value of each separator row as a
     * String. mSeparatorsSet must already be filled at that point, so the assignments must come
     * first.
     */
    public pzSmartListAdapter(Context context, @NonNull ArrayList<HashMap<String, ?>> data, @NonNull TreeSet<Integer> separatorsSet,
                              int resource,int layoutSep, String[] from, int[] to, String[] factoryType, TreeSet<Integer> disabledData, boolean setSections) {
        this.mContext = context;
        this.mData = data;
        this.mSeparatorsSet = separatorsSet;
        this.mDisabledData = disabledData;
        this.mFromValue = from;
        this.mToViews = to;
        this.mValueTypes = factoryType;
        if(context != null)
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DEFAULT_LAYOUT = resource;
        SEPERATOR_LAYOUT = layoutSep;
        if(setSections) {
            buildSectionIndex(from[0]);
        }
    }

    /**
     * A layoutSep of zero or less is not stored, so SEPERATOR_LAYOUT stays 0 and any separator row
     * then reaches the inflate failure path in getView.
     */
    public pzSmartListAdapter(Context context, @NonNull ArrayList<HashMap<String, ?>> data, @NonNull TreeSet<Integer> separatorsSet,
                              int resource,int layoutSep, String[] from, int[] to, String[] factoryType,boolean setSections) {
        this.mContext = context;
        this.mData = data;
        this.mSeparatorsSet = separatorsSet;
        this.mFromValue = from;
        this.mToViews = to;
        this.mValueTypes = factoryType;
        if(context != null)
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DEFAULT_LAYOUT = resource;
        if(layoutSep > 0) {
            SEPERATOR_LAYOUT = layoutSep;
        }
        if(setSections) {
            buildSectionIndex(from[0]);
        }
    }

    public void shouldDuplicateOriginalValues(){
        // This is a shallow copy: the list and sets are new, but the row maps are shared. It must
        // run before the filter is used, because performFiltering reads mOriginalData and
        // mOriginalSeparatorsSet.
        mOriginalData = (ArrayList<HashMap<String, ?>>) mData.clone();
        mOriginalSeparatorsSet = (TreeSet<Integer>) mSeparatorsSet.clone();
        // With no disabled set, the original disabled snapshot stays the empty set from its field
        // initializer.
        if (mDisabledData != null) mOriginalDisabledData = (TreeSet<Integer>) mDisabledData.clone();
    }

    public void reloadData(@NonNull ArrayList<HashMap<String, ?>> data, @Nullable TreeSet<Integer> separatorsSet, boolean replaceall){
        reloadData(data,separatorsSet,replaceall,null);
    }

    public void reloadData(@NonNull ArrayList<HashMap<String, ?>> data, @Nullable TreeSet<Integer> separatorsSet, boolean replaceall, @Nullable TreeSet<Integer> disSet) {
        this.reloadData(data,separatorsSet,replaceall,disSet,true);
    }

    /**
     * With replaceall the references are swapped, and null sets keep their current values.
     * Otherwise rows are appended and the given positions are added as they are, so they must
     * already be indices into the combined list. For example, with 10 rows present, a separator at
     * the first appended row is passed as 10, not 0. With reloadView false the caller must call
     * notifyDataSetChanged. The section index and the filter snapshots are not rebuilt here.
     */
    public void reloadData(@NonNull ArrayList<HashMap<String, ?>> data, @Nullable TreeSet<Integer> separatorsSet, boolean replaceall, @Nullable TreeSet<Integer> disSet, boolean reloadView) {
        if(replaceall){
            this.mData = data;
            if(separatorsSet != null)
                this.mSeparatorsSet = separatorsSet;
            if(disSet != null)
                this.mDisabledData = disSet;
        }else{
            this.mData.addAll(data);
            if(separatorsSet != null)
                this.mSeparatorsSet.addAll(separatorsSet);
            if(disSet != null)
                this.mDisabledData.addAll(disSet);
        }
        if(reloadView)
            notifyDataSetChanged();
    }

    public void reloadDataForRow(HashMap<String, ?> data, int position){
        // Replaces the row in place. Separator and disabled sets are unchanged, so the row keeps
        // its type and state.
        this.mData.set(position, data);
        notifyDataSetChanged();
    }

    public void addDataItem(HashMap<String, ?> data){
        this.mData.add(data);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(HashMap<String, ?> data){
        this.mData.add(data);
        // The new row's index is size minus one. For example, three rows plus this one makes the
        // size 4, and position 3 is marked as a separator.
        mSeparatorsSet.add(mData.size()-1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list instead of failing.
        return (mData != null && mData.size() > 0) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mData != null && mData.size() > 0) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Separators are never enabled. Other rows are enabled unless their position is in
        // mDisabledData.
        boolean isEnabled = (getItemViewType(position) != TYPE_SEPARATOR);

        if(mDisabledData != null && mDisabledData.size() > 0){
            isEnabled = (isEnabled && !mDisabledData.contains(position));
        }

        return isEnabled;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which separators and disabled
        // rows rely on.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return (mSeparatorsSet != null && mSeparatorsSet.contains(position))?TYPE_SEPARATOR:TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public boolean isEmpty() {
        // Returns false even with no rows, so an attached empty view is not shown on this
        // adapter's account.
        return false;
    }

    public void remove(int position){
        // Rows after the removed one each move down one index.
        mData.remove(position);
        notifyDataSetChanged();
    }

    //region Section Indexer
    private void buildSectionIndex(String key) {
        // TreeSet iteration is ascending, so names follow list order. For example, separators {0,
        // 5} with key values "A" and "B" give the names ["A","B"] and the map A→0, B→5.
        sectionNames = new String[mSeparatorsSet.size()];
        Iterator<Integer> sectionIterator = mSeparatorsSet.iterator();
        int index = 0;
        while(sectionIterator.hasNext()){
            int position = sectionIterator.next();
            String sectionObject = (String)mData.get(position).get(key);
            sectionNames[index] = sectionObject;
            sectionPositions.put(sectionObject,position);
            index++;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Maps a section index to its separator row through its name. It returns 0 when no
        // sections exist, and an index beyond the array throws.
        return (sectionPositions != null && sectionPositions.size() > 0) ? sectionPositions.get(sectionNames[section]) :  0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns section 0 for every position.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Returns null, not an empty array, when no sections were built.
        return (sectionNames != null && sectionNames.length > 0) ? sectionNames :  null;
    }
    //endregion

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null row map skips all binding and returns a null view.
        Map rowData = mData.get(position);
        String[] from = mFromValue;
        String[] factoryTypes = mValueTypes;
        int[] master = mToViews;
        int count = mToViews.length;

        if(rowData != null){
            ViewHolder holder;
            // A new view is inflated when none is recycled, when the recycled view has no
            // ViewHolder tag, or when per-row layouts are on for an item row, because a recycled
            // view may come from another row's layout.
            if (convertView == null || convertView.getTag() == null || (DEFAULT_LAYOUT == -1 && getItemViewType(position) != TYPE_SEPARATOR)) {
                if(getItemViewType(position) == TYPE_SEPARATOR){
                    try{
                        // Inflating with a null parent ignores the layout's root layout
                        // parameters. On failure a plain View with no tag is returned, and if that
                        // view comes back it fails the tag check and is inflated again.
                        convertView = mInflater.inflate(SEPERATOR_LAYOUT, null);
                    }catch (Resources.NotFoundException ex){
                        ex.printStackTrace();
                        return new View(parent.getContext());
                    }catch (Error er){
                        er.printStackTrace();
                        return new View(parent.getContext());
                    }
                }else{
                    // A value of -1 means each row names its own layout under the "layoutID" key.
                    // Without that key nothing is inflated, and null is returned unless a recycled
                    // view was passed in.
                    if(DEFAULT_LAYOUT == -1){
                        if(rowData.containsKey("layoutID")) {
                            try{
                                convertView = mInflater.inflate((int) rowData.get("layoutID"), null);
                            }catch (Exception ex){
                                ex.printStackTrace();
                                return new View(parent.getContext());
                            }
                        }
                    }else{
                        try{
                            convertView = mInflater.inflate(DEFAULT_LAYOUT, null);
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return new View(parent.getContext());
                        }
                    }
                }

                // Bindings are built once per inflated view. Ids not found in this layout are
                // skipped, so one set of arrays can serve both the item and separator layouts.
                holder = new ViewHolder();

                if(convertView != null){
                    HashMap<String, HashMap> subviews =  new HashMap<>();
                    for (int j = 0; j < count; j++) {
                        View v;
                        v = convertView.findViewById(master[j]);
                        if(v!=null){

                            // The index prefix keeps keys distinct when one row key feeds several
                            // views. For example, j=2 with key "title" gives "2_title".
                            String key = j+"_"+from[j];
                            HashMap<String, Object> views = new HashMap<>();
                            views.put("view", v);
                            views.put("type",factoryTypes[j]);
                            views.put("value",rowData.get(from[j]));
                            views.put("position",position);
                            views.put("parent",convertView);
                            subviews.put(key,views);
                        }
                    }
                    holder.viewBindings = subviews;
                    convertView.setTag(holder);
                }

            } else {
                // A recycled view keeps its view references, and only the value, type, position
                // and parent are refreshed. Keys that were absent when the view was inflated stay
                // absent.
                holder = (ViewHolder) convertView.getTag();
                HashMap<String, HashMap> subviews = holder.viewBindings;
                for (int j = 0; j < count; j++) {
                    String key = j+"_"+from[j];
                    if(subviews.get(key) != null){
                        HashMap<String, Object> views = subviews.get(key);
                        views.put("type",factoryTypes[j]);
                        views.put("value",rowData.get(from[j]));
                        views.put("position",position);
                        views.put("parent",convertView);
                        subviews.put(key,views);
                    }
                }
                holder.viewBindings = subviews;
            }

            // The holder is non-null here. When per-row inflation produced no view, it is a new
            // empty holder, and null is returned.
            bindView(position, holder.viewBindings);

            if(mReloadListener != null){
                mReloadListener.onViewRecycled(holder.viewBindings,position);
            }

        }else{
            convertView = null;
        }

        return convertView;
    }


    /**
     * Walks the bindings in HashMap order, which is unspecified, so two bindings that target the
     * same view may apply in either order.
     */
    protected void bindView(int position, HashMap<String, HashMap> viewBindingSet) {

        if(viewBindingSet != null){
            Set<String> keys = viewBindingSet.keySet();

            for (String key : keys) {
                HashMap<String, Object> viewBinding = viewBindingSet.get(key);

                final String bindType = (String)viewBinding.get("type");
                final View view = (View)viewBinding.get("view");
                final Object data = viewBinding.get("value");

                if(view != null){

                    // Fading applies only to disabled positions with the flag and properties set.
                    // String values that start with "mc" and contain "host" (any case) are not
                    // faded. Every other row resets alpha to 1, which clears fading left on a
                    // recycled view.
                    if(mDisabledData != null && mDisabledData.contains(position) && this.changeDisabledItem && disabledItemProperties != null){
                        if(!(data instanceof String && ((String)data).toLowerCase().contains("host") && ((String)data).toLowerCase().startsWith("mc"))){
                            view.setAlpha((disabledItemProperties.containsKey(DISABLED_ITEM_OPACITY)? (float) disabledItemProperties.get(DISABLED_ITEM_OPACITY) : 1f));
                        }
                    }else{
                        view.setAlpha(1f);
                    }

                    // Most types match in any case, but "JsonDateObject" matches by case-sensitive
                    // containment and "number" by prefix. Types that match nothing leave the view
                    // untouched.
                    if(bindType.equalsIgnoreCase("string")){
                        setTextView(view,(data instanceof String)?((String)data):String.valueOf(data),position);
                    }else if(bindType.equalsIgnoreCase("string-html")){
                        setTextViewHtml(view, data,position, false);
                    }else if(bindType.equalsIgnoreCase("string-html-clickable")){
                        setTextViewHtml(view, data,position, true);
                    }else if(bindType.equalsIgnoreCase("image")){
                        setImageView(view,data,position);
                    }else if(bindType.equalsIgnoreCase("image_rounded")){
                        // Uses a fixed corner radius of 150 dp.
                        setImageView(view,data,position,150);
                    }else if(bindType.equalsIgnoreCase("image-download")){
                        setImageDownload(view,data,position);
                    }else if(bindType.contains("JsonDateObject")){
                        // A format may follow "=", as in "JsonDateObject=dd/MM/yyyy", which gives
                        // "dd/MM/yyyy". Without "=", setDateView uses its default format.
                        String[] strAttributes = bindType.split("=");
                        String format = null;
                        if(strAttributes.length > 1){
                            format = strAttributes[1];
                        }
                        setDateView(view,(JsonObject)data,format);
                    }else if(bindType.equalsIgnoreCase("spanned")){
                        setSpannedView(view,(Spanned) data,position);
                    }else if(bindType.equalsIgnoreCase("clickable")){
                        setClickable(view,data,position);
                    }else if(bindType.equalsIgnoreCase("visible")){
                        setVisible(view,data,position);
                    }else if(bindType.equalsIgnoreCase("visible-invert")){
                        setVisibleInvert(view,data,position);
                    }else if(bindType.equalsIgnoreCase("visible-invisible")){
                        setVisibleInvisible(view,data,position);
                    }else if(bindType.equalsIgnoreCase("visible-invisible-invert")){
                        setVisibleInvisibleInvert(view,data,position);
                    }else if(bindType.equalsIgnoreCase("selected")){
                        setSelected(view,data,position);
                    }else if(bindType.equalsIgnoreCase("backgroundColor")){
                        setBackgroundColor(view,data);
                    }else if(bindType.equalsIgnoreCase("textColor")){
                        setTextColor(view,data);
                    }else if(bindType.equalsIgnoreCase("tintColor")){
                        setTintColor(view,data);
                    }else if(bindType.equalsIgnoreCase("textSize")){
                        setTextSize(view,data);
                    }else if(bindType.equalsIgnoreCase("enabled")){
                        setEnabled(view,data);
                    }else if(bindType.equalsIgnoreCase("enabled-invert")){
                        setEnabledInvert(view,data);
                    }else if(bindType.equalsIgnoreCase("view")){
                        setReplaceView(view,data);
                    }else if(bindType.equalsIgnoreCase("row_enabled")){
                        // Binding may disable the row by adding its position to mDisabledData. It
                        // never removes a position, so a row stays disabled after rebinding.
                        setRowEnabled(data,position);
                    }else if(bindType.startsWith("number")){
                        setNumberText(bindType,view,data);
                    }

                }
            }

        }

    }

    protected void setNumberText(String bindType, View view, Object data){

        // The text after the first "-" is the format, and anything after a second "-" is dropped.
        // For example, "number-%.2f" with the value "3.14159" shows "3.14". Without "-", the whole
        // type string is the format. A non-numeric value throws NumberFormatException.
        if(bindType.contains("-")){
            bindType = bindType.split("\\-")[1];
        }

        bindType = String.format(bindType,Double.parseDouble(String.valueOf(data)));

        if(view instanceof TextView){
            ((TextView) view).setText(bindType);
        }

    }
    /**
     * Only the value "1" or 1, or Boolean false, decides the state. A String is parsed as an int,
     * so "1" enables and "0" or "2" disable, while non-numeric text throws. Other types and null
     * leave the row enabled.
     */
    protected void setRowEnabled(Object data, Integer position) {
        Boolean boolData = true;

        if(data instanceof String){
            boolData = (Integer.parseInt((String)data) == 1);
        }else if(data instanceof Boolean){
            boolData = (Boolean)data;
        }else if(data instanceof Integer){
            boolData = ((Integer)data == 1);
        }

        if(!boolData){
            mDisabledData.add(position);
        }

    }

    /**
     * The bound view must be a ViewGroup, and its children are replaced by the value view. A
     * ClassCastException, or adding a view that already has a parent, is caught and printed.
     */
    protected void setReplaceView(View view, Object data) {

        if(data instanceof View){

            try{
                ViewGroup lytView = (ViewGroup) view;

                if(lytView.getChildCount() > 0){
                    lytView.removeAllViews();
                }
                lytView.addView((View)data);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * The value must be a Float and is read in scaled pixels. Other types are ignored.
     */
    protected void setTextSize(View view, Object data) {
        if(view instanceof TextView && data instanceof Float){
            ((TextView)view).setTextSize((float) data);
        }
    }

    /**
     * The value must be an Integer color. Other types leave the background unchanged.
     */
    protected void setBackgroundColor(View view, Object data) {
        if(data instanceof Integer){
            view.setBackgroundColor((int)data);
        }
    }

    protected void setTextColor(View view, Object data) {
        if(data instanceof Integer && view instanceof TextView){
            ((TextView)view).setTextColor((int)data);
        }
    }

    /**
     * A tint is applied as a color filter to image views only. Other views and non-Integer values
     * are ignored.
     */
    protected void setTintColor(View view, Object data) {
        if(data instanceof Integer) {
            if (view instanceof ImageButton) {
                ((ImageButton) view).setColorFilter((int) data);
            }else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter((int) data);
            }
        }
    }

    /**
     * Uses the same conversion as setRowEnabled. For example, "1" gives true, 0 gives false, and
     * null keeps the view clickable.
     */
    protected void setClickable(View view, Object data,int position) {
        Boolean clickable = true;
        if(data instanceof String){
            clickable = (Integer.parseInt((String)data) == 1);
        }else if(data instanceof Boolean){
            clickable = (Boolean)data;
        }else if(data instanceof Integer){
            clickable = ((Integer)data == 1);
        }
        view.setClickable(clickable);
    }

    protected void setEnabled(View view, Object data) {
        Boolean enabled = true;

        if(data instanceof String){
            enabled = (Integer.parseInt((String)data) == 1);
        }else if(data instanceof Boolean){
            enabled = (Boolean)data;
        }else if(data instanceof Integer){
            enabled = ((Integer)data == 1);
        }

        view.setEnabled(enabled);

    }

    /**
     * The inverse of setEnabled. "1", 1 or Boolean true disables the view. Null and other types
     * leave it enabled.
     */
    protected void setEnabledInvert(View view, Object data) {
        Boolean enabled = true;

        if(data instanceof String){
            enabled = (Integer.parseInt((String)data) != 1);
        }else if(data instanceof Boolean){
            enabled = !(Boolean)data;
        }else if(data instanceof Integer){
            enabled = ((Integer)data != 1);
        }

        view.setEnabled(enabled);

    }

    /**
     * Hidden views are GONE and take no layout space. Null and unknown types show the view.
     */
    protected void setVisible(View view, Object data, int position) {
        Boolean visible = true;

        if(data instanceof String){
            visible = (Integer.parseInt((String)data) == 1);
        }else if(data instanceof Boolean){
            visible = (Boolean)data;
        }else if(data instanceof Integer){
            visible = ((Integer)data == 1);
        }

        if(!visible){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view (GONE) for "1", 1 or Boolean true. Null shows it.
     */
    protected void setVisibleInvert(View view, Object data, int position) {
        Boolean visible = true;

        if(data instanceof String){
            visible = (Integer.parseInt((String)data) != 1);
        }else if(data instanceof Boolean){
            visible = !(Boolean)data;
        }else if(data instanceof Integer){
            visible = ((Integer)data != 1);
        }

        if(!visible){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, so the row's layout does not shift when it is
     * hidden.
     */
    protected void setVisibleInvisible(View view, Object data, int position) {
        Boolean visible = true;

        if(data instanceof String){
            visible = (Integer.parseInt((String)data) == 1);
        }else if(data instanceof Boolean){
            visible = (Boolean)data;
        }else if(data instanceof Integer){
            visible = ((Integer)data == 1);
        }

        if(!visible){
            view.setVisibility(View.INVISIBLE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE when the value is "1", 1 or Boolean true, and VISIBLE otherwise, null included.
     */
    protected void setVisibleInvisibleInvert(View view, Object data, int position) {
        Boolean visible = true;

        if(data instanceof String){
            visible = (Integer.parseInt((String)data) != 1);
        }else if(data instanceof Boolean){
            visible = !(Boolean)data;
        }else if(data instanceof Integer){
            visible = ((Integer)data != 1);
        }

        if(!visible){
            view.setVisibility(View.INVISIBLE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void setSelected(View view, Object data, int position) {
        // Defaults to false, so null or an unknown type unselects a recycled view.
        Boolean setSelected = false;

        if(data instanceof String){
            setSelected = (Integer.parseInt((String)data) == 1);
        }else if(data instanceof Boolean){
            setSelected = (Boolean)data;
        }else if(data instanceof Integer){
            setSelected = ((Integer)data == 1);
        }

        view.setSelected(setSelected);

        String drawables = null;
        try{
            if(view.getTag() != null && view.getTag() instanceof String){
                drawables = (String)view.getTag();
            }

            // The tag holds "name:drawable|name:drawable"; the first entry is used below API 21, the second from API 21 on
            if(drawables != null){
                String[] drawableSource = drawables.split("\\|");
                if(Build.VERSION.SDK_INT < 21){
                    // Below API 21, the name must start with "ic_" and is loaded as a vector. A
                    // tag without ":" or without a second "|" entry throws an index exception,
                    // which the catch below prints.
                    String resName = drawableSource[0].split(":")[1];
                    if(resName.startsWith("ic_")){

                        // getIdentifier returns 0 for an unknown name, and then the image is left
                        // unchanged.
                        int resID = mContext.getResources().getIdentifier(resName , "drawable", mContext.getPackageName());

                        if(resID != 0){

                            VectorDrawableCompat selDrawable = VectorDrawableCompat.create(mContext.getResources(), resID, null);
                            Drawable currDrawable = null;
                            if(view instanceof ImageButton){
                                currDrawable = ((ImageButton)view).getDrawable();
                            }else if (view instanceof ImageView){
                                currDrawable = ((ImageView)view).getDrawable();
                            }

                            StateListDrawable drawableSelector = new StateListDrawable();

                            // The selected state is added first because a StateListDrawable uses
                            // the first matching state, and the empty state set matches every
                            // state.
                            drawableSelector.addState(new int[]{android.R.attr.state_selected}, selDrawable);
                            drawableSelector.addState(new int[]{}, currDrawable);

                            if(view instanceof ImageButton){
                                ((ImageButton)view).setImageDrawable(drawableSelector);
                            }else if (view instanceof ImageView){
                                ((ImageView)view).setImageDrawable(drawableSelector);
                            }
                        }
                    }

                }else{
                    // From API 21, the second entry's drawable is set directly, whatever the
                    // selected state.
                    String resName = drawableSource[1].split(":")[1];
                    int resID = mContext.getResources().getIdentifier(resName , "drawable", mContext.getPackageName());
                    if(resID != 0){
                        if(view instanceof ImageButton){
                            ((ImageButton)view).setImageResource(resID);
                        }else if (view instanceof ImageView){
                            ((ImageView)view).setImageResource(resID);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The view must be a TextView, or the casts throw ClassCastException. Null or empty text
     * clears it.
     */
    protected void setTextView(View view, String data, int position) {

        if(data == null || data.equalsIgnoreCase("")){
            ((TextView)view).setText("");
        }else{
            if(stringBuilderText){

                ForegroundColorSpan color = null;
                CustomTypefaceSpan typeFace = null;

                if(stringBuilderColor != -1){
                    color = new ForegroundColorSpan(stringBuilderColor);
                }

                if(stringBuilderFont != null){
                    // The typeface span takes the view's current text size and color, so these
                    // come from the layout or from earlier bindings.
                    typeFace = new CustomTypefaceSpan(stringBuilderFont,(int)((TextView)view).getTextSize(), ((TextView)view).getCurrentTextColor());
                }

                if(this.stringToUppercase){
                    data = data.toUpperCase();
                }

                // Matching lowercases both sides, so it ignores case. Only the first occurrence of
                // each match string is styled. For example, in "Foo bar foo" the match "foo"
                // styles only characters 0 to 3.
                final SpannableString ss = new SpannableString(data);

                for(int i=0; i< stringBuilderMatch.length;i++){
                    String toReplace = stringBuilderMatch[i].toLowerCase();
                    if(data.toLowerCase().contains(toReplace)){
                        int start = data.toLowerCase().indexOf(toReplace);
                        try{
                            if(color != null)
                                ss.setSpan(color, start, start + toReplace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if(typeFace != null)
                                ss.setSpan(typeFace, start, start + toReplace.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                ((TextView)view).setText(ss);
            }else {
                ((TextView)view).setText(data);
            }
        }

        if(mDisabledData != null){
            // Text containing "host", in any case, is not recolored. Colors are set for disabled
            // rows here and restored when the view is bound to another row.
            if(mDisabledData.contains(position) && data != null && !data.toLowerCase().contains("host")){
                // The original colors are saved only once per view, so rebinding a disabled row
                // does not overwrite them with the gray color.
                if(!mDefaultTextColors.containsKey(view)){
                    mDefaultTextColors.put((TextView)view, ((TextView)view).getTextColors());
                }
                // With properties set but changeDisabledItem false, neither branch runs, and the
                // text keeps its current color even though the default was saved.
                if(mChangeDisabledColor && disabledItemProperties == null){
                    ((TextView)view).setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
                }else if(changeDisabledItem && disabledItemProperties != null && disabledItemProperties.containsKey(DISABLED_ITEM_TEXT_COLOR)){
                    int color = (Integer)disabledItemProperties.get(DISABLED_ITEM_TEXT_COLOR);
                    ((TextView)view).setTextColor(color);
                }
            }else if(mDefaultTextColors.containsKey(view)){
                ((TextView)view).setTextColor(mDefaultTextColors.remove(view));
            }
        }
    }

    /**
     * Newlines in a String are turned into <br>, because Html.fromHtml treats raw newlines as
     * plain whitespace. A Spanned value is shown as it is, and other types, including null, clear
     * the text. Disabled coloring follows setTextView without the "host" exemption.
     */
    protected void setTextViewHtml(final View view, final Object data,int position, boolean linkified) {

        Spanned processedData = null;

        if (data instanceof String){
            final String strData = ((String)data).replace("\n","<br>");
            processedData = Html.fromHtml(strData);
        }else if(data instanceof Spanned){
            processedData = (Spanned) data;
        }

        if(processedData != null){
            ((TextView)view).setText(processedData);
        }else{
            ((TextView)view).setText("");
        }

        if(mDisabledData != null){
            if(mDisabledData.contains(position) && data != null){
                if(!mDefaultTextColors.containsKey(view)){
                    mDefaultTextColors.put((TextView)view, ((TextView)view).getTextColors());
                }
                if(mChangeDisabledColor && disabledItemProperties == null){
                    ((TextView)view).setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
                }else if(changeDisabledItem && disabledItemProperties != null && disabledItemProperties.containsKey(DISABLED_ITEM_TEXT_COLOR)){
                    int color = (Integer)disabledItemProperties.get(DISABLED_ITEM_TEXT_COLOR);
                    ((TextView)view).setTextColor(color);
                }
            }else if(mDefaultTextColors.containsKey(view)){
                ((TextView)view).setTextColor(mDefaultTextColors.remove(view));
            }
        }

        if(linkified){

            // Passes the current mention and hashtag bases to pzUtil.setupLink. LinkMovementMethod
            // is needed for link spans to receive taps. The final cast needs the text to be
            // Spanned at that point, and the URL spans are then converted with the click
            // attributes.
            pzUtil.setupLink((TextView)view, true, true, true, socialMentionBase, socialHashtagBase);
            ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) view).setLinksClickable(true);
            ((TextView) view).setText(pzUtil.replaceAll((Spanned) ((TextView) view).getText(), URLSpan.class,new pzUtil.URLSpanConverter(mClickSpanSubAttr, mClickSpanListener),mClickSpanAttr));

        }

    }

    /**
     * A null value leaves the view's existing text, including text left by the row it was last
     * bound to.
     */
    protected void setSpannedView(View view, Spanned data, int position) {

        if(data != null){
            ((TextView)view).setText(data);
        }

    }

    protected void setDateView(View view, JsonObject data, String sFormat) {

        if(data != null){

            // Uses "yyyy-MM-dd HH:mm:ss" when no format is given. Null data leaves the view's text
            // unchanged.
            if(sFormat == null){
                sFormat = "yyyy-MM-dd HH:mm:ss";
            }

            // The member key is found through pzUtil.getIteratorKeyMatch with "date". No match
            // leaves the text unchanged.
            String searchKey = pzUtil.getIteratorKeyMatch(data.iterator(), "date", true);

            if(searchKey != null && data.get(searchKey) != null){

                // The input must include a zone part after the time. Parsing uses the default
                // locale. If parsing fails, the text is cleared.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault());

                try {
                    // asString throws for a non-string member, and the catch then clears the text
                    // as it does for a parse failure.
                    final Date date = sdf.parse(data.get(searchKey).asString());

                    SimpleDateFormat outputFormat = new SimpleDateFormat(sFormat, Locale.getDefault());

                    String outputText = outputFormat.format(date);

                    ((TextView)view).setText(outputText);

                } catch (Exception e) {
                    ((TextView)view).setText("");
                }

            }
        }

    }

    public void setImageDownloadListener(pzImageDownloadListener listener){
        imageDownloadListener = listener;
    }

    protected void setImageDownload(View view, Object data, Integer position) {
        // Only a String value goes to the listener. Without a listener nothing is loaded, and the
        // view keeps its current image.
        if (data instanceof String) {
            if(imageDownloadListener != null){
                imageDownloadListener.onImageDownload(view,(String)data,position);
            }else{
                String _tag = this.getClass().getSimpleName();
            }
        }else{
            // A non-String value clears an ImageView so that a recycled row does not show the
            // previous row's image.
            if(view instanceof  ImageView){
                ((ImageView)view).setImageDrawable(null);
            }

            String _tag = this.getClass().getSimpleName();
        }
    }

    public void setImageListener(pzPicassoImageLoadListener listener){
        this.imageLoadListener = listener;

    }
    protected void setImageView(final View view, Object data, final Integer position) {

        // A view that is not an ImageView gets the value as a Drawable background. A value of
        // another type raises a ClassCastException, which is caught and printed.
        if(!(view instanceof ImageView)){
            try{
                pzUtil.setBackground(view,(Drawable) data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            final Integer defImageRes;
            // A String tag names a mipmap resource used as the placeholder and fallback image. An
            // unknown name or no tag gives 0, meaning no default.
            if( ((ImageView)view).getTag() != null && ((ImageView)view).getTag()  instanceof String){
                defImageRes = mContext.getResources().getIdentifier((String)((ImageView)view).getTag(), "mipmap", mContext.getPackageName());
            }else{
                defImageRes = 0;
            }

            // Cancels any pending Picasso load into this view, so an earlier row's image cannot
            // arrive after the view has been reused for this row.
            Picasso.with(mContext).cancelRequest((ImageView) view);
            if(data != null){
                // An Integer is a resource id, a String is a URL or a file path, and a Drawable or
                // Bitmap is set directly. Empty strings and null show the default or clear the
                // image.
                if (data instanceof Integer) {
                    ((ImageView) view).setImageResource((int) data);
                } else if (data instanceof String) {

                    String url = (String) data;

                    if (!url.equalsIgnoreCase("")) {
                        if (url.startsWith("http")) {

                            Callback imageLoadPicassoCallback = new Callback() {
                                @Override
                                public void onSuccess() {
                                    if(imageLoadListener != null){
                                        imageLoadListener.onImageLoadCompleted(((ImageView) view).getDrawable(), view, position);
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (defImageRes > 0) {
                                        ((ImageView) view).setImageResource(defImageRes);
                                    } else {
                                        ((ImageView) view).setImageDrawable(null);
                                    }
                                }
                            };

                            if (defImageRes > 0) {
                                // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The
                                // default image serves as both the placeholder and the error
                                // image.
                                Picasso.with(mContext).load(url).config(Bitmap.Config.RGB_565).placeholder(defImageRes).error(defImageRes).into((ImageView) view, imageLoadPicassoCallback);
                            } else {
                                Picasso.with(mContext).load(url).config(Bitmap.Config.RGB_565).into((ImageView) view, imageLoadPicassoCallback);
                            }

                        } else {

                            // Other strings are paths relative to the app folder on external
                            // storage. For example, "img/a.png" for package p resolves to
                            // <external>/Android/data/p/img/a.png. If the storage is not mounted,
                            // the view keeps its current image; a missing file shows the default.
                            String state = Environment.getExternalStorageState();
                            String folderPath = "/Android/data/%s/";

                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                // We can read and write the media
                                folderPath = String.format(folderPath, mContext.getPackageName());

                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), folderPath + url);
                                if (file.exists()) {

                                    if (defImageRes > 0) {
                                        Picasso.with(mContext).load(file).config(Bitmap.Config.RGB_565).placeholder(defImageRes).into((ImageView) view);
                                    } else {
                                        Picasso.with(mContext).load(file).config(Bitmap.Config.RGB_565).into((ImageView) view);
                                    }

                                } else if (defImageRes > 0) {
                                    ((ImageView) view).setImageResource(defImageRes);
                                } else {
                                    ((ImageView) view).setImageDrawable(null);
                                }
                            }
                        }
                    } else {
                        if (defImageRes > 0) {
                            ((ImageView) view).setImageResource(defImageRes);
                        } else {
                            ((ImageView) view).setImageDrawable(null);
                        }
                    }
                } else if (data instanceof Drawable) {
                    ((ImageView) view).setImageDrawable((Drawable) data);
                } else if (data instanceof Bitmap) {
                    ((ImageView) view).setImageBitmap((Bitmap) data);
                } else {
                    // This exception is not caught here, so it leaves getView.
                    throw new IllegalArgumentException("Unsupported image type");
                }
            }else{
                if (defImageRes > 0) {
                    ((ImageView) view).setImageResource(defImageRes);
                } else {
                    ((ImageView) view).setImageDrawable(null);
                }
            }
        }
    }

    /**
     * The rounded variant casts the view to ImageView without a check, and it keeps Picasso's
     * default bitmap config.
     */
    protected void setImageView(final View view, Object data, final Integer position, final int radius) {

        final Integer defImageRes;
        if( ((ImageView)view).getTag() != null && ((ImageView)view).getTag()  instanceof String){
            defImageRes = mContext.getResources().getIdentifier((String)((ImageView)view).getTag(), "mipmap", mContext.getPackageName());
        }else{
            defImageRes = 0;
        }

        Picasso.with(mContext).cancelRequest((ImageView) view);
        if(data != null){

            if (data instanceof Integer) {
                ((ImageView) view).setImageResource((int) data);
            } else if (data instanceof String) {

                String url = (String) data;
                // Converts the radius from dp to pixels. For example, 150 dp at a density of 2.0
                // gives 300 px.
                final int radiusDP = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, mContext.getResources().getDisplayMetrics()));
                final pzUtil.RoundedTransformation roundedTransform = new pzUtil.RoundedTransformation(radiusDP,0);
                if (!url.equalsIgnoreCase("")) {
                    if (url.startsWith("http")) {

                        Callback imageDownloadCallback = new Callback() {
                            @Override
                            public void onSuccess() {

                                if(imageLoadListener != null){
                                    imageLoadListener.onImageLoadCompleted(((ImageView) view).getDrawable(), view, position);
                                }

                            }

                            @Override
                            public void onError() {

                                if (defImageRes > 0) {
                                    ((ImageView) view).setImageResource(defImageRes);
                                } else {
                                    ((ImageView) view).setImageDrawable(null);
                                }
                            }
                        };

                        if (defImageRes > 0) {
                            Picasso.with(mContext).load(url).transform(roundedTransform).placeholder(defImageRes).error(defImageRes).into((ImageView) view, imageDownloadCallback);
                        } else {
                            Picasso.with(mContext).load(url).transform(roundedTransform).into((ImageView) view, imageDownloadCallback);
                        }

                    } else {

                        String state = Environment.getExternalStorageState();
                        String folderPath = "/Android/data/%s/";

                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            // We can read and write the media
                            folderPath = String.format(folderPath, mContext.getPackageName());

                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),folderPath+url);
                            if(file.exists()){

                                if (defImageRes > 0) {
                                    Picasso.with(mContext).load(file).transform(roundedTransform).placeholder(defImageRes).into((ImageView) view);
                                } else {
                                    Picasso.with(mContext).load(file).transform(roundedTransform).into((ImageView) view);
                                }

                            } else if (defImageRes > 0) {
                                ((ImageView) view).setImageResource(defImageRes);
                            } else {
                                ((ImageView) view).setImageDrawable(null);
                            }
                        }
                    }
                } else {
                    if (defImageRes > 0) {
                        ((ImageView) view).setImageResource(defImageRes);
                    } else {
                        ((ImageView) view).setImageDrawable(null);
                    }
                }
            } else if (data instanceof Drawable) {
                ((ImageView) view).setImageDrawable((Drawable) data);
            } else if (data instanceof Bitmap) {
                ((ImageView) view).setImageBitmap((Bitmap) data);
            } else {
                throw new IllegalArgumentException("Unsupported image type");
            }

        }else{
            if (defImageRes > 0) {
                ((ImageView) view).setImageResource(defImageRes);
            } else {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }

    @Override
    public Filter getFilter() {

        // A new Filter is made on each call. Both methods read mOriginalData, so
        // shouldDuplicateOriginalValues must already have run.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                if (constraint == null || constraint.length() == 0 || constraint == "") {
                    // An empty search returns the snapshot list itself, not a copy, so after
                    // publishing mData and mOriginalData are the same list.
                    results.values = mOriginalData;
                    results.count = mOriginalData.size();
                }else {
                    final ArrayList<HashMap<String, ?>> FilteredArrList = new ArrayList<>();

                    for (HashMap<String, ?> item : mOriginalData) {

                        // Rows match when their "search_name" String contains the search text,
                        // ignoring case. For example, "Alice" matches "LI". Rows without a String
                        // "search_name" never match.
                        if (item.get("search_name") instanceof String && ((String)item.get("search_name")).toLowerCase().contains(constraint.toString().toLowerCase())) {
                            FilteredArrList.add(item);
                        }

                    }

                    results.values = FilteredArrList;
                    results.count = FilteredArrList.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Filtered results get no separators, because the original separator positions
                // would point at the wrong rows. Clearing the search restores a copy of the
                // original set.
                if (constraint == null || constraint.length() == 0 || constraint == "") {
                    mSeparatorsSet = (TreeSet<Integer>)mOriginalSeparatorsSet.clone();
                }else {
                    mSeparatorsSet.clear();
                }

                mData = (ArrayList<HashMap<String, ?>>) results.values;
                // A disabled row stays disabled at its position in the results.
                if (mDisabledData != null) {
                    mDisabledData = new TreeSet<>();
                    // indexOf compares maps by equality, so rows with equal contents map to the
                    // first one's original index. For example, original disabled {2} with filtered
                    // rows from original 0 and 2 gives the disabled set {1}.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mOriginalDisabledData.contains(mOriginalData.indexOf(mData.get(i)))) mDisabledData.add(i);
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

}
