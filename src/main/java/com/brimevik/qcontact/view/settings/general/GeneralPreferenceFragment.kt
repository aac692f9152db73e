/*
 * Shows the general settings screen as Compose content and runs the flow that sets a custom
 * background image. The gallery callback goes through the permission check to showGallery, then to
 * pickImageLauncher. The chosen image goes to cropImageLauncher, which crops it to at most the
 * screen size, and saveBackgroundImage stores the result. The second callback sends the user to
 * the default dialer settings, and a RESULT_OK from there leads to the call-log permission check.
 * The launchers are registered as property initializers, so they exist before the fragment starts,
 * as registerForActivityResult requires; errors go to generalViewModel.showError.
 */
package com.brimevik.qcontact.view.settings.general

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.ui.PreferenceScreen
import com.brimevik.qcontact.view.settings.general.viewModel.GeneralPreferenceScreenViewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import image.AvatarRenderer
import util.ImageCache
import util.Logger
import util.createDefaultDialerIntent
import java.io.File
import java.io.FileOutputStream

@RuntimePermissions
class GeneralPreferenceFragment : BasePreferenceFragment() {


    val generalViewModel: GeneralPreferenceScreenViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so resetStyle acts on the model that activity and its other
     * fragments share, unlike the fragment-scoped generalViewModel above.
     */
    val settingViewModel: SettingActivityViewModel by activityViewModels()

    /**
     * Full physical display size including system bars, read again on every access; a 1080x2400
     * display caps crop output at 1080x2400 pixels.
     */
    private val realScreenSize: Point
        get() {
            val x = Point()
            val y = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            y.defaultDisplay.getRealSize(x)

            return x
        }


    /**
     * Overwrites the single file "background" in the app's external files directory on every call;
     * any exception is logged and shown as the localized picker error.
     */
    private fun saveBackgroundImage(bitmap: Bitmap) {
        try{
            // Get the external files directory where the background image will be saved
            val directory: File? = activity?.getExternalFilesDir(null)
            val fileImage = File(directory, "background")

            // Create a file output stream to write the image to
            val fileOutputStream = FileOutputStream(fileImage)

            // Compress the bitmap and write it to the file output stream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream)


            fileOutputStream.close()


            // Reached only after compress and close succeed; if either throws, the catch skips
            // both the cache clear and the style reset.
            ImageCache.getInstance().clear()

            settingViewModel.resetStyle()

        }catch(ex: Exception){
            Logger.error("setBackgroundImage", ex.message)
            generalViewModel.showError(getString(R.string.error_custom_image_picker))
        }


    }


    /**
     * On success, decodes the crop output (temp.jpg in the cache directory) and saves it; a null
     * uri skips saving but still resets style; on failure, shows the crop error's message or a
     * fallback text.
     */
    private val cropImageLauncher =
        registerForActivityResult<CropImageContractOptions, CropImageView.CropResult>(
            CropImageContract()
        ) { result: CropImageView.CropResult ->
            if (result.isSuccessful) {
                // use the returned uri
                val uri = result.uriContent

                if(uri!=null){
                    val bitmap = AvatarRenderer.loadBitmap(requireContext().contentResolver, uri)
                    saveBackgroundImage(bitmap)
                }
                settingViewModel.resetStyle()
            }
            else{
                val err = result.error
                generalViewModel.showError(err?.message?:"crop image unknown error")
            }
        }

    /**
     * Only RESULT_OK continues to cropping; a cancelled pick does nothing.
     */
    private val pickImageLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // start cropping activity for pre-acquired image saved on the device
                cropImageLauncher.launch(
                    CropImageContractOptions(uri = result.data!!.data!!, cropImageOptions = CropImageOptions().apply {
                        maxCropResultWidth = realScreenSize.x
                        maxCropResultHeight = realScreenSize.y
                        autoZoomEnabled = true
                        activityTitle = getString(R.string.title_image_crop)
                        guidelines = CropImageView.Guidelines.ON
                        // Crop output goes to a fixed cache file that each crop overwrites;
                        // saveBackgroundImage then re-encodes it into the background file.
                        customOutputUri = Uri.fromFile(File(requireContext().cacheDir, "temp.jpg"))
                    })
                )

            }
        }




    /**
     * After returning with RESULT_OK from the default dialer screen, checks or requests the
     * call-log permissions.
     */
    private val defaultAppLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setDefaultAppWithPermissionCheck()
            }
        }

    fun openDefaultAppSettings() {
        try{
            // ActivityNotFoundException means no activity on the device handles the
            // dialer-settings intent.
            defaultAppLauncher.launch(createDefaultDialerIntent(requireActivity()))
        }
        catch (ex: ActivityNotFoundException){
            generalViewModel.showError("not supported default app settings")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The gallery lambda goes through the permission check, while the default-app
                // lambda launches the settings screen directly.
                PreferenceScreen(generalViewModel, settingViewModel, { showGalleryWithPermissionCheck() }, { openDefaultAppSettings() })
            }
        }
    }





    /**
     * Runs only once both call-log permissions are held, either directly from the check or after
     * the grant callback.
     */
    @NeedsPermission(Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CALL_LOG)
    internal fun setDefaultApp()
    {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the dispatcher overload, which matches the request code and reruns
        // the gated action.
        onRequestPermissionsResult(requestCode,  grantResults);
    }


    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    internal fun showGallery()
    {
        val intent = Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }

        pickImageLauncher.launch(intent);

    }


    companion object Factory {

        /**
         * Attaches an empty arguments bundle.
         */
        fun create(): GeneralPreferenceFragment {
            val fragment = GeneralPreferenceFragment()
            val args = Bundle()


            fragment.arguments = args
            return fragment
        }
    }
}
