/*
 * Opens the settings pages for prefixes, prefix exclusions, accounts and contact groups straight
 * from a freshly launched SettingActivity, and drives them through dialogs, clicks and drags.
 * Results are checked where they are stored: the Room tables, the account repository, and a
 * ContactsContract provider registered in the test. Presets come from JSON files that store writes
 * into a temporary folder named by a system property. The edit helper fills a dialog's text fields
 * by position. Each check idles until the expected rows appear.
 */
package com.brimevik.qcontact.view.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.R
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.GroupOrder
import com.brimevik.qcontact.room.Prefix
import com.brimevik.qcontact.room.PrefixExclude
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import com.brimevik.qcontact.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/** The settings pages of the prefixes, exclusions, accounts and groups, opened as the settings open them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingPagesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    private fun open(page: Int): ActivityScenario<SettingActivity> =
        ActivityScenario.launch<SettingActivity>(SettingActivity.createIntent(app)).also { it.onActivity { a -> a.navigateTo(page) } }

    private fun text(id: Int) = app.getString(id)
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(5_000) { shown(text) }
    /** Opens an edit dialog with [open], types [values] into its fields in turn and presses [button]. */
    private fun edit(open: () -> Unit, vararg values: Pair<Int, String>, button: Int = R.string.button_save) {
        open()
        // Each pair's first number indexes every node that accepts text, in tree order, so 0 and 1
        // are the first two fields shown; fields not named keep the text the dialog gave them.
        values.forEach { (field, value) -> compose.onAllNodes(hasSetTextAction())[field].performTextReplacement(value) }
        // onNodeWithText expects a single match, so the button text must appear only once on
        // screen.
        compose.onNodeWithText(text(button)).performClick()
    }

    /** A fresh local store folder for the Firebase Storage stand-in, with [files] (path to text) in it. */
    private fun store(vararg files: Pair<String, String>) {
        // A new folder on each call, so files from an earlier call are no longer seen; with no
        // files, the folder is empty.
        val dir = Files.createTempDirectory("store").toFile()
        // The JVM system property keeps this path until the next call replaces it.
        System.setProperty("firebase.storage.dir", dir.path)
        files.forEach { (path, text) -> File(dir, path).apply { parentFile!!.mkdirs() }.writeText(text) }
    }

    @Test
    fun prefixesAreAddedFromThePresetsOrTypedChangedDeletedAndMissingPresetsReported() {
        // An empty store, so no preset can be found yet.
        store()
        onWorker { app.database.prefixDao().insertAll(listOf(Prefix("Carrier A", "0036", false))) }
        val scenario = open(R.string.key_prefix)
        waitFor("Carrier A")
        // Field 1 takes the number, as the check after it shows; the name keeps its text.
        edit({ compose.onNodeWithText("Carrier A").performClick() }, 1 to "0038")
        idleMainLooperUntil { onWorker { app.database.prefixDao().getAll() }.single().number == "0038" }

        // a new prefix starts in the preset dialog, which opens once the presets are in the store
        compose.onNode(hasContentDescription("Refresh", substring = true)).performClick()
        // With no preset file, the refresh is expected to show an error containing Object does not
        // exist.
        idleMainLooperUntil { compose.onAllNodes(hasText("Object does not exist", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Two presets, which are listed below as label then number, such as Carrier B 0039.
        store("preset/prefix.json" to """[{"label":"Carrier B","firstDispose":true,"number":"0039"},{"label":"Carrier C","firstDispose":false,"number":"0040"}]""")
        fun presets() {
            compose.onNode(hasContentDescription("Refresh", substring = true)).performClick()
            waitFor("Carrier B 0039")
            compose.onNodeWithText("Carrier C 0040").assertExists()
        }
        presets()
        // Picking a preset opens the edit dialog filled with it, and saving it unchanged keeps
        // firstDispose true.
        edit({ compose.onNodeWithText("Carrier B 0039").performClick() })
        idleMainLooperUntil { onWorker { app.database.prefixDao().getAll() }.any { it.name == "Carrier B" && it.number == "0039" && it.firstDispose } }
        presets()
        // The new prefix entry opens an empty dialog: field 0 takes the name and field 1 the
        // number.
        edit({ compose.onNodeWithText(text(R.string.prefix_new)).performClick() }, 0 to "Carrier D", 1 to "0041")
        idleMainLooperUntil { onWorker { app.database.prefixDao().getAll() }.size == 3 }

        waitFor("Carrier A")
        edit({ compose.onNodeWithText("Carrier A").performClick() }, button = R.string.button_delete)
        // Deleting Carrier A leaves B and D in the order that getAll returns them.
        idleMainLooperUntil { onWorker { app.database.prefixDao().getAll() }.map { it.name } == listOf("Carrier B", "Carrier D") }
    }

    @Test
    fun exclusionsAreAddedChangedDeletedAndResetToThePresets() {
        onWorker { app.database.prefixExcludeDao().insertAll(listOf(PrefixExclude("110", false, "Police"))) }
        open(R.string.label_replace_table)
        waitFor("Police")
        // The wildcard option is ticked in the add dialog before typing: field 0 takes the number
        // and field 1 the label.
        edit({
            compose.onNode(hasContentDescription("Add", substring = true)).performClick()
            compose.onNodeWithText(text(R.string.prefix_exclude_wildcard)).performClick()
        }, 0 to "0120", 1 to "Free dial")
        idleMainLooperUntil { onWorker { app.database.prefixExcludeDao().getAll() }.any { it.number == "0120" && it.wildcard } }

        waitFor("Police")
        // Field 1 is the label, so the number 110 stays.
        edit({ compose.onNodeWithText("Police").performClick() }, 1 to "Police station")
        idleMainLooperUntil { onWorker { app.database.prefixExcludeDao().getAll() }.any { it.label == "Police station" } }
        waitFor("Police station")
        edit({ compose.onNodeWithText("Police station").performClick() }, button = R.string.button_delete)
        idleMainLooperUntil { onWorker { app.database.prefixExcludeDao().getAll() }.map { it.number } == listOf("0120") }

        // Loading this two-entry preset is expected to replace every row, so 0120 goes.
        store("preset/prefix_exclude.json" to """[{"label":"Emergency","wildcard":false,"number":"119"},{"label":"Toll free","wildcard":true,"number":"0800"}]""")
        compose.onNodeWithContentDescription(text(R.string.menu_more)).performClick()
        compose.onNodeWithText(text(R.string.prefix_exclude_preset_load)).performClick()
        // Rows come back in file order, each with its wildcard flag.
        idleMainLooperUntil { onWorker { app.database.prefixExcludeDao().getAll() }.map { "${it.label} ${it.number} ${it.wildcard}" } == listOf("Emergency 119 false", "Toll free 0800 true") }
    }

    @Test
    fun theChosenAccountsAreSavedWhenThePageIsLeft() {
        shadowOf(AccountManager.get(app)).apply { addAccount(Account("home", "google")); addAccount(Account("work", "google")) }
        val scenario = open(R.string.key_account)
        waitFor("work")
        compose.onNodeWithText("work").performClick()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Only the clicked account, work, is expected; getSelectedAccount is a suspend call, run
        // with runBlocking on the worker.
        idleMainLooperUntil { onWorker { app.accountRepository.run { kotlinx.coroutines.runBlocking { getSelectedAccount() } } } == listOf("work") }
    }

    @Test
    fun groupsAreAddedGivenAPictureRenamedMovedAndDeleted() {
        // Registers TestDataProvider under the contacts authority and keeps it, so the test can
        // write and read its groups table directly.
        val groups = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        groups.db.insert("groups", null, ContentValues().apply { put("title", "Family"); put("account_name", "home"); put("account_type", "google") })
        // The same group in the Room order table at position 0, matching the provider row's
        // account name, type and title.
        onWorker { app.database.groupOrderDao().insertAll(listOf(GroupOrder("home", "google", "Family", 0))) }
        shadowOf(AccountManager.get(app)).addAccount(Account("home", "google"))
        // Titles are sorted, so whole lists compare without depending on insertion order.
        fun titles() = groups.db.rawQuery("SELECT title FROM groups ORDER BY title", null).rows { getString(0) }
        val scenario = open(R.string.group_list_group_edit_title)
        waitFor("Family")

        edit({
            compose.onNode(hasContentDescription("Add", substring = true)).performClick()
            waitFor(text(R.string.group_new))
        }, 0 to "Work")
        idleMainLooperUntil { titles() == listOf("Family", "Work") }

        // the picture: chosen in the gallery for the group, which can then be renamed
        waitFor("Work")
        // The icon chooser is matched as a sibling of the Family text, because each group row has
        // one.
        compose.onNode(hasContentDescription(text(R.string.dialog_icon_chooser)) and hasAnySibling(hasText("Family"))).performClick()
        // Confirms inside the dialog, after which the gallery is expected to be started for a
        // result.
        compose.onNode(hasText(text(R.string.btn_positive_answer)) and hasAnyAncestor(isDialog())).performClick()
        val picture = File(app.cacheDir, "group.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        scenario.onActivity {
            val gallery = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        // Idles until the Family row in Room stores an icon.
        idleMainLooperUntil { onWorker { app.database.groupOrderDao().getAll() }.single { it.name == "Family" }.icon_resource != null }
        waitFor("Family")
        edit({
            compose.onNode(hasContentDescription(text(R.string.group_rename)) and hasAnySibling(hasText("Family"))).performClick()
            waitFor(text(R.string.group_rename))
        }, 0 to "Home")
        idleMainLooperUntil { titles() == listOf("Home", "Work") }

        waitFor("Home")
        val home = compose.onNodeWithText("Home")
        home.performTouchInput { down(center) }
        compose.mainClock.advanceTimeBy(1_000)
        // A press held for a second on the test clock, then two 60 px moves down, takes Home below
        // Work; the order is stored when the page is left.
        home.performTouchInput { moveBy(Offset(0f, 60f)); moveBy(Offset(0f, 60f)); up() }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        idleMainLooperUntil { onWorker { app.database.groupOrderDao().getAll() }.map { it.name } == listOf("Work", "Home") }

        scenario.onActivity { it.navigateTo(R.string.group_list_group_edit_title) }
        waitFor("Home")
        // The rename dialog also offers Delete, which is pressed without typing.
        edit({
            compose.onNode(hasContentDescription(text(R.string.group_rename)) and hasAnySibling(hasText("Home"))).performClick()
            waitFor(text(R.string.group_rename))
        }, button = R.string.button_delete)
        idleMainLooperUntil { titles() == listOf("Work") }
        // Deleting Home's group keeps the Room order row of Work.
        assertNotNull(onWorker { app.database.groupOrderDao().getAll() }.singleOrNull { it.name == "Work" })
    }
}
