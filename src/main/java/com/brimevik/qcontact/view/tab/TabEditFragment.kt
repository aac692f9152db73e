/*
 * Hosts the tab edit screen as Compose content inside a preference fragment and lets that screen
 * pick an image from the device. TabEditScreen receives the fragment's own TabEditViewModel, the
 * activity-wide SettingActivityViewModel and a callback. The callback runs
 * showGalleryWithPermissionCheck, which opens the picker at once or asks for permission first, and
 * the permission answer comes back through onRequestPermissionsResult. The picked image's Uri goes
 * to the view model from the activity-result callback.
 */
package com.brimevik.qcontact.view.tab

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.BasePreferenceFragment
import com.brimevik.qcontact.view.tab.ui.TabEditScreen
import com.brimevik.qcontact.view.tab.viewModel.TabEditViewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class TabEditFragment : BasePreferenceFragment() {
    // ######################################################
    //  Companion
    // ######################################################
    companion object {
        fun newInstance() =
            TabEditFragment().apply {
                arguments = Bundle()
            }
    }

    /**
     * Scoped to this fragment, whereas settingActivityViewModel comes from the host activity and
     * is shared with its other fragments; both delegates are resolved lazily on first read.
     */
    val viewModel
            by viewModels<TabEditViewModel>()
    val settingActivityViewModel
            by activityViewModels<SettingActivityViewModel>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                TabEditScreen(
                    viewModel = viewModel,
                    activityViewModel = settingActivityViewModel,
                    showGalleryWithPermissionCheck = { showGalleryWithPermissionCheck() }
                )
            }
        }
    }

    // ######################################################
    // Show Gallery
    // ######################################################
    private val galleryLauncher =
        registerForActivityResult(StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                // data.data is the picked content Uri and may be null, and onImagePicked receives
                // it as is; a cancelled pick returns another result code and reaches nothing.
                viewModel.onImagePicked(activityResult.data?.data);
            }
        }

    /**
     * Internal so that the top-level extension functions can call it once the permission is held.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    internal fun showGallery() {
        // 写真フォルダを開く
        val intent = Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }
        galleryLauncher.launch(Intent.createChooser(intent, "Select a thumbnail"))
    }

    // ######################################################
    // Permissions
    // ######################################################
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With two arguments, this call resolves to the extension function rather than back to
        // this override, so the request code is routed to the gallery check.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
