/*
 * Hosts the group editor's Compose screen in a settings fragment and connects it to an image
 * picker. The screen gets the fragment-scoped GroupEditListScreenViewModel, the activity-wide
 * settings model, and a lambda that opens a content picker for images. When the picker returns OK,
 * the picked URI goes to onImagePicked together with the fragment's resources.
 */
package com.brimevik.qcontact.view.group.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brimevik.qcontact.view.group.edit.ui.GroupEditListScreen
import com.brimevik.qcontact.view.group.edit.viewModel.GroupEditListScreenViewModel
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.BasePreferenceFragment

/** The group editor's settings page; a picture chosen in the gallery becomes the group's icon. */
class GroupEditListFragment : BasePreferenceFragment() {
    private val viewModel: GroupEditListScreenViewModel by viewModels()
    /**
     * Shared with the activity, whereas viewModel lives only as long as this fragment.
     */
    private val settingViewModel: SettingActivityViewModel by activityViewModels()

    /**
     * The launcher is registered as a field initializer so it exists before the fragment is
     * created, as the Activity Result API requires. Any result other than OK is ignored, but a
     * missing data URI is still passed on as null.
     */
    private val galleryLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) viewModel.onImagePicked(resources, result.data?.data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                GroupEditListScreen(viewModel, settingViewModel) {
                    galleryLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
                }
            }
        }

    companion object {
        fun forView() = GroupEditListFragment()
    }
}
