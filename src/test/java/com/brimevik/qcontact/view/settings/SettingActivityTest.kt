/*
 * Drives the settings activity in Robolectric through its Compose menu and pages. The tests open
 * each screen, store general settings and check their effect on the window, use the remove-ads
 * page with its purchase and rewarded ad, and edit the tabs. The activity is launched by
 * ActivityScenario, and its pages are reached by clicking menu text or by calling navigateTo on
 * the activity. Results are read back from the default shared preferences, PreferenceRepository,
 * the tab data source, the shown fragment, and the activities and toasts that Robolectric records.
 */
package com.brimevik.qcontact.view.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.telecom.TelecomManager
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.db.MainTabInterface
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.view.account.AccountEditFragment
import com.brimevik.qcontact.view.settings.general.GeneralPreferenceFragment
import com.canhub.cropper.CropImage
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import prefix.PrefixListFragment
import preference.SharedPrefs
import repository.PreferenceRepository
import theme.AppDimens
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPrefs.getDefault(app)

    private fun open(): ActivityScenario<SettingActivity> =
        ActivityScenario.launch<SettingActivity>(SettingActivity.createIntent(app)).also { compose.waitForIdle() }

    /**
     * onActivity runs the block on the main thread before it returns, so page is set by the time
     * it is read.
     */
    private fun ActivityScenario<SettingActivity>.page(): Fragment? {
        var page: Fragment? = null
        onActivity { page = it.supportFragmentManager.findFragmentById(R.id.main_container) }
        return page
    }

    private fun text(id: Int) = app.getString(id)
    /**
     * The wait ends once some node shows exactly this text, and it fails the test after five
     * seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theMenuEntriesOpenTheScreensTheyName() {
        val scenario = open()
        compose.onNodeWithText(text(R.string.title_manage_prefix_system)).performClick()
        compose.waitForIdle()
        assertTrue(scenario.page() is PrefixListFragment)
        waitFor(text(R.string.title_prefix_list))

        // Back is expected to return to the menu, so the next entry can be clicked; the same holds
        // before each later entry.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(text(R.string.title_manage_account_system)).performClick()
        compose.waitForIdle()
        assertTrue(scenario.page() is AccountEditFragment)

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(text(R.string.title_theme_system)).performClick()
        compose.waitForIdle()
        assertTrue(scenario.page() is GeneralPreferenceFragment)

        scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            it.navigateTo(R.string.key_about)
            // The about entry opens no fragment; it starts LibsActivity, which is read from the
            // activity that Robolectric recorded as started next.
            assertEquals("com.mikepenz.aboutlibraries.ui.LibsActivity", shadowOf(it).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun generalSettingsAreStoredAndTheColourAndBackgroundChangeTheLook() {
        // Granted first, because the test expects the background row's click further down to start
        // the gallery request directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val scenario = open()
        scenario.onActivity { it.navigateTo(R.string.general_preference_title) }
        waitFor(text(R.string.general_style_title))
        // Scrolls the settings list until a node with the title exists, then returns the matcher
        // so the caller can click that row.
        fun row(title: Int) = hasText(text(title)).also { compose.onNode(hasScrollAction()).performScrollToNode(it) }

        compose.onNode(row(R.string.general_given_name_first_title)).performClick()
        // The default passed is true, so reading false shows that the click both toggled and
        // stored the setting.
        assertFalse(prefs.getBoolean("given_name_first", true))
        // Reads the colour of the root layout's background through onActivity; the cast expects
        // that background to be a ColorDrawable.
        fun background(): Int { var color = 0; scenario.onActivity { color = (it.findViewById<View>(R.id.root_layout)!!.background as ColorDrawable).color }; return color }
        val light = background()
        compose.onNode(row(R.string.general_style_title)).performClick()
        compose.onNodeWithText("Dark").performClick()
        // The fallback 1 differs from the expected 2, so the check fails if the Dark choice was
        // not stored.
        assertEquals(2, prefs.getInt("general_style", 1))
        compose.waitForIdle()
        // Compares against the colour read before the style changed.
        assertNotEquals(light, background())
        compose.onNode(row(R.string.general_size_title)).performClick()
        compose.onNodeWithText("Large").performClick()
        // The Large choice is expected to give the view model's style the same top bar height as
        // AppDimens.of(1).
        scenario.onActivity { assertEquals(AppDimens.of(1).topBarHeight, it.settingViewModel.getState().value.data.style.dimension.topBarHeight) }

        compose.onNode(row(R.string.general_color_title)).performClick()
        compose.onNodeWithContentDescription("#3F51B5").performClick()
        compose.waitForIdle()
        // The swatch described as #3F51B5 is expected to set the status bar to that colour at full
        // alpha, 0xFF3F51B5.
        scenario.onActivity { assertEquals(0xFF3F51B5.toInt(), it.window.statusBarColor) }

        // the background: picked in the gallery, cropped (the cropper's result handed in here) and stored
        compose.onNode(row(R.string.general_background_title)).performClick()
        // An 8 by 8 PNG in the cache folder serves as the picked image; its file Uri is both the
        // picked and the cropped result below.
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        scenario.onActivity {
            val gallery = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
            shadowOf(it).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            // Handing back the picked Uri is expected to start the cropper as the next activity
            // for a result.
            val cropper = shadowOf(it).nextStartedActivityForResult
            // A crop result built by hand, whose source and cropped Uri are both the picked file,
            // with rectangles covering all 8 by 8 pixels.
            val cropped = CropImage.ActivityResult(Uri.fromFile(picked), Uri.fromFile(picked), null, FloatArray(8), Rect(0, 0, 8, 8), 0, Rect(0, 0, 8, 8), 1)
            shadowOf(it).receiveResult(cropper.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped))
        }
        // Idles until the stored style names a background image, then checks that a file named
        // background exists in the app's external files folder.
        idleMainLooperUntil { PreferenceRepository(app).getStyle().backgroundImage != null }
        assertTrue(File(app.getExternalFilesDir(null), "background").exists())
    }

    @Test
    fun removingAdsOffersThePurchaseWhichFailsAndAnAdWhoseRewardIsAdded() {
        val scenario = open()
        scenario.onActivity { it.navigateTo(R.string.advanced_remove_ads_title) }
        compose.onNodeWithText(text(R.string.btn_buy_licence)).performClick()
        compose.waitForIdle()
        // After the click the buy button is expected to be gone, so the page is opened again
        // before the next button.
        assertEquals(null, compose.onAllNodesWithText(text(R.string.btn_buy_licence)).fetchSemanticsNodes().firstOrNull())

        scenario.onActivity { it.navigateTo(R.string.advanced_remove_ads_title) }
        compose.onNodeWithText(text(R.string.btn_show_ads_licence)).performClick()
        // No rewarded ad has been set on the activity yet, so showing one is expected to report
        // error_ads_not_loading.
        waitFor(text(R.string.error_ads_not_loading))

        // Two skips are stored first, so with the reward of 3 below the expected total is 2 + 3 =
        // 5; commit writes at once.
        prefs.edit().putInt(PreferenceRepository.KEY_FREE_SKIP_COUNT, 2).commit()
        scenario.onActivity {
            // An ad whose show reports a reward of 3 at once, so the click below goes through the
            // whole reward path.
            it.rewardedAd = object : RewardedAd() {
                override fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
                    listener.onUserEarnedReward(object : RewardItem {
                        override fun getAmount() = 3
                        override fun getType() = "start"
                    })
                }
            }
            it.navigateTo(R.string.advanced_remove_ads_title)
        }
        compose.onNodeWithText(text(R.string.btn_show_ads_licence)).performClick()
        // The toast is formatted with the new total, 5, not with the reward amount.
        assertEquals(app.getString(R.string.not_ads_dialog_rewards_success, 5), ShadowToast.getTextOfLatestToast())
        assertEquals(5, PreferenceRepository(app).getFreeSkipCount())

        scenario.onActivity {
            it.navigateTo(R.string.advanced_open_play_store)
            assertEquals("com.android.vending", shadowOf(it).nextStartedActivity.`package`)
            // The shadow TelecomManager is given the intent it returns, and the blocked numbers
            // entry is expected to start that action.
            shadowOf(it.getSystemService(TelecomManager::class.java)).setManageBlockNumbersIntent(Intent("android.telecom.action.MANAGE_BLOCKED_NUMBERS"))
            it.navigateTo(R.string.advanced_blocked_numbers_title)
            assertEquals("android.telecom.action.MANAGE_BLOCKED_NUMBERS", shadowOf(it).nextStartedActivity.action)
        }
    }

    @Test
    fun theTabEditorMovesHidesAndResetsTheTabsAndStoresThemWhenLeft() {
        val app = app as CustomApplication
        val scenario = open()
        scenario.onActivity { it.navigateTo(R.string.general_tab_edit) }
        waitFor(text(R.string.tab_star))
        val star = compose.onNode(hasText(text(R.string.tab_star)))
        // Presses Star and advances the test clock a second before moving, so the press is held;
        // the two 60 px moves then drag it downwards.
        star.performTouchInput { down(center) }
        compose.mainClock.advanceTimeBy(1_000)
        star.performTouchInput { moveBy(Offset(0f, 60f)); moveBy(Offset(0f, 60f)); up() }
        // The switch is looked up in the unmerged tree as a toggleable node beside the Dialer
        // text, and the click turns it off.
        compose.onNode(isToggleable() and hasAnySibling(hasText(text(R.string.tab_dialer))), useUnmergedTree = true).performClick()
        compose.onNodeWithText(text(R.string.tab_group)).performClick()
        compose.onNodeWithText(text(R.string.dialog_icon_chooser)).assertExists()
        compose.onNodeWithText(app.getString(android.R.string.cancel)).performClick()

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Star is first by default, as the reset below shows, so once it is no longer first the
        // drag has been stored on leaving.
        idleMainLooperUntil { onWorker { app.tabDataSource.loadTabs() }.first().name != MainTabInterface.TAB_KEY.STAR }
        val stored = onWorker { app.tabDataSource.loadTabs() }
        // The toggle is stored as the Dialer tab's enable flag, which is now false.
        assertFalse(stored.single { it.name == MainTabInterface.TAB_KEY.DIALER }.enable)

        scenario.onActivity { it.navigateTo(R.string.general_tab_edit) }
        compose.onNodeWithContentDescription(text(R.string.menu_more)).performClick()
        // Reset from the overflow menu is expected to put Star back first in the stored tabs.
        compose.onNodeWithText(text(R.string.menu_reset)).performClick()
        idleMainLooperUntil { onWorker { app.tabDataSource.loadTabs() }.first().name == MainTabInterface.TAB_KEY.STAR }
    }
}
