/*
 * Shows a title and an HTML-rendered description, both read from a serializable map passed through
 * newInstance. In onViewCreated, the keys are located with pzUtil.getIteratorKeyMatch using
 * "_title" and "_desc". Newlines in the description become <br> before Html.fromHtml parses it.
 * Every URLSpan in the rendered text is then replaced by a span from pzUtil's converter, styled
 * underlined and not bold in the app's blue, with this fragment as its click listener. A bound
 * back button forwards to the activity's onBackPressed.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.utils.ClickSpan;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.util.HashMap;
import java.util.Map;

public class dbContentFragment extends Fragment implements ClickSpan.OnClickListener {
    @BindView(android.R.id.text1)
    TextView mTextView;
    @BindView(android.R.id.title)
    TextView mTitleView;

    /**
     * The map must be Serializable, which HashMap is, because it travels inside the arguments
     * Bundle.
     */
    public static Fragment newInstance(int uniqueId, HashMap contentMap) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", contentMap);
        bundle.putInt("uniqueId", uniqueId);
        Fragment f = new dbContentFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_db_content, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a "content" argument, both views keep their layout text.
        if (getArguments() != null && getArguments().containsKey("content")) {
            HashMap contentMap = (HashMap) getArguments().getSerializable("content");

            String title = "";
            String description = "";
            // If the title lookup throws, neither value is set. A null or non-String description
            // throws only at the second line, so the title that was already read is kept and the
            // description stays empty.
            try {
                title = (String) contentMap.get(pzUtil.getIteratorKeyMatch(contentMap.keySet().iterator(), "_title"));
                // Html.fromHtml treats raw newlines as plain whitespace, so they are turned into
                // <br> first to keep the line breaks.
                description = ((String) contentMap.get(pzUtil.getIteratorKeyMatch(contentMap.keySet().iterator(), "_desc"))).replace("\n", "<br>");
            } catch (Exception e) {
                // missing description: show an empty text
            }
            if (mTitleView != null) {
                mTitleView.setText(title);
            }
            if (mTextView != null) {
                Spanned htmlEntities = Html.fromHtml(description);
                mTextView.setText(htmlEntities);
                pzUtil.setupLink(mTextView, true, true, true, "https://www.instagram.com/", "https://www.instagram.com/explore/tags/");
                // LinkMovementMethod lets taps on clickable spans in the text be dispatched.
                mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                mTextView.setLinksClickable(true);

                Map<String, Object> colorMap = new HashMap<>();
                // Integer.toHexString writes the full ARGB value in lowercase; for example,
                // 0xFF2196F3 becomes "#ff2196f3".
                colorMap.put("color", ("#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.APP_BLUE_BACKGROUND))));

                Map<String, Boolean> styles = new HashMap<>();
                styles.put("bold", false);
                styles.put("underline", true);
                pzUtil.URLSpanConverter converter = new pzUtil.URLSpanConverter(styles, this);
                // The spans are read back from the TextView's current text, so any changes
                // setupLink made are included before every URLSpan is replaced.
                CharSequence c = pzUtil.replaceAll((Spanned) mTextView.getText(), URLSpan.class, converter, colorMap);
                mTextView.setText(c);
            }
        }
    }

    /**
     * Handles clicks on the view whose id is given here as a raw number.
     */
    @OnClick({16908313})
    public void onBackClick(View v) {
        //noinspection ConstantConditions
        getActivity().onBackPressed();
    }


    @Override
    public void onClick(String url) {

    }
}
