/*
 * Builds a grid of index buttons when the view is created. buildSortButtons fills the root
 * LinearLayout with rows of buttons; the labels come from a locale-dependent key list and the row
 * width depends on orientation. Each button gets its own click handler that reads the label back
 * from the button. As in the group list, the options menu gets items only under MainActivity, and
 * the instance is retained.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Activity.MainActivity;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.WaonClickListener;
import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A grid of name-index buttons. A tap passes the button's label to the activity if it implements
 * WaonClickListener; otherwise it opens the contact list for that initial.
 */
public class WaonFragment extends BaseFragment {

    /**
     * Taken from the host activity in onCreateView when it implements the listener; otherwise left
     * unchanged.
     */
    WaonClickListener clickListener;

    /**
     * The inflated root view; buildSortButtons adds the button rows to it.
     */
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.blank, null);

        if (getActivity() instanceof WaonClickListener) {
            clickListener = (WaonClickListener) getActivity();
        }

        applyTransparentBackground(v);

        // Replaces the root's layout params so it fills both dimensions.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT));

        // The blank layout's root must be a LinearLayout, or this cast throws ClassCastException.
        this.container = (LinearLayout) v;

        // container must be assigned before this call, which reads it.
        buildSortButtons();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null
                && getActivity().getClass().getName().equals(MainActivity.class.getName())) {

            // Items are appended, so menu.size() - 1 refers to the one just added.
            menu.add(getString(R.string.mnu_groupmail))
                    .setIcon(Skin.getSkinDrawable(getActivity(), "IC_GROUP_MAIL"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            menu.add(getString(R.string.mnu_contactAdd))
                    .setIcon(Skin.getSkinDrawable(getActivity(), "IC_CONTACT_ADD"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                    MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            menu.add(getString(R.string.mnu_settings))
                    .setIcon(Skin.getSkinDrawable(getActivity(), "IC_SETTINGS"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        setTitleRes(R.string.titleWaonList);
    }

    public static WaonFragment newInstance() {
        WaonFragment fragment = new WaonFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void buildSortButtons() {

        // Clears the root so a rebuild never leaves earlier rows behind.
        this.container.removeAllViews();

        Context context = getActivity().getApplicationContext();

        List<String> keys = new ArrayList<>();

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        // Kana row buttons are only offered for a Japanese locale.
        if (StringUtility.isSameLocale(Locale.getDefault(),
                Locale.JAPAN)
                || StringUtility.isSameLocale(Locale.getDefault(),
                Locale.JAPANESE)) {
            keys.add("あ");
            keys.add("か");
            keys.add("さ");
            keys.add("た");
            keys.add("な");
            keys.add("は");
            keys.add("ま");
            keys.add("や");
            keys.add("ら");
            keys.add("わ");
        }
        // The eight Latin groups are always added, so the list is never empty and child is set by
        // the loop. A non-Japanese locale gives 8 keys; a Japanese one gives 10 kana, these 8 and
        // "#", 19 in all.
        keys.add("ABC");
        keys.add("DEF");
        keys.add("GHI");
        keys.add("JKL");
        keys.add("MNO");
        keys.add("PQRS");
        keys.add("TUV");
        keys.add("WXYZ");

        if (StringUtility.isSameLocale(Locale.getDefault(),
                Locale.JAPAN)
                || StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPANESE)) {
            keys.add("#");
        }

        // Keys per row: 3 in portrait, 5 in landscape.
        int column = 3;

        Configuration config = getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //change button it turns into landscape
            column = 5;
        }

        LinearLayout child = null;
        for (int i = 0; i < keys.size(); i++) {
            // A new row starts when i is a multiple of column. With 3 columns, 8 keys give rows of
            // 3, 3 and 2; with 5 columns, 19 keys give rows of 5, 5, 5 and 4.
            if ((i % column) == 0) {
                child = new LinearLayout(context);
                child.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                                1));

                // Each row is attached when created, with weight 1 so rows share the container's
                // space.
                container.addView(child);
            }

            View imageButton;

            // The two button layouts alternate by overall index, not by position in the row, so
            // with 3 columns row two starts at index 3 with namesortbutton2.
            if (i % 2 == 0) {
                imageButton = layoutInflater.inflate(R.layout.namesortbutton1, null);
            } else {
                imageButton = layoutInflater.inflate(R.layout.namesortbutton2, null);
            }

            // Weight 1 makes buttons in a row share its width evenly, so a shorter last row has
            // wider buttons.
            imageButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            ((Button) imageButton).setText(keys.get(i));
            // Each button gets its own listener, which reads the clicked button's text, so the
            // label is the key passed on.
            imageButton.setOnClickListener(new WaonFragment$onClickListener(this));

            child.addView(imageButton);
        }

        if (child.getParent() == null) {
            container.addView(child);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
