/*
 * Drives SettingsActivity under Robolectric through its drawer screens and checks what each screen
 * writes to shared preferences, the contacts provider, the app's own tables, toasts and started
 * intents. @Before registers TestDataProvider under the contacts authority and adds one Google
 * account named home, so every test starts with that account. Most tests open the activity with
 * settings(index), which goes through MainActivity's menu and then clicks drawer entry index. They
 * then work on screen, the fragment in rootLayout, through list, row and menu. Clicks and menu
 * picks are followed by idle() so that posted fragment transactions have run before the next view
 * lookup. Tests that count stored rows first clear that table, so rows left by earlier tests don't
 * change the counts.
 */
package com.brimevik.qcontact.Activity

import android.os.Looper
import android.provider.ContactsContract
import com.brimevik.qcontact.Data.WidgetData
import com.brimevik.qcontact.Preference.Fragment.WidgetEditFragment
import com.brimevik.qcontact.Preference.Fragment.WidgetListFragment
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.brimevik.qcontact.Adapter.AccountSettingsListAdapter
import com.brimevik.qcontact.Adapter.GroupSettingsListAdapter
import com.brimevik.qcontact.Base.Global
import com.brimevik.qcontact.Data.AccountData
import com.brimevik.qcontact.Data.AddressData
import com.brimevik.qcontact.Data.GroupData
import com.brimevik.qcontact.Data.GroupMailData
import com.brimevik.qcontact.Data.PrefixData
import com.brimevik.qcontact.Preference.Data.PreferenceBaseItem
import com.brimevik.qcontact.confirmLatestDialog
import com.brimevik.qcontact.descendants
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.rows
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * The application Robolectric built for this test; all stores and system services below are
     * reached through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default shared preferences, the same store the settings rows write to, so assertions
     * read back exactly what a row stored.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var contacts: TestDataProvider

    @Before
    fun contacts() {
        // Routes every ContactsContract query and insert to TestDataProvider for this test.
        contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        // The only device account, so the accounts screen lists one row and the group tests can
        // enable home.
        shadowOf(AccountManager.get(app)).addAccount(Account("home", "com.google"))
    }

    /**
     * Runs every task queued on the main looper, such as posted fragment transactions, before the
     * next step reads views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The settings as the older home screen's menu opens them, on the drawer's entry [index]. */
    private fun settings(index: Int): SettingsActivity {
        // Stored before MainActivity is built, so the home screen reads it during setup.
        prefs.edit().putBoolean(Global.Manual.Main.key, true).commit()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.onOptionsItemSelected(RoboMenuItem(home).apply { title = home.getString(R.string.mnu_settings) })
        // The settings are built from the intent the home screen started for a result, so they get
        // whatever extras that menu path adds.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        // A drawer click only queues the fragment change; the idle() after it makes screen return
        // the new fragment.
        settings.findViewById<ListView>(R.id.leftDrawerListView)!!.performItemClick(null, index, 0)
        idle()
        return settings
    }
    /**
     * The fragment now shown in rootLayout; the !! fails the test at once if no screen is shown.
     */
    private val SettingsActivity.screen get() = supportFragmentManager.findFragmentById(R.id.rootLayout)!!
    /**
     * The menu item carries only a title, no id, so the screen gets the action named by that
     * string; idle() then applies any screen change it queues.
     */
    private fun SettingsActivity.menu(title: Int) { screen.onOptionsItemSelected(RoboMenuItem(this).apply { this.title = getString(title) }); idle() }
    /**
     * The first ListView among the view's descendants, in the order descendants returns them.
     */
    private fun list(view: View): ListView = view.descendants(ListView::class.java).first()
    /** The row of the settings list that stores [key]. */
    private fun ListView.row(key: Int): View {
        // first throws if no item stores key, which fails the test with a clear cause instead of
        // editing the wrong row.
        val at = (0 until adapter.count).first { (adapter.getItem(it) as PreferenceBaseItem).keyId == key }
        // A row built fresh, with no recycled view, is bound to that item, so toggling its switch
        // or spinner writes straight to prefs.
        return adapter.getView(at, null, this)
    }

    /** Opens the widget list from the settings menu and asks it for a new contact widget; returns the screens opened for it. */
    private fun addContactWidget(): List<String> {
        // Built directly, not through settings(), and opens the widget list by openMenu with index
        // 6.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.openMenu(6)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.rootLayout) as WidgetListFragment
        list.onOptionsItemSelected(RoboMenuItem(activity).apply { title = activity.getString(R.string.mnu_add_widgetuser) })
        shadowOf(Looper.getMainLooper()).idle()
        val screens = activity.supportFragmentManager
        // Each back-stack entry name is cut after its last dot, so a name ending in
        // .WidgetEditFragment yields WidgetEditFragment; an empty list means no screen was pushed.
        return (0 until screens.backStackEntryCount).map { screens.getBackStackEntryAt(it).name!!.substringAfterLast('.') }
    }

    @Test
    fun anUnpaidUserMayAddOneWidgetOnly() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        // No stored widgets, so the first add is within the unpaid limit.
        WidgetData.listByType(app, WidgetData.TYPE_NONE).forEach { WidgetData.delete(app, it.dbId) }
        // the editor opens, and at once the contact list to choose the widget's contact
        assertEquals(listOf("WidgetEditFragment", "ContactSelectedListFragment"), addContactWidget())

        // With one widget stored the second add pushes no screen and shows the free-licence toast
        // instead.
        WidgetData(app, -1, 0, 1L, WidgetData.TYPE_PHOTO, "Aoi", "key1", 0, null, 0, 0, 0, 10, null, null, null).save(app)
        assertEquals(emptyList<String>(), addContactWidget())
        assertEquals(app.getString(R.string.mesWidgetFreeLicense), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGeneralSettingsStoreTheKeysTheScreensRead() {
        val rows = list(settings(0).screen.view!!)
        // Each setting is stored as soon as its control changes, with no save step.
        rows.row(R.string.keyPrefCallConfirmation).findViewById<CompoundButton>(R.id.ListItemPreferenceSwitch)!!.isChecked = true
        rows.row(R.string.keyPrefStartupTab).findViewById<Spinner>(R.id.ListItemPreferenceSpinner)!!.setSelection(2)
        rows.row(R.string.keyPrefCallLogViewType).findViewById<Spinner>(R.id.ListItemPreferenceSpinner)!!.setSelection(1)
        rows.row(R.string.keyPrefContactListType).findViewById<Spinner>(R.id.ListItemPreferenceSpinner)!!.setSelection(1)
        assertEquals(true, prefs.getBoolean(app.getString(R.string.keyPrefCallConfirmation), false))
        // A spinner stores its position as a string: selection 2 stores "2", selection 1 stores
        // "1".
        assertEquals(listOf("2", "1", "1"), listOf(R.string.keyPrefStartupTab, R.string.keyPrefCallLogViewType, R.string.keyPrefContactListType).map { prefs.getString(app.getString(it), null) })
    }

    @Test
    fun theLayoutSettingsStoreTheCroppedBackgroundAndChooseADownloadedFont() {
        val settings = settings(1)
        val rows = list(settings.screen.view!!)
        // The row's extra button starts an ACTION_GET_CONTENT pick for a result.
        rows.row(R.string.keyPrefLayoutExtensionCustomBackgroundFlg).findViewById<View>(R.id.ListItemPreferenceExtraButton)!!.performClick()
        val pick = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returning a picked file makes the activity start a crop for the image.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(app.cacheDir, "chosen.png"))))
        val crop = shadowOf(settings).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // Writes a 4 by 4 PNG to the file named by the crop intent's EXTRA_OUTPUT, which is the
        // file the activity reads when the crop returns.
        File(crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // After an OK crop result the image is stored as background in the external files dir and
        // a success toast is shown.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null)
        assertTrue(File(app.getExternalFilesDir(null), "background").exists())
        assertEquals(app.getString(R.string.mesCustomImageSuccess), ShadowToast.getTextOfLatestToast())
        // the home screen, started again when the settings close, shows it while the setting is on
        fun homeBackground() = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView.background
        // While the switch is off the home screen has no bitmap background.
        assertFalse(homeBackground() is BitmapDrawable)
        rows.row(R.string.keyPrefLayoutExtensionCustomBackgroundFlg).findViewById<CompoundButton>(R.id.ListItemPreferenceSwitch)!!.isChecked = true
        // Width 4 matches the 4 by 4 PNG written above, so the home screen draws the stored crop.
        assertEquals(4, (homeBackground() as BitmapDrawable).bitmap.width)

        // With font2.ttf already present, choosing entry 2 stores "2" without any dialog being
        // confirmed.
        File(app.getExternalFilesDir(null), "font2.ttf").writeText("font")
        rows.row(R.string.keyPrefLayoutExtensionFont).findViewById<Spinner>(R.id.ListItemPreferenceSpinner)!!.setSelection(2)
        assertEquals("2", prefs.getString(app.getString(R.string.keyPrefLayoutExtensionFont), null))
    }

    @Test
    fun aFontIsDownloadedFromTheSetServerUnpackedAndChosenAndAFailedDownloadIsReported() {
        // A zip with one entry, font1.ttf, holding the text "font".
        val zip = ByteArrayOutputStream().also { bytes -> ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("font1.ttf")); it.write("font".toByteArray()) } }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back from server.address when
        // building the URL.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { exchange ->
                val found = exchange.requestURI.path == "/font1.zi"
                // Only /font1.zi is served; any other path gets 404, and length -1 means the reply
                // has no body.
                exchange.sendResponseHeaders(if (found) 200 else 404, if (found) zip.size.toLong() else -1)
                if (found) exchange.responseBody.write(zip)
                exchange.close()
            }
            start()
        }
        // finally stops the server even when an assertion fails, so no listener outlives the test.
        try {
            // The stored URL ends in a slash; choosing entry 1 then requests /font1.zi from this
            // server.
            prefs.edit().putString(app.getString(R.string.keyPrefFontDownloadUrl), "http://localhost:${server.address.port}/").commit()
            val settings = settings(1)
            val rows = list(settings.screen.view!!)
            // Picks a font entry, then confirms the dialog tagged confirm, which starts the
            // download.
            fun choose(index: Int) {
                rows.row(R.string.keyPrefLayoutExtensionFont).findViewById<Spinner>(R.id.ListItemPreferenceSpinner)!!.setSelection(index)
                idle()
                val licence = settings.supportFragmentManager.findFragmentByTag("confirm") as android.support.v4.app.DialogFragment
                licence.dialog!!.findViewById<View>(R.id.dlgbase_ok)!!.performClick()
            }
            choose(1)
            // The download and unpacking run off the main thread, so the looper is run until the
            // choice is stored.
            idleMainLooperUntil { prefs.getString(app.getString(R.string.keyPrefLayoutExtensionFont), null) == "1" }
            // The zip entry was unpacked under its own name into the external files dir.
            assertEquals("font", File(app.getExternalFilesDir(null), "font1.ttf").readText())

            // Entry 3 requests a path the server answers with 404.
            choose(3)
            idleMainLooperUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.mesDownloadError) }
            // A failed download leaves the earlier choice, "1", stored.
            assertEquals("1", prefs.getString(app.getString(R.string.keyPrefLayoutExtensionFont), null))
        } finally {
            // A delay of 0 stops the server at once.
            server.stop(0)
        }
    }

    @Test
    fun prefixesAreAddedChangedSwitchedOffAndDeleted() {
        // Starts from no stored prefixes, so stored() returns only what this test saves.
        PrefixData.saveAll(app, emptyList())
        val settings = settings(5)
        settings.menu(R.string.mnu_add)
        // Each prefix as name, number and enabled flag, for comparing whole rows.
        fun stored() = (PrefixData.loadPrefixes(app, false) as List<PrefixData>).map { listOf(it.name, it.prefixNum, it.enabled) }
        // a prefix needs its name
        settings.menu(R.string.mnu_save)
        // Save is refused while the name is empty: nothing is stored.
        assertEquals(emptyList<Any>(), stored())
        settings.screen.view!!.let {
            it.findViewById<EditText>(R.id.FrgPrefixEditTxtName)!!.setText("Cheap")
            it.findViewById<EditText>(R.id.FrgPrefixEditTxtNumber)!!.setText("0036")
        }
        settings.menu(R.string.mnu_save)
        // A new prefix is stored enabled.
        assertEquals(listOf(listOf("Cheap", "0036", true)), stored())

        // After a save the screen shows the prefix list again, so it is read anew.
        val rows = list(settings.screen.view!!)
        // The row switch writes enabled=false at once, with no save.
        rows.adapter.getView(0, null, rows).findViewById<CompoundButton>(R.id.ListItemPrefixSwitch)!!.isChecked = false
        assertEquals(listOf(listOf("Cheap", "0036", false)), stored())
        rows.adapter.getView(0, null, rows).findViewById<View>(R.id.ListItemPrefixEditButton)!!.performClick()
        idle()
        settings.screen.view!!.findViewById<EditText>(R.id.FrgPrefixEditTxtNumber)!!.setText("0037")
        settings.menu(R.string.mnu_save)
        // single() also shows that editing changed the stored prefix in place rather than adding a
        // second one.
        assertEquals("0037", stored().single()[1])

        val again = list(settings.screen.view!!)
        again.adapter.getView(0, null, again).findViewById<View>(R.id.ListItemPrefixDeleteButton)!!.performClick()
        // Delete stores nothing until the confirm dialog is accepted.
        confirmLatestDialog()
        assertEquals(emptyList<Any>(), stored())
    }

    @Test
    fun groupsAreOrderedHiddenCreatedAndRenamedInTheProvider() {
        // Groups are listed only for enabled accounts, so home is enabled first.
        AccountData.loadAccounts(app).first { it.accountId == "home" }.saveEnabled(app, true)
        // Two groups are written straight into the provider's groups table under the home account.
        listOf("Club", "Work").forEach { title -> contacts.db.insert("groups", null, ContentValues().apply { put("title", title); put("account_name", "home"); put("account_type", "com.google") }) }
        // An empty saved order, so the list comes from the provider's groups.
        GroupData.saveOrder(app, emptyList<GroupData>())
        val settings = settings(3)
        val rows = list(settings.screen.view!!)
        // DragSortListView wraps its adapter; inputAdapter returns the GroupSettingsListAdapter
        // given to it.
        val groups = (rows as com.mobeta.android.dslv.DragSortListView).inputAdapter as GroupSettingsListAdapter
        // A lambda so that each call reads the adapter's current order after moves.
        val names = { (0 until groups.count).map { groups.getGroupAt(it).name } }
        val club = names().indexOf("Club")
        // Moves Club to Work's position; the saved order then has Work before Club.
        groups.moveItem(club, names().indexOf("Work"))
        groups.getView(names().indexOf("Work"), null, rows).findViewById<CompoundButton>(R.id.ListItemGroupSwitch)!!.isChecked = false
        (GroupData.loadOrdered(app) as List<GroupData>).let { saved ->
            assertTrue(saved.indexOfFirst { it.name == "Work" } < saved.indexOfFirst { it.name == "Club" })
            assertEquals(false, saved.first { it.name == "Work" }.isEnabled)
        }

        settings.menu(R.string.mnu_add)
        val titles = { contacts.db.rawQuery("SELECT title FROM groups ORDER BY title", null).rows { getString(0) } }
        // Saving with an empty name adds no group: the provider still holds only Club and Work.
        settings.menu(R.string.mnu_save)
        assertEquals(listOf("Club", "Work"), titles())
        settings.screen.view!!.findViewById<EditText>(R.id.FrgGropuEditTxtGroupname)!!.setText("Tennis")
        // A named group is inserted into the provider.
        settings.menu(R.string.mnu_save)
        assertEquals(listOf("Club", "Tennis", "Work"), titles())

        // The screen is back on the group list, so the list and its adapter are looked up again.
        val reloaded = (list(settings.screen.view!!) as com.mobeta.android.dslv.DragSortListView)
        val adapter = reloaded.inputAdapter as GroupSettingsListAdapter
        // Clicking Club's row opens the editor for that group.
        reloaded.performItemClick(null, (0 until adapter.count).first { adapter.getGroupAt(it).name == "Club" }, 0)
        idle()
        settings.screen.view!!.findViewById<EditText>(R.id.FrgGropuEditTxtGroupname)!!.setText("Chess")
        settings.menu(R.string.mnu_save)
        // Renaming updates Club's row in place: still three titles, with Chess in Club's place.
        assertEquals(listOf("Chess", "Tennis", "Work"), titles())
    }

    @Test
    fun groupMailListsAreAddedWithTheirChosenAddressesEditedAndDeleted() {
        // Starts with no stored mail lists, so the counts below see only this test's list.
        GroupMailData.saveWithAddresses(app, linkedMapOf<GroupMailData, List<AddressData>>())
        // One contact, Ann, under the home account: a name row and a home email row.
        contacts.row(1, "Ann", android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "starred" to 0, "account_name" to "home", "account_type" to "com.google", "data1" to "Ann")
        contacts.row(1, "Ann", Email.CONTENT_ITEM_TYPE, "starred" to 0, "account_name" to "home", "account_type" to "com.google", "data1" to "ann@mail.example", "data2" to Email.TYPE_HOME)
        val settings = settings(4)
        settings.menu(R.string.mnu_add)
        val picker = list(settings.screen.view!!)
        // Addresses load off the main thread, so the looper runs until the adapter is set and
        // holds more than one row.
        idleMainLooperUntil { picker.adapter != null && picker.adapter.count > 1 }
        // as? skips rows that are not AddressData, and first finds Ann's address by value.
        val ann = (0 until picker.adapter.count).first { (picker.adapter.getItem(it) as? AddressData)?.address == "ann@mail.example" }
        picker.performItemClick(null, ann, 0)
        settings.menu(R.string.mnu_save)
        settings.menu(R.string.mnu_save)
        // Two saves with no name entered still store no list.
        assertEquals(0, GroupMailData.loadMailLists(app, false).size)
        settings.screen.view!!.findViewById<EditText>(R.id.FrgSettingsGroupMailEditTxtName)!!.setText("Team")
        settings.menu(R.string.mnu_save)
        val saved = GroupMailData.loadMailLists(app, false) as List<GroupMailData>
        assertEquals(listOf("Team"), saved.map { it.title })
        // The stored list keeps only the address picked in the list.
        assertEquals(listOf("ann@mail.example"), AddressData.loadAddresses(app, saved[0].id).map { it.address })

        val rows = list(settings.screen.view!!)
        rows.adapter.getView(0, null, rows).findViewById<View>(R.id.ListItemGroupMailDelete)!!.performClick()
        // The list is deleted only once the confirm dialog is accepted.
        confirmLatestDialog()
        assertEquals(0, GroupMailData.loadMailLists(app, false).size)
    }

    @Test
    fun theAllWidgetsStyleIsSavedToEveryWidgetAndRedrawsThePlacedOnes() {
        // Clears every stored widget so the list shows only the one saved next.
        WidgetData.listByType(app, WidgetData.TYPE_NONE).forEach { WidgetData.delete(app, it.dbId) }
        // Stored with widget id 9, the id that findByWidgetId and the update intent use below.
        WidgetData(app, -1, 9, 1L, WidgetData.TYPE_PHOTO, "Aoi", "key1", 0, null, 0, 0, 0, 10, null, null, null).save(app)
        val settings = settings(6)
        val widgets = list(settings.screen.view!!)
        assertEquals(1, widgets.adapter.count)
        // Opens the screen that sets one style for all widgets.
        settings.menu(R.string.mnu_widgetsettings)
        // style 2, "Text", has no button background: the preview shows none
        settings.screen.view!!.findViewById<Spinner>(R.id.FrgWidgetAllPrefSpnStyle)!!.setSelection(2)
        idle()
        // The preview image has no drawable for style 2.
        assertEquals(null, settings.screen.view!!.findViewById<ImageView>(R.id.FrgWidgetAllPrefImgSample)!!.drawable)
        settings.menu(R.string.mnu_save)
        // The style is written only after the confirm dialog is accepted.
        confirmLatestDialog()
        assertEquals(2, WidgetData.findByWidgetId(app, 9)!!.styleNo)
        // Saving also starts the update service with the stored widget's id 9, so placed widgets
        // are redrawn.
        shadowOf(app).nextStartedService.let { assertEquals("com.brimevik.qcontact.update" to 9, it.action to it.getIntExtra("appWidgetId", 0)) }
    }

    @Test
    fun aStoredWidgetOpensItsEditorAndIsDeletedAfterConfirmation() {
        WidgetData.listByType(app, WidgetData.TYPE_NONE).forEach { WidgetData.delete(app, it.dbId) }
        // The saved object is kept so that its dbId can be matched after deletion.
        val aoi = WidgetData(app, -1, 0, 1L, WidgetData.TYPE_PHOTO, "Aoi", "key1", 0, null, 0, 0, 0, 10, null, null, null).apply { save(app) }
        val settings = settings(6)
        // Looks the list up again on each call, because the screen changes between the edit and
        // the delete.
        fun row(id: Int) = list(settings.screen.view!!).let { it.adapter.getView(0, null, it).findViewById<View>(id)!! }
        row(R.id.ListItemWidgetEdit).performClick()
        idle()
        // The editor opened by the row shows the stored widget's name.
        assertEquals("Aoi", (settings.screen as WidgetEditFragment).view!!.findViewById<EditText>(R.id.FrgWidgetEditTxtName)!!.text.toString())
        // Pops the editor so the widget list is shown again.
        settings.supportFragmentManager.popBackStackImmediate()

        row(R.id.ListItemWidgetDelete).performClick()
        confirmLatestDialog()
        assertEquals(null, WidgetData.listByType(app, WidgetData.TYPE_NONE).find { it.dbId == aoi.dbId })
        // The list is refreshed after the delete and shows no rows.
        assertEquals(0, list(settings.screen.view!!).adapter.count)
    }

    @Test
    fun theDevicesAccountsAreListedAndTheirVisibilityIsSaved() {
        // Drawer entry 2 lists the device accounts; @Before added only home.
        val rows = list(settings(2).screen.view!!)
        val accounts = (rows as com.mobeta.android.dslv.DragSortListView).inputAdapter as AccountSettingsListAdapter
        assertEquals(1, accounts.count)
        // Switching a row off stores the account as not enabled at once.
        rows.adapter.getView(0, null, rows).findViewById<CompoundButton>(R.id.ListItemAccountSwitch)!!.isChecked = false
        assertEquals(emptyList<String>(), AccountData.getAllEnabledAccounts(app).map { it.accountId })
        rows.adapter.getView(0, null, rows).findViewById<CompoundButton>(R.id.ListItemAccountSwitch)!!.isChecked = true
        assertEquals(listOf("home"), AccountData.getAllEnabledAccounts(app).map { it.accountId })
    }

    @Test
    fun cloudSaveSignsInAndSavesThroughThePlayGamesStandInAndShowsItsAnswer() {
        val settings = settings(7)
        val screen = settings.screen.view!!
        screen.findViewById<View>(R.id.button_sign_in)!!.performClick()
        // After the sign-in click and idle, the sign-in button is still visible.
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.button_sign_in)!!.visibility)
        screen.findViewById<View>(R.id.FrgCloudSaveBtnSave)!!.performClick()
        // The save starts only after the confirm dialog is accepted, and reports the network error
        // by toast.
        confirmLatestDialog()
        assertEquals(app.getString(R.string.mesGameServiceNetworkError), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLicenceScreenListsTheStoresProductsAndStaysUnpaid() {
        val settings = settings(0)
        // Drawer entry 8 starts LicenseActivity with a plain start, not for a result.
        settings.findViewById<ListView>(R.id.leftDrawerListView)!!.performItemClick(null, 8, 0)
        val licence = Robolectric.buildActivity(LicenseActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        idle()
        // No products are listed, so the skin colour section stays hidden.
        assertEquals(0, licence.findViewById<ListView>(R.id.FrgLicenseListView)!!.count)
        assertEquals(View.GONE, licence.findViewById<View>(R.id.FrgLicenseSkinColor)!!.visibility)
        // The default is also "0", so this holds both when the skin state is unset and when it was
        // stored as "0".
        assertEquals("0", prefs.getString(app.getString(R.string.keyPrefSkinState), "0"))
    }

    @Test
    fun appInfoShowsTheAppAndSendsTheLogReportByMail() {
        // Drawer entry 9 shows the app information screen.
        val settings = settings(9)
        val screen = settings.screen.view!!
        assertEquals(app.getString(R.string.app_name), screen.findViewById<TextView>(R.id.FrgUpdateInfoTxtAppName)!!.text.toString())
        assertEquals(app.getString(R.string.UpdateInfo), screen.findViewById<TextView>(R.id.FrgUpdateInfoTxtContent)!!.text.toString())
        settings.menu(R.string.mnu_send)
        // The mail intent is started only after the confirm dialog is accepted.
        confirmLatestDialog()
        // The report goes out as ACTION_SENDTO with a mailto: address, so only mail apps can take
        // it.
        shadowOf(settings).nextStartedActivity.let { assertEquals(Intent.ACTION_SENDTO, it.action); assertTrue(it.dataString!!.startsWith("mailto:")) }
    }
}
