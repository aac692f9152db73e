/*
 * Tests the app's older home-screen widgets end to end on Robolectric, with the shadow
 * AppWidgetManager placing widgets and the provider's onUpdate drawing them into views the host
 * hands back. A design is saved as a WidgetData row with WidgetDetailData children through
 * contactWidget. The tests then bind it from the configure activity, tap it through
 * AppWidgetService into the WidgetDetailShowActivity pop-up, or edit it in AppWidgetEditActivity.
 * A tap or a save does not act by itself: it starts a service intent that the test takes from the
 * shadow application and runs by hand. So a redraw or that service start has to come before the
 * drawn label is read.
 */
package com.brimevik.qcontact.Widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.widget.EditText
import android.preference.PreferenceManager
import android.accounts.Account
import android.accounts.AccountManager
import com.brimevik.qcontact.Data.AccountData
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.brimevik.brimevikLibv4.Dialog.ListSelectDialog
import com.brimevik.qcontact.Activity.AppWidgetActivity
import com.brimevik.qcontact.Activity.AppWidgetEditActivity
import com.brimevik.qcontact.Activity.ContactDetailActivity
import com.brimevik.qcontact.Activity.WidgetDetailShowActivity
import com.brimevik.qcontact.Data.WidgetData
import com.brimevik.qcontact.Data.WidgetDetailData
import com.brimevik.qcontact.Data.WidgetGroupCashData
import com.brimevik.qcontact.Preference.Fragment.WidgetEditFragment
import com.brimevik.qcontact.R
import com.brimevik.qcontact.Utility.ScreenThemeUtility
import com.brimevik.qcontact.descendants
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The older home-screen widgets, with Robolectric's AppWidgetManager as the host. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    /**
     * Both helpers below use this application, and host is its shadow AppWidgetManager, whose
     * createWidget inflates the layout and runs the provider's update.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val host = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * Deletes every row that listByType returns for TYPE_NONE, so the design list checked at 109
     * holds only what the test itself saves.
     */
    @Before
    fun noWidgetsYet() = WidgetData.listByType(app, WidgetData.TYPE_NONE).forEach { WidgetData.delete(app, it.dbId) }

    /** A widget the host places; the provider's update draws it itself, starting no service, which the background would refuse. */
    private fun place(): Int = host.createWidget(AppWidget::class.java, R.layout.widget_view_normal).also { assertEquals(null, shadowOf(app).nextStartedService) }
    /**
     * Calls the provider's update directly with one id, as the host would on a refresh; the tap
     * and group tests rely on this to draw the current saved row.
     */
    private fun redraw(widgetId: Int) = AppWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(widgetId))
    /**
     * Saves a widget row with dbId -1 and then its four default actions; the details are saved
     * after the widget so they can take its dbId as their parent, and more appends further detail
     * types after those four.
     */
    private fun contactWidget(widgetId: Int, fontColor: Int = 0, more: List<Pair<String, String>> = emptyList(), style: Int = 0): WidgetData =
        WidgetData(app, -1, widgetId, 1L, WidgetData.TYPE_PHOTO, "Aoi", "key1", style, null, 0, 0, fontColor, 12, null, null, null).also {
            it.save(app)
            WidgetDetailData.saveAll(app, (listOf("000" to "0311", "100" to "0311", "200" to "aoi@mail.example", "400" to "") + more)
                .map { (type, value) -> WidgetDetailData(it.dbId, -1, type, value, 1) }, it.dbId)
        }
    /**
     * Reads the label from the view the host holds for that id, so it reflects whatever the last
     * draw put there.
     */
    private fun label(widgetId: Int): TextView = host.getViewFor(widgetId).findViewById(R.id.widget_textview)!!

    @Test
    fun placingAWidgetListsTheSavedDesignsAndBindsTheChosenOne() {
        // Widget id 0 is bound to no placed widget, so this design is the single entry the
        // configure list is expected to offer.
        contactWidget(0)
        val widgetId = host.createWidget(AppWidget::class.java, R.layout.widget_view_normal)
        val activity = Robolectric.buildActivity(AppWidgetActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        val list = activity.findViewById<View>(R.id.rootLayout)!!.descendants(ListView::class.java).first()
        assertEquals(1, list.adapter.count)
        // Clicking the only row binds that saved design to the new widget id, finishes with
        // RESULT_OK, and draws the widget with the design's name.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertEquals("Aoi", WidgetData.findByWidgetId(app, widgetId)!!.name)
        assertEquals("Aoi", label(widgetId).text.toString())
    }

    @Test
    fun anUpdateDrawsAContactWidgetInItsStyleAndAGroupWidgetCachesItsMembers() {
        // Placing draws nothing useful yet; the row is saved afterwards and redraw picks it up, so
        // the font colour index 3 must come out as ScreenThemeUtility.getColorByIndex(3).
        val contactId = place()
        contactWidget(contactId, fontColor = 3)
        redraw(contactId)
        assertEquals("Aoi", label(contactId).text.toString())
        assertEquals(ScreenThemeUtility.getColorByIndex(3), label(contactId).currentTextColor)

        // A group widget needs a group in the contacts provider (id 7, titled Friends, on account
        // home), one member of it (contact 2), the account present on the device and enabled in
        // the app's account list.
        val contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        contacts.db.insert("groups", null, ContentValues().apply { put("_id", 7); put("title", "Friends"); put("account_name", "home"); put("account_type", "com.google") })
        contacts.row(2, "Ken", StructuredName.CONTENT_ITEM_TYPE, "account_name" to "home", "account_type" to "com.google", "data1" to "Ken")
        contacts.row(2, "Ken", GroupMembership.CONTENT_ITEM_TYPE, "account_name" to "home", "account_type" to "com.google", "data1" to 7)
        shadowOf(AccountManager.get(app)).addAccount(Account("home", "com.google"))
        AccountData.loadAccounts(app).first { it.accountId == "home" }.saveEnabled(app, true)
        val groupId = place()
        // Contact id 0L, TYPE_TEXT and the account and group title in the last three fields make
        // this a group widget named Friends.
        val group = WidgetData(app, -1, groupId, 0L, WidgetData.TYPE_TEXT, "Friends", "", 0, null, 0, 0, 0, 12, "home", "com.google", "Friends").apply { save(app) }
        redraw(groupId)
        // The redraw cached the group's members, and the single member Ken gives exactly one
        // cached row.
        assertEquals(1, WidgetGroupCashData.loadByParentId(app, group.dbId).size)
        assertEquals("Friends", label(groupId).text.toString())
    }

    /** Taps the drawn widget as the host hands the tap on; the pop-up it opens, with its action buttons. */
    private fun tap(widgetId: Int): Pair<WidgetDetailShowActivity, List<ImageButton>> {
        // The widget is drawn again so its click intent matches the saved row before the image is
        // clicked.
        redraw(widgetId)
        host.getViewFor(widgetId).findViewById<View>(R.id.widget_image)!!.performClick()
        // The click starts AppWidgetService rather than the pop-up, so the test has to run that
        // service itself.
        val click = shadowOf(app).nextStartedService
        assertEquals(AppWidgetService::class.java.name, click.component!!.className)
        // The service gets the tapped widget's bounds from the click; if the shadow click sets
        // none, a fixed 100 by 100 pixel rectangle is supplied so the service has one to pass on.
        if (click.sourceBounds == null) click.sourceBounds = Rect(100, 300, 200, 400)
        // Running one start command turns the click into the activity start read next, carrying
        // the widget id under the "WidgetID" extra.
        Robolectric.buildService(AppWidgetService::class.java, click).create().startCommand(0, 1)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(widgetId, open.getIntExtra("WidgetID", -1))

        val detail = Robolectric.buildActivity(WidgetDetailShowActivity::class.java, open).setup().get()
        // Advances the main looper clock by 300 ms so work the pop-up posts with a delay has run
        // before its buttons are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Only buttons with the detail item id are returned, and each one's tag is its action's
        // index in the saved order, which is how the tests pick them.
        return detail to detail.findViewById<View>(R.id.widget_detail_frame)!!.descendants(ImageButton::class.java)
            .filter { it.id == R.id.widget_detail_item_image_button }
    }

    @Test
    fun aTextStyleWidgetsPopUpAndEditorListItsActionsOnButtonsWithoutABackground() {
        // Sets the double-tap extension preference to false before the tap; the pop-up checks
        // below run with that setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.keyPrefWidgetExtensionDoubleTap), false).commit()
        val widgetId = place()
        val widget = contactWidget(widgetId, style = 2)
        val (detail, buttons) = tap(widgetId)
        // Style 2 draws each of the four default actions as a button with no drawable.
        assertEquals(listOf(null, null, null, null), buttons.map { it.drawable })
        buttons.first { it.tag == 0 }.performClick()
        // The first action dials the first saved value, 0311.
        assertEquals("tel:0311", shadowOf(detail).nextStartedActivity.dataString)

        val edit = Robolectric.buildActivity(AppWidgetEditActivity::class.java, Intent(app, AppWidgetEditActivity::class.java).putExtra("EditID", widget.dbId)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val actions = edit.findViewById<ListView>(R.id.FrgWidgetEditListView)!!
        // The editor lists the same four saved actions, and its first row's type button also has
        // no drawable under style 2.
        assertEquals(4, actions.adapter.count)
        assertEquals(null, actions.adapter.getView(0, null, actions).findViewById<ImageButton>(R.id.ListItemWidgetDetailTypeImageButton)!!.drawable)
    }

    @Test
    fun aTapOpensTheWidgetsActionsWhichCallTextMailOpenTheContactMapShareEditItAndChat() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.keyPrefWidgetExtensionDoubleTap), false).commit()
        // The chat actions need matching data rows for contact 1; without them the account picker
        // that chooseTheOnlyAccount opens would have no row to click.
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            row(1, "Aoi", StructuredName.CONTENT_ITEM_TYPE)
            row(1, "Aoi", "vnd.android.cursor.item/com.skype.android.chat.action", "account_type" to "com.skype.contacts.sync", "data4" to "aoi.skype")
            row(1, "Aoi", "vnd.android.cursor.item/vnd.googleplus.profile.comm", "data5" to "Aoi")
        }
        val widgetId = place()
        // Five more detail types follow the default four, so the pop-up has buttons tagged 0 to 8
        // in the saved order.
        val widget = contactWidget(widgetId, more = listOf("300" to "Tokyo", "500" to "", "600" to "", "710" to "", "720" to ""))
        val (detail, buttons) = tap(widgetId)
        // Each press clicks the button with that tag and takes the activity the pop-up starts.
        fun press(index: Int): Intent { buttons.first { it.tag == index }.performClick(); return shadowOf(detail).nextStartedActivity }
        assertEquals("tel:0311", press(0).dataString)
        assertEquals("smsto:0311", press(1).dataString)
        assertEquals("mailto:aoi@mail.example", press(2).dataString)
        press(3).let {
            assertEquals(ContactDetailActivity::class.java.name, it.component!!.className)
            assertEquals(1L, it.getLongExtra("ContactId", 0))
        }
        // The location value Tokyo, saved with the first extra detail, goes into a geo query.
        assertEquals("geo:0,0?q=Tokyo", press(4).dataString)
        press(5).let {
            assertEquals(Intent.ACTION_SEND to ContactsContract.Contacts.CONTENT_VCARD_TYPE, it.action to it.type)
            // The share action writes the contact as a vCard file and sends its URI; the file is
            // expected to hold the contact's formatted name.
            assertTrue(File(it.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.path!!).readText().contains("FN:Aoi"))
        }
        // The edit action reopens the editor for this row, passing its dbId as EditID.
        press(6).let { assertEquals(AppWidgetEditActivity::class.java.name to widget.dbId, it.component!!.className to it.getIntExtra("EditID", -1)) }
        // The chat actions first show a ListSelectDialog of accounts; picking row 0, the only one
        // the inserted rows give, starts the chat activity.
        fun chooseTheOnlyAccount(index: Int): Intent {
            buttons.first { it.tag == index }.performClick()
            (ShadowDialog.getLatestDialog() as ListSelectDialog).listView.performItemClick(null, 0, 0)
            return shadowOf(detail).nextStartedActivity
        }
        // Tags 7 and 8 are the last two extra details, each backed by one of the chat rows
        // inserted at 178 and 179.
        assertEquals("com.skype.raider.Main", chooseTheOnlyAccount(7).component!!.className)
        assertEquals("com.google.android.apps.babel.phone.BabelProfileActionActivity", chooseTheOnlyAccount(8).component!!.className)
    }

    @Test
    fun editingAWidgetStoresItsDesignAndChosenActionsAndRedrawsIt() {
        val widgetId = place()
        val widget = contactWidget(widgetId)
        val edit = Robolectric.buildActivity(AppWidgetEditActivity::class.java, Intent(app, AppWidgetEditActivity::class.java).putExtra("EditID", widget.dbId)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The form is driven through its options handler with a menu item titled as Save, as a tap
        // on the menu would be.
        val form = edit.supportFragmentManager.findFragmentById(R.id.rootLayout) as WidgetEditFragment
        // a widget needs its name
        edit.findViewById<EditText>(R.id.FrgWidgetEditTxtName)!!.setText("")
        form.onOptionsItemSelected(RoboMenuItem(edit).apply { title = edit.getString(R.string.mnu_save) })
        // With the name cleared, saving is refused: the stored name stays Aoi and the editor stays
        // open.
        assertEquals("Aoi" to false, WidgetData(app, widget.dbId).name to edit.isFinishing)
        edit.findViewById<EditText>(R.id.FrgWidgetEditTxtName)!!.setText("Aoi Sato")
        // Spinner position 3 is the style number stored at 229.
        edit.findViewById<Spinner>(R.id.FrgWidgetEditSpnStyle)!!.setSelection(3)
        shadowOf(Looper.getMainLooper()).idle()
        // the first action (call) becomes "call the mobile number" in the variant picker
        val actions = edit.findViewById<ListView>(R.id.FrgWidgetEditListView)!!
        // Opens the variant picker for the first action; choosing item 1 at 225 changes that
        // action's stored type from "000" to "001", and the other three keep their types.
        actions.adapter.getView(0, null, actions).findViewById<View>(R.id.ListItemWidgetDetailTypeImageButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        edit.findViewById<ListView>(R.id.settings_common_list_listview)!!.performItemClick(null, 1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        form.onOptionsItemSelected(RoboMenuItem(edit).apply { title = edit.getString(R.string.mnu_save) })

        WidgetData(app, widget.dbId).let { assertEquals("Aoi Sato" to 3, it.name to it.styleNo) }
        assertEquals(listOf("001", "100", "200", "400"), WidgetDetailData.listByParent(app, widget.dbId, true).map { it.detailType })
        // Saving starts the update service with the widget id instead of drawing at once; running
        // it is what puts the new name on the label.
        val update = shadowOf(app).nextStartedService
        assertEquals("com.brimevik.qcontact.update" to widgetId, update.action to update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        Robolectric.buildService(AppWidgetService::class.java, update).create().startCommand(0, 1)
        assertEquals("Aoi Sato", label(widgetId).text.toString())
        assertTrue(edit.isFinishing)
    }
}
