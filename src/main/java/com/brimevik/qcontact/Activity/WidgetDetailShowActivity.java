/*
 * Shows the expanded view of a home-screen widget in a transparent activity, using the widget id
 * and on-screen rectangle passed in the launching intent. For a photo widget, onCreate loads the
 * widget's detail entries and, after a short delay, places one button per entry around the widget
 * rectangle. It picks each spot by walking a shared list of grid offsets through findPosition and
 * skipping any spot that would leave the screen; an optional overlay on the widget itself repeats
 * the first entry's action until a timer hides it. For a text widget it fills the frame with a
 * contact list fragment instead. Button clicks dispatch on a two-character prefix of the entry's
 * detail type, and touching the background or pausing the activity finishes it.
 */
package com.brimevik.qcontact.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v4.app.FragmentTransaction;

import com.brimevik.brimevikLibv4.Base.DualInt;
import com.brimevik.brimevikLibv4.Dialog.ListSelectDialog;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Adapter.ContactDetailItemListAdapter;
import com.brimevik.qcontact.Adapter.WidgetListAdapter$WidgetType;
import com.brimevik.qcontact.Base.Global.SelectRunMode;
import com.brimevik.qcontact.Data.ContactCommonData.HangoutData;
import com.brimevik.qcontact.Data.ContactCommonData.SkypeData;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Data.WidgetDetailData;
import com.brimevik.qcontact.Data.WidgetGroupCashData;
import com.brimevik.qcontact.Data.WidgetItem;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.AnimationUtility;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.ui.Fragment.ContactListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetDetailShowActivity extends QuickContactBaseActivity {

    /**
     * Candidate button placements as (rows, columns) multiples of the button size relative to the
     * widget rectangle; negative rows lie above, negative columns to the left. initOffsets fills
     * it before any use.
     */
    private List<DualInt> offsets = new ArrayList<>();
    /**
     * Cursor into offsets shared by every findPosition call and never reset, so each button starts
     * from the first offset the previous button did not take, and a rejected offset is never tried
     * again.
     */
    private int offsetIndex = 0;
    /**
     * Screen size in pixels, which findPosition uses to reject positions that would fall off the
     * screen.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Filter colors that onButtonTouchListener applies to every button; each loop pass overwrites
     * them, so the colors of the last detail entry apply to all buttons.
     */
    int normalColor = 0;
    int pressedColor = 0;
    /**
     * Runs the task that hides the double-tap overlay; the task does not run on the UI thread,
     * which is why handler exists.
     */
    private Timer timer = new Timer();
    private TimerTask tapTimerTask;
    /**
     * Loaded from the intent's widget id; widgetDetails is loaded only for photo widgets and is
     * the list that button tags index into.
     */
    WidgetData widgetData = null;
    List<WidgetDetailData> widgetDetails = null;
    /**
     * Widget bounds passed in the intent; every button position is measured from it.
     */
    Rect widgetRect = null;
    /**
     * Button covering the widget area that repeats the first entry's action; it stays null when
     * double tap is off or the entry list is empty.
     */
    View doubleTapOverlay = null;
    /**
     * Created with the activity on the main thread, so runnables posted to it may touch views.
     */
    Handler handler = new Handler();


    @Override
    @TargetApi(19)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void finish() {
        super.finish();
        // The null check is needed because the error paths in onCreate call finish before
        // widgetData is loaded. For contact widgets, passing 0 and 0 right after super.finish()
        // turns off the exit animation.
        if (widgetData != null && widgetData.getWidgetType() == WidgetListAdapter$WidgetType.Contact.getValue()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the layout is inflated
        // with it.
        com.brimevik.qcontact.Utility.ScreenThemeUtility.applyTheme(this);
        this.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_detail);

        getSupportActionBar().hide();

        // Uses Point-based getSize on Ice Cream Sandwich and later, and the older width and height
        // getters before that.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Point size = new Point();
            display.getSize(size);
            this.screenWidth = size.x;
            this.screenHeight = size.y;
        } else {
            this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
        }

        // The offsets must be in place before the delayed runnable calls findPosition.
        initOffsets();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // An id of 0 or below, including the -1 default for a missing extra, counts as invalid
            // just like a missing rect; both log an error and finish. When the intent has no
            // extras, none of these branches runs.
            int widgetId = intent.getExtras().getInt("WidgetID", -1);
            widgetRect = intent.getExtras().getParcelable("WidgetRect");
            if (widgetId > 0 && widgetRect != null) {
                widgetData = WidgetData.findByWidgetId(this, widgetId);
                if (widgetData == null) {
                    LogUtility.insertLog(getApplicationContext(), "ERROR", "widgetData = null");
                    finish();
                } else {
                    FrameLayout frame = (FrameLayout) findViewById(R.id.widget_detail_frame);
                    // Touches on the frame that no child button consumes close the activity.
                    frame.setOnTouchListener(new onBackGroundTouchListener());
                    if (widgetData.getWidgetType() == WidgetData.TYPE_PHOTO) {
                        // Only photo widgets load detail entries; onButtonClickListener reads this
                        // list.
                        widgetDetails = WidgetDetailData.listByParent(this, widgetData.getDbId(), true);

                        getWindow().setBackgroundDrawableResource(R.color.Transparent);
                        frame.setBackgroundResource(R.color.Transparent);
                    }
                    // Views are placed after 200 ms on KitKat and later, and at once on older
                    // releases.
                    final int delay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 200 : 0;
                    // The double-tap overlay is on unless the preference turns it off.
                    final boolean useDoubleTap = PreferenceUtility.getPreferenceBoolean(getApplicationContext(), getString(R.string.keyPrefWidgetExtensionDoubleTap), true);
                    frame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The widget rect is lifted by 25 dp in pixels, rounded up: 50 px at
                            // density 2.0, or 38 px at density 1.5 (37.5 rounded up).
                            int topAddOffset = (int) Math.ceil(25.0F * getApplicationContext().getResources().getDisplayMetrics().density);
                            // Ensures that only the first loop pass builds the overlay.
                            boolean findDoubleTap = true;
                            //繪製按鈕
                            if (widgetData.getWidgetType() == WidgetData.TYPE_PHOTO) {
                                LayoutInflater inflater = getLayoutInflater();
                                FrameLayout frame = (FrameLayout) findViewById(R.id.widget_detail_frame);
                                // Starts at -1 so the first entry gets index 0, which matches its
                                // place in widgetDetails and the tag the click listener reads
                                // back.
                                int buttonIndex = -1;
                                for (WidgetDetailData data : widgetDetails) {
                                    buttonIndex += 1;
                                    View layout = inflater.inflate(R.layout.widget_detail_item, null);
                                    ImageButton button = (ImageButton) layout.findViewById(R.id.widget_detail_item_image_button);
                                    ImageView icon = (ImageView) layout.findViewById(R.id.widget_detail_item_image_icon);
                                    ImageView topContent = (ImageView) layout.findViewById(R.id.widget_detail_item_image_top);
                                    // Style, entry type and color number together select the
                                    // button background, the icon and both filter colors.
                                    WidgetItem wdgtItem = new WidgetItem(widgetData.getStyleNo(), data.getDetailType(), widgetData.getColorNo());
                                    normalColor = wdgtItem.getNormalColor();
                                    pressedColor = wdgtItem.getPushColor();
                                    button.setImageResource(wdgtItem.getBackGroundButtonId());
                                    icon.setImageResource(wdgtItem.getIconId());
                                    // Style 2 draws the entry's value as text into the top image
                                    // view, on a 52 dp square bitmap whose text size is three
                                    // below the widget's font size.
                                    if (widgetData.getStyleNo() == 2) {
                                        topContent.setImageBitmap(ImageUtility.createTextBitmap(
                                                ImageUtility.dpToPx(getApplicationContext(), 52)
                                                , ImageUtility.dpToPx(getApplicationContext(), 52)
                                                , ImageUtility.dpToPx(getApplicationContext(), 7)
                                                , ImageUtility.dpToPx(getApplicationContext(), widgetData.getFontSize() - 3)
                                                , data.getValue(), widgetData.getFontColorNo()));
                                    }

                                    LinearLayout.LayoutParams frameLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    int buttonWidth = ImageUtility.dpToPx(getApplicationContext(), 52);
                                    int buttonHeight = ImageUtility.dpToPx(getApplicationContext(), 52);

                                    // Every pass builds the same lifted rect; it is both the
                                    // reference for findPosition and the start rect of the
                                    // animation.
                                    Rect r = new Rect(widgetRect.left, widgetRect.top - topAddOffset, widgetRect.right, widgetRect.bottom - topAddOffset);
                                    // Advances offsetIndex, so each button takes the next free
                                    // spot; returns (-1, -1) once all offsets are used.
                                    DualInt position = findPosition(r, buttonWidth, buttonHeight);
                                    // The item layout sits at the frame's top-left and is pushed
                                    // to the chosen spot by left and top padding.
                                    layout.setPadding(position.getFirst(), position.getSecond(), 0, 0);
                                    button.setMinimumHeight(buttonWidth);
                                    button.setMinimumWidth(buttonHeight);
                                    icon.setMinimumHeight(buttonWidth);
                                    icon.setMinimumWidth(buttonHeight);
                                    button.setColorFilter(wdgtItem.getNormalColor());
                                    button.setOnTouchListener(new onButtonTouchListener());
                                    button.setOnClickListener(new onButtonClickListener());
                                    // The tag lets the shared click listener find this button's
                                    // entry in widgetDetails.
                                    button.setTag(buttonIndex);
                                    frame.addView(layout, frameLayout);
                                    // An animationNo of 0 means no animation; otherwise the button
                                    // moves from the widget rect to its final 52 dp square, and
                                    // the button index is passed along.
                                    if (widgetData.getAnimationNo() > 0) {
                                        Rect buttonFrom = r;
                                        Rect buttonTo = new Rect(position.getFirst(), position.getSecond(), buttonWidth + position.getFirst(), buttonHeight + position.getSecond());
                                        Animation animation = AnimationUtility.createAnimation(widgetData.getAnimationNo(), buttonFrom, buttonTo, buttonIndex);
                                        layout.setAnimation(animation);
                                    }
                                    // The overlay is added right after the first button, so
                                    // buttons from later passes draw above it.
                                    if (findDoubleTap && useDoubleTap) {
                                        findDoubleTap = false;
                                        View layout5 = inflater.inflate(R.layout.widget_detail_item, null);
                                        button = (ImageButton) layout5.findViewById(R.id.widget_detail_item_image_button);
                                        // The button is sized to the widget rect and its layout is
                                        // padded to the rect's top-left corner, so it covers the
                                        // widget. Tag 0 makes a tap run the first entry's action;
                                        // the overlay gets no touch listener, so it shows no
                                        // pressed color.
                                        button.setMaxHeight(r.bottom - r.top);
                                        button.setMaxWidth(r.right - r.left);
                                        button.setLayoutParams(new FrameLayout.LayoutParams(r.right - r.left, r.bottom - r.top));
                                        button.setTag(0);
                                        button.setOnClickListener(new onButtonClickListener());
                                        layout5.setPadding(r.left, r.top, 0, 0);
                                        frame.addView(layout5);
                                        doubleTapOverlay = layout5;
                                    }
                                }
                                // The timer starts even when no overlay was built, because the
                                // task checks for null.
                                if (useDoubleTap) {
                                    startDoubleTapTimer();
                                }
                            } else if (widgetData.getWidgetType() == WidgetData.TYPE_TEXT) {
                                // Text widgets get a frame that fills the window less a 10 dp
                                // margin on each side, holding a contact list built from the
                                // widget's cached group data.
                                getWindow().setBackgroundDrawableResource(R.drawable.transparent);
                                FrameLayout.LayoutParams listLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                                listLayout.setMargins(ImageUtility.dpToPx(getApplicationContext(), 10), ImageUtility.dpToPx(getApplicationContext(), 10), ImageUtility.dpToPx(getApplicationContext(), 10), ImageUtility.dpToPx(getApplicationContext(), 10));
                                findViewById(R.id.widget_detail_frame).setLayoutParams(listLayout);
                                ContactListFragment listFragment = ContactListFragment.newWidgetInstance(widgetData, WidgetGroupCashData.loadByParentId(getApplicationContext(), widgetData.getDbId()));
                                FragmentTransaction listTransaction = getSupportFragmentManager().beginTransaction();
                                // The list fragment is added to the same frame that carries the
                                // background touch listener.
                                listTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                listTransaction.add(R.id.widget_detail_frame, listFragment);
                                listTransaction.commit();
                            }
                        }
                    }, delay);
                }
            } else {
                LogUtility.insertLog(getApplicationContext(), "ERROR", "widgetId OR widgetRect = null");
                finish();
            }
        }
    }

    // Tries the offsets in order until a button position fits on the screen; (-1, -1) when none is left.
    private DualInt findPosition(Rect buttonRect, int buttonWidth, int buttonHeight) {
        DualInt position = null;
        if (offsetIndex < offsets.size()) {
            // The raw shift is the offset times the button size. Example: a 100 px button and a
            // 200 x 200 rect at (100, 300), where offset (-1, 0) gives topOffset -100 and
            // leftOffset 0.
            int topOffset = offsets.get(offsetIndex).getFirst() * buttonHeight;
            int leftOffset = offsets.get(offsetIndex).getSecond() * buttonWidth;
            // These are the margins that would center the button on the rect: (200 - 100) / 2 = 50
            // in the example.
            int centerTop = (buttonRect.bottom - buttonRect.top - buttonHeight) / 2;
            int centerLeft = (buttonRect.right - buttonRect.left - buttonWidth) / 2;
            // Positive offsets count from the rect's far edge, not its near edge: offset (1, 0)
            // gives 100 - 100 + 200 = 200, so the button starts at the rect's bottom.
            if (topOffset > 0) {
                topOffset = topOffset - buttonHeight + (buttonRect.bottom - buttonRect.top);
            }
            if (leftOffset > 0) {
                leftOffset = leftOffset - buttonWidth + (buttonRect.right - buttonRect.left);
            }

            // A zero row sits one and a half centering margins down (50 + 25 = 75 in the example).
            // Positive rows add one margin per row as a gap: 250, giving realTop 550, 50 px under
            // the rect bottom at 500. Negative rows keep the button flush above the rect and
            // subtract half a margin more per row past the first: -2 gives -200 - 25 = -225.
            if (topOffset == 0) {
                topOffset += centerTop + ((centerTop) / 2);
            } else if (topOffset > 0) {
                topOffset += centerTop * (offsets.get(offsetIndex).getFirst());
            } else { //topOffset < 0
                topOffset -= (offsets.get(offsetIndex).getFirst() * -1 - 1) * (centerTop / 2);
            }
            // A zero column centers the button (leftOffset 50, realLeft 150). Other columns add
            // one margin per column in their own direction: (0, 1) gives 100 - 100 + 200 + 50 =
            // 250, realLeft 350, and (0, -1) gives -100 - 50 = -150, realLeft -50.
            if (leftOffset == 0) {

                leftOffset += centerLeft;
            } else if (leftOffset > 0) {

                leftOffset += centerLeft * (offsets.get(offsetIndex).getSecond());
            } else {
                leftOffset += centerLeft * (offsets.get(offsetIndex).getSecond());
                // From column -2 on, half a margin more is subtracted for each column past the
                // first, pushing the button further left.
                if (offsets.get(offsetIndex).getSecond() <= -2) {
                    leftOffset -= (offsets.get(offsetIndex).getSecond() * -1 - 1) * (centerLeft / 2);
                }
            }

            // The result is in the same pixel space as the rect, so it can be checked directly
            // against the screen size.
            int realLeft = buttonRect.left + leftOffset;
            int realTop = buttonRect.top + topOffset;
            // The index advances before the check, so a rejected offset is used up. In the
            // example, realLeft -50 fails and the call recurses to the next offset; the recursion
            // depth is bounded by the offsets left.
            offsetIndex += 1;
            position = (realTop >= 0 && realTop + buttonHeight <= screenHeight && realLeft >= 0 && realLeft + buttonWidth <= screenWidth) ? new DualInt(realLeft, realTop) : findPosition(buttonRect, buttonWidth, buttonHeight);
        } else {
            // Once the list is used up, every later call returns this as well, since offsetIndex
            // is never reset.
            position = new DualInt(-1, -1);
        }
        return position;
    }

    // Hides the double-tap overlay after the configured duration.
    public void startDoubleTapTimer() {
        // The TimerTask runs on the Timer's own thread, so the view change is posted to handler to
        // run on the main thread.
        tapTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is null when no overlay was built.
                        if (doubleTapOverlay != null) {
                            doubleTapOverlay.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        // The duration preference is stored as a string with default "3"; the delay is 100 ms plus
        // 100 ms per unit, so 3 gives 400 ms.
        int duration = NumberUtility.toInt(PreferenceUtility.getPreference(getApplicationContext(), getString(R.string.keyPrefWidgetExtensionDTDuration), "3"));
        timer.schedule(tapTimerTask, 100 + duration * 100);
    }

    /**
     * Tints the pressed button with pressedColor on down and back to normalColor on up, cancel or
     * outside; returning false lets the click listener still receive the tap.
     */
    class onButtonTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageButton) v).setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                ((ImageButton) v).setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            }
            return false;
        }
    }

    /**
     * Runs the action for the entry at the view's tag, chosen by the first two characters of its
     * detail type. The prefixes are tested in order and the first match wins; a type that matches
     * none does nothing except the optional vibration.
     */
    class onButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int index = NumberUtility.toInt(v.getTag());
            // The range check keeps out tags that have no loaded entry.
            if (index >= 0 && widgetDetails.size() > index) {
                if (widgetDetails.get(index).getDetailType().startsWith("00")) {
                    IntentUtility.callNumber(WidgetDetailShowActivity.this, widgetDetails.get(index).getValue());
                } else if (widgetDetails.get(index).getDetailType().startsWith("10")) {
                    IntentUtility.sendSms(WidgetDetailShowActivity.this, widgetDetails.get(index).getValue());
                } else if (widgetDetails.get(index).getDetailType().startsWith("20")) {
                    IntentUtility.sendMail(WidgetDetailShowActivity.this, widgetDetails.get(index).getValue());
                } else if (widgetDetails.get(index).getDetailType().startsWith("30")) {
                    IntentUtility.openMap(WidgetDetailShowActivity.this, widgetDetails.get(index).getValue());
                } else if (widgetDetails.get(index).getDetailType().startsWith("40")) {
                    // "40" and "50" act on the whole contact through its id and lookup key, and
                    // "60" opens this widget's edit screen.
                    IntentUtility.openContactDetail(WidgetDetailShowActivity.this, widgetData.getContactId(), widgetData.getLookupKey(), SelectRunMode.Normal);
                } else if (widgetDetails.get(index).getDetailType().startsWith("50")) {
                    ContactData.shareContact(WidgetDetailShowActivity.this, widgetData.getContactId(), widgetData.getLookupKey());
                } else if (widgetDetails.get(index).getDetailType().startsWith("60")) {
                    IntentUtility.openAppWidgetEdit(WidgetDetailShowActivity.this, widgetData.getDbId(), widgetData.getWidgetType());
                } else if (widgetDetails.get(index).getDetailType().startsWith("71")) {
                    // Resolves the contact from its id or lookup key and lists its Skype entries
                    // in a dialog; no dialog appears when the contact cannot be loaded.
                    final ListSelectDialog listSelectDialog = new ListSelectDialog(WidgetDetailShowActivity.this, R.layout.dialog_list, "");
                    long contactId = ContactsUtility.getContactIdOrLookup(getApplicationContext(), widgetData.getContactId(), widgetData.getLookupKey());
                    ContactData contactData = ContactData.getContactLite(getApplicationContext(), contactId);
                    if (contactData != null) {
                        List<SkypeData> skypes = new ArrayList<SkypeData>();
                        skypes.addAll(contactData.getSkype());
                        ContactDetailItemListAdapter adapter = new ContactDetailItemListAdapter(WidgetDetailShowActivity.this, skypes, SelectRunMode.Normal);
                        listSelectDialog.getListView().setAdapter(adapter);
                        listSelectDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ContactDetailItemListAdapter adapter = (ContactDetailItemListAdapter) parent.getAdapter();
                                // The dialog is dismissed before the chosen profile is opened.
                                listSelectDialog.dismiss();
                                IntentUtility.openSkypeProfile(WidgetDetailShowActivity.this, (SkypeData) adapter.getItemData(position));
                            }
                        });
                        listSelectDialog.show();
                    }
                } else if (widgetDetails.get(index).getDetailType().startsWith("72")) {
                    // Same flow as the "71" branch, listing the contact's Hangouts entries.
                    final ListSelectDialog listSelectDialog = new ListSelectDialog(WidgetDetailShowActivity.this, R.layout.dialog_list, "");
                    long contactId = ContactsUtility.getContactIdOrLookup(getApplicationContext(), widgetData.getContactId(), widgetData.getLookupKey());
                    ContactData contactData = ContactData.getContactLite(getApplicationContext(), contactId);
                    if (contactData != null) {
                        List<HangoutData> hangouts = new ArrayList<HangoutData>();
                        hangouts.addAll(contactData.getHangout());
                        ContactDetailItemListAdapter adapter = new ContactDetailItemListAdapter(WidgetDetailShowActivity.this, hangouts, SelectRunMode.Normal);
                        listSelectDialog.getListView().setAdapter(adapter);
                        listSelectDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ContactDetailItemListAdapter adapter = (ContactDetailItemListAdapter) parent.getAdapter();
                                listSelectDialog.dismiss();
                                IntentUtility.openHangoutProfile(WidgetDetailShowActivity.this, (HangoutData) adapter.getItemData(position));
                            }
                        });
                        listSelectDialog.show();
                    }
                }

                // Vibrates for 50 ms when the preference is on (default off), for every in-range
                // tap, whichever type matched.
                if (PreferenceUtility.getPreferenceBoolean(v.getContext(), v.getContext().getString(R.string.keyPrefWidgetExtensionVibe), false)) {
                    Vibrator vb = (Vibrator) WidgetDetailShowActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    vb.vibrate(50);
                }
            }
        }
    }

    /**
     * Any touch that reaches the frame itself closes the activity on its first event, without
     * waiting for the finger to lift.
     */
    class onBackGroundTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            finish();
            return false;
        }
    }

    /**
     * Builds the candidates in rings of growing distance, 1 to 4, where distance is the larger of
     * the two components. Each ring starts with the four straight directions (above, right, below,
     * left), then the off-axis cells whose smaller component is 1, then 2 and so on, and ends with
     * the corners.
     */
    private void initOffsets() {
        offsets = new ArrayList<DualInt>();
        //距離1
        offsets.add(new DualInt(-1, 0));
        offsets.add(new DualInt(0, 1));
        offsets.add(new DualInt(1, 0));
        offsets.add(new DualInt(0, -1));
        offsets.add(new DualInt(-1, -1));
        offsets.add(new DualInt(-1, 1));
        offsets.add(new DualInt(1, 1));
        offsets.add(new DualInt(1, -1));
        //距離2
        offsets.add(new DualInt(-2, 0));
        offsets.add(new DualInt(0, 2));
        offsets.add(new DualInt(2, 0));
        offsets.add(new DualInt(0, -2));
        offsets.add(new DualInt(-2, -1));
        offsets.add(new DualInt(-2, 1));
        offsets.add(new DualInt(2, 1));
        offsets.add(new DualInt(2, -1));
        offsets.add(new DualInt(-1, -2));
        offsets.add(new DualInt(-1, 2));
        offsets.add(new DualInt(1, 2));
        offsets.add(new DualInt(1, -2));
        offsets.add(new DualInt(-2, -2));
        offsets.add(new DualInt(-2, 2));
        offsets.add(new DualInt(2, -2));
        offsets.add(new DualInt(2, 2));
        //距離3
        offsets.add(new DualInt(-3, 0));
        offsets.add(new DualInt(0, 3));
        offsets.add(new DualInt(3, 0));
        offsets.add(new DualInt(0, -3));
        offsets.add(new DualInt(-3, -1));
        offsets.add(new DualInt(-3, 1));
        offsets.add(new DualInt(3, 1));
        offsets.add(new DualInt(3, -1));
        offsets.add(new DualInt(-1, -3));
        offsets.add(new DualInt(-1, 3));
        offsets.add(new DualInt(1, 3));
        offsets.add(new DualInt(1, -3));
        offsets.add(new DualInt(-3, -2));
        offsets.add(new DualInt(-3, 2));
        offsets.add(new DualInt(3, 2));
        offsets.add(new DualInt(3, -2));
        offsets.add(new DualInt(-2, -3));
        offsets.add(new DualInt(-2, 3));
        offsets.add(new DualInt(2, 3));
        offsets.add(new DualInt(2, -3));
        offsets.add(new DualInt(-3, -3));
        offsets.add(new DualInt(-3, 3));
        offsets.add(new DualInt(3, 3));
        offsets.add(new DualInt(3, -3));
        //距離4
        offsets.add(new DualInt(-4, 0));
        offsets.add(new DualInt(0, 4));
        offsets.add(new DualInt(4, 0));
        offsets.add(new DualInt(0, -4));
        offsets.add(new DualInt(-4, -1));
        offsets.add(new DualInt(-4, 1));
        offsets.add(new DualInt(4, 1));
        offsets.add(new DualInt(4, -1));
        offsets.add(new DualInt(-1, -4));
        offsets.add(new DualInt(-1, 4));
        offsets.add(new DualInt(1, 4));
        offsets.add(new DualInt(1, -4));
        offsets.add(new DualInt(-4, -2));
        offsets.add(new DualInt(-4, 2));
        offsets.add(new DualInt(4, 2));
        offsets.add(new DualInt(4, -2));
        offsets.add(new DualInt(-2, -4));
        offsets.add(new DualInt(-2, 4));
        offsets.add(new DualInt(2, 4));
        offsets.add(new DualInt(-4, -3));
        offsets.add(new DualInt(-4, 3));
        offsets.add(new DualInt(4, 3));
        offsets.add(new DualInt(4, -3));
        offsets.add(new DualInt(-3, -4));
        offsets.add(new DualInt(-3, 4));
        offsets.add(new DualInt(3, 4));
        offsets.add(new DualInt(-4, -4));
        offsets.add(new DualInt(-4, 4));
        offsets.add(new DualInt(4, 4));
        offsets.add(new DualInt(4, -4));
    }

    /**
     * The activity finishes whenever it leaves the foreground, so starting a call or another
     * screen from a button also closes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }
}
