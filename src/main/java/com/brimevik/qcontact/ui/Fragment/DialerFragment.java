/*
 * Shows a phone keypad above a contact list that narrows as digits are typed, and places calls
 * from either. refresh drives the screen: while contacts is null it starts one SearchDialer and
 * shows the progress bar. Once that task has stored contacts and called refresh again, refresh
 * builds the adapter and applies the current filter. Keypad and backspace listeners edit
 * numberText and call onNumberChanged, which copies the text into dialedNumber and calls
 * applyFilter. Every view that refresh touches must already be bound by ButterKnife.inject in
 * onCreateView.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.PreferenceUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.ContactListAdapter;
import com.brimevik.qcontact.Adapter.KeyMapListAdapter;
import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Components.QuickContactImageButton;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;

import java.util.ArrayList;
import java.util.List;

public class DialerFragment extends BaseFragment {
    /**
     * Copy of numberText's text that applyFilter filters by. onNumberChanged and
     * pasteFromClipboard keep it in step with the field.
     */
    String dialedNumber = "";
    /**
     * The twelve keypad views, in the same order as the tags that index Global.dialerKeys.
     */
    List numberButtons = new ArrayList();
    /**
     * Full contact list from SearchDialer. It stays null until the first load finishes, and that
     * null is what makes refresh start a load.
     */
    List contacts;
    /**
     * Copy of contacts handed to the adapter as its working list, rebuilt on each refresh once
     * contacts is set.
     */
    List filteredContacts;
    /**
     * True while a SearchDialer is running, so repeated refresh calls start no second task.
     */
    boolean searching = false;

    ProgressBar progressBar;
    QuickContactImageButton callButton;
    QuickContactImageButton backspaceButton;
    QuickContactEditText numberText;
    ListView contactListView;
    SimpleSpinner prefixSpinner;

    public static DialerFragment newInstance() {
        DialerFragment fragment = new DialerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DialerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps contacts across a configuration change, so a rotated screen
        // reuses the loaded list instead of loading it again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_dialer, container, false);
        ButterKnife.inject(this, view);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Cleared first because a retained instance builds its view again and would otherwise keep
        // buttons from the old view.
        numberButtons.clear();
        List targetResId = new ArrayList();
        targetResId.add(R.id.FrgDialerBtn1);
        targetResId.add(R.id.FrgDialerBtn2);
        targetResId.add(R.id.FrgDialerBtn3);
        targetResId.add(R.id.FrgDialerBtn4);
        targetResId.add(R.id.FrgDialerBtn5);
        targetResId.add(R.id.FrgDialerBtn6);
        targetResId.add(R.id.FrgDialerBtn7);
        targetResId.add(R.id.FrgDialerBtn8);
        targetResId.add(R.id.FrgDialerBtn9);
        targetResId.add(R.id.FrgDialerBtn10);
        targetResId.add(R.id.FrgDialerBtn11);
        targetResId.add(R.id.FrgDialerBtn12);
        // i serves two purposes: it indexes the dialer_main and dialer_sub label arrays, and it is
        // the tag the touch listeners use to look up Global.dialerKeys. The id order, both arrays
        // and dialerKeys must therefore line up; FrgDialerBtn1 gets tag 0 and FrgDialerBtn12 gets
        // tag 11.
        int i = 0;
        for (Object id : targetResId) {
            View v = view.findViewById((int) id);
            v.setOnTouchListener(new DialerFragment$onNumberButtonTouchListener(this));
            v.setOnLongClickListener(new DialerFragment$onNumberButtonLongTouchListener(this));
            ((TextView) v.findViewById(R.id.DialerBtnMainText)).setText(getResources().getStringArray(R.array.dialer_main)[i]);
            ((TextView) v.findViewById(R.id.DialerBtnSubText)).setText(getResources().getStringArray(R.array.dialer_sub)[i]);
            v.setTag(i);
            numberButtons.add(v);
            i++;
        }
        // refresh runs only after the buttons are set up and inject has bound the fields it uses.
        refresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the call confirmation dialog started by the quick button listener. A
        // result carrying "param_text" dials that number, through the selected prefix when one is
        // chosen. Results other than RESULT_OK place no call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data.getExtras().containsKey("param_text")) {
                        PrefixData prefixData = getSelectedPrefix();
                        if (prefixData == null) {
                            IntentUtility.callNumber(getActivity(), data.getExtras().getString("param_text"));
                        } else {
                            IntentUtility.callWithPrefix(getActivity(), prefixData, data.getExtras().getString("param_text"));
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null in two cases: when the spinner is hidden because refresh found no prefixes, or
     * when position 0, the blank first entry, is selected. Otherwise it returns the PrefixData
     * held as the value of the selected KeyMap.
     */
    public PrefixData getSelectedPrefix() {
        if (prefixSpinner.getVisibility() == View.GONE || prefixSpinner.getSelectedItemPosition() == 0) {
            return null;
        } else {
            return ((PrefixData) ((KeyMap) ((KeyMapListAdapter) prefixSpinner.getAdapter()).getItem(prefixSpinner.getSelectedItemPosition())).getValue());
        }

    }

    final void refresh() {
        // Returns at once when the fragment is detached, since every later step needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (contacts == null) {
            if (!searching) {
                // After Honeycomb the task runs on the thread pool executor, so it is not queued
                // behind other tasks on the serial default executor.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    new DialerFragment$SearchDialer(this, getActivity().getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new DialerFragment$SearchDialer(this, getActivity().getApplicationContext()).execute(new Void[0]);
                }
            }
            // The list stays hidden behind the progress bar until SearchDialer.setContacts stores
            // the result and calls refresh again.
            progressBar.setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
            filteredContacts = new ArrayList<>();
            filteredContacts.addAll(contacts);
            // The adapter gets both the working copy and the full list. applyFilter then reapplies
            // whatever number is already typed, so a refresh does not reset the visible filter.
            ContactListAdapter adapter = new ContactListAdapter(getActivity(), filteredContacts, contacts, new DialerFragment$onDialerItemQuickButtonListener(this));
            contactListView.setAdapter(adapter);
            contactListView.setOnItemClickListener(new DialerFragment$onItemClickListener(this));
            applyFilter();
        }
        // Listeners are attached again on every refresh, each as a new instance holding this
        // fragment.
        callButton.setOnClickListener(new DialerFragment$onCallButtonClickListener(this));
        backspaceButton.setOnClickListener(new DialerFragment$onBackSpaceButtonTouchListener(this));
        backspaceButton.setOnLongClickListener(new DialerFragment$onBackSpaceButtonLongTouchListener(this));
        callButton.setOnClickListener(new DialerFragment$onCallButtonClickListener(this));
        numberText.setOnLongClickListener(new DialerFragment$onNumberLongTapListener(this));

        // A blank KeyMap goes first so that spinner position 0 means no prefix, which
        // getSelectedPrefix and the call listener both rely on. With two stored prefixes, the
        // spinner holds three entries.
        List prefixList = PrefixData.loadPrefixes(getActivity().getApplicationContext(), true);
        if (prefixList != null && prefixList.size() > 0) {
            List prefixToKeyMapList = new ArrayList();
            prefixToKeyMapList.add(new KeyMap());
            for (PrefixData prefixData : (List<PrefixData>) prefixList) {
                prefixToKeyMapList.add(new KeyMap(prefixData.getName(), prefixData));
            }
            KeyMapListAdapter adapter = new KeyMapListAdapter(getActivity(), prefixToKeyMapList);
            prefixSpinner.setAdapter(adapter);
        } else {
            // With no prefixes the spinner is hidden, and getSelectedPrefix treats a hidden
            // spinner as no prefix.
            prefixSpinner.setVisibility(View.GONE);
        }

        // The filter keeps an inserted chunk only when every character is a digit, +, * or #;
        // otherwise the whole chunk is dropped. For example, "1234" passes but "12a" inserts
        // nothing. A deletion has an empty source, which fails the pattern, but returning "" keeps
        // it a deletion. setText runs through this filter as well.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                if (source.toString().matches("^[0-9\\+\\*\\#]+$")) {
                    return source;
                } else {
                    return "";
                }
            }
        };
        numberText.setFilters(filters);
    }

    /**
     * Vibrates for 50 ms when the vibration preference is on, then syncs dialedNumber from the
     * field and re-filters. Every keypad and backspace edit passes through here.
     */
    final void onNumberChanged() {
        if (PreferenceUtility.getPreferenceBoolean(getActivity().getApplicationContext(), getString(R.string.keyPrefDialerVibrationFlg), false)) {
            Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(50);
        }
        dialedNumber = numberText.getText().toString();
        applyFilter();
    }

    /**
     * Does nothing until contacts has loaded, since the adapter is set only then. An empty number
     * passes "" to the adapter and clears the list's text filter; otherwise the adapter filters by
     * dialedNumber.
     */
    final void applyFilter() {
        if (contacts != null) {
            if (StringUtility.isEmpty(dialedNumber)) {
                ((ContactListAdapter) contactListView.getAdapter()).filterContacts("");
                contactListView.clearTextFilter();
            } else {
                ((ContactListAdapter) contactListView.getAdapter()).filterContacts(dialedNumber);
                contactListView.setTextFilterEnabled(true);
            }
        }
    }

    // Full-width digits become ASCII; dashes and spaces are dropped
    final void pasteFromClipboard() {
        // From Honeycomb on, the first item of the primary clip is used; older versions read the
        // legacy text clipboard. An empty clipboard changes nothing. Vibration is skipped here
        // because onNumberChanged is not called, so the caller runs applyFilter itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                String pasteData = StringUtility.toSafeString(clipboard.getPrimaryClip().getItemAt(0).getText());
                // For example, "090 1234-5678" becomes "09012345678", which then passes the input
                // filter.
                pasteData = pasteData.replace("０", "0")
                        .replace("１", "1")
                        .replace("２", "2")
                        .replace("３", "3")
                        .replace("４", "4")
                        .replace("５", "5")
                        .replace("６", "6")
                        .replace("７", "7")
                        .replace("８", "8")
                        .replace("９", "9")
                        .replace("ー", "")
                        .replace("ー", "")
                        .replace("-", "")
                        .replace(" ", "")
                        .replace("　", "");

                numberText.setText(pasteData);
                // Read back from the field rather than taken from pasteData, so it holds what the
                // input filter kept. Text containing any character outside digits, +, * and #
                // leaves the field empty.
                dialedNumber = numberText.getText().toString();
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (!StringUtility.isEmpty(clipboard.getText())) {
                String pasteData = StringUtility.toSafeString(clipboard.getText());
                // Same normalisation as the branch above, so a change to one list of replacements
                // belongs in both.
                pasteData = pasteData.replace("０", "0")
                        .replace("１", "1")
                        .replace("２", "2")
                        .replace("３", "3")
                        .replace("４", "4")
                        .replace("５", "5")
                        .replace("６", "6")
                        .replace("７", "7")
                        .replace("８", "8")
                        .replace("９", "9")
                        .replace("ー", "")
                        .replace("ー", "")
                        .replace("-", "")
                        .replace(" ", "")
                        .replace("　", "");

                numberText.setText(pasteData);
                dialedNumber = numberText.getText().toString();
            }
        }
    }
}
