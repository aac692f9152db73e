/*
 * Lets the user pick an image and crop it into either a custom background or a widget image.
 * setImageType fixes the target and size and launches the picker with request 14. onActivityResult
 * routes the returned URI by scheme: it crops a file directly, downloads a copy first and then
 * crops it, or crops a content URI. Each path uses the system crop intent with request 15 and
 * writes to a temp file in the external cache named after the type. When the crop returns, the
 * temp file is decoded and either saved as a JPEG background or passed to the listener.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Listener.DataUpdateListener;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.Activity.QuickContactBaseActivity;
import com.brimevik.qcontact.Data.Size;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.LayoutUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;

public class BasePickerFragment extends BaseFragment {

    /**
     * Set and cleared by the download task while a copy is running.
     */
    boolean downloading = false;
    /**
     * Crop size. It comes from the activity's screen size, or is 200 by 200 for widgets. It is
     * null until setImageType runs, and the pick handling below dereferences it.
     */
    Size imageSize;
    ProgressDialogFragment progressDialog;
    private BasePickerFragment$ImageType imageType = BasePickerFragment$ImageType.BackGround;
    /**
     * Receives the decoded bitmap, but only for the Widget type.
     */
    DataUpdateListener listener = null;
    Bitmap bitmap = null;

    public void setImageType(BasePickerFragment$ImageType mImageType) {
        this.imageType = mImageType;
        // The host activity must be a QuickContactBaseActivity.
        imageSize = ((QuickContactBaseActivity) getActivity()).getScreenSize();
        if (imageType == BasePickerFragment$ImageType.Widget) {
            // Widget crops use 200 for both output size and aspect, so the frame is always square.
            imageSize.setHeight(200);
            imageSize.setWidth(200);
        }
        // Launching the picker here makes setImageType the entry point of the whole flow.
        pickImage();
    }

    public void downloadAndCrop(Uri URI, int mWidth, int mHeight, File mOutputFile) {
        // Runs asynchronously. The result arrives later through the task calling cropFile, not as
        // a return value.
        BasePickerFragment$DownloadSAFFile file = new BasePickerFragment$DownloadSAFFile(this, getActivity(), URI, mWidth, mHeight, mOutputFile);
        file.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 14://PICK_IMAGE
                if (resultCode == Activity.RESULT_OK) {
                    File tmpFile;
                    // The crop case below rebuilds the same per-type name, and it reads back the
                    // file written here.
                    if (imageType == BasePickerFragment$ImageType.BackGround) {
                        tmpFile = new File(getActivity().getExternalCacheDir().getAbsolutePath(), "background_tmp");
                    } else {
                        tmpFile = new File(getActivity().getExternalCacheDir().getAbsolutePath(), "widget_tmp");
                    }

                    if (data != null && data.getData() != null) {
                        Uri mUri;
                        // Media store URIs are handed straight to the crop activity.
                        if (data.getData().toString().startsWith("content://media/")) {
                            mUri = data.getData();
                        }
                        else if (data.getData().toString().startsWith("file://")) {
                            Uri FILEUri = data.getData();
                            File oldFile = new File(FILEUri.getPath());
                            // A file URI is cropped by path. The early return means
                            // super.onActivityResult is not called in this case.
                            cropFile(oldFile, imageSize.getWidth(), imageSize.getHeight(), tmpFile);
                            return;
                        }
                        else {
                            mUri = data.getData();
                            // A null cursor or an empty result would make the next calls throw.
                            Cursor cursor = getActivity().getContentResolver().query(mUri, null, null, null, null);
                            cursor.moveToFirst();
                            String documentId = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
                            String mimeType = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE));
                            cursor.close();
                            // Non-image documents skip this block and go to cropUri with their
                            // original URI.
                            if (mimeType != null && mimeType.contains("image")) {
                                if (!mUri.toString().startsWith("content://media/")) {
                                    // Image documents from other providers are first copied to the
                                    // cache by downloadAndCrop. The return skips
                                    // super.onActivityResult.
                                    downloadAndCrop(mUri, imageSize.getWidth(), imageSize.getHeight(), tmpFile);
                                    return;
                                }
                                mUri = Uri.parse("content://media/external/images/media/" + documentId.replace("image:", ""));
                            }
                        }
                        cropUri(mUri, imageSize.getWidth(), imageSize.getHeight(), tmpFile);
                    } else {
                        // A missing result URI shows an error and returns without calling super.
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mesDataUpdateError), Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                break;
            case 15://CROP_IMAGE
                if (resultCode == Activity.RESULT_OK) {
                     File tmpFile;
                    if (imageType == BasePickerFragment$ImageType.BackGround) {
                        tmpFile = new File(getActivity().getExternalCacheDir().getAbsolutePath(), "background_tmp");
                    } else {
                        tmpFile = new File(getActivity().getExternalCacheDir().getAbsolutePath(), "widget_tmp");
                    }
                    // If the crop wrote no temp file, the result is ignored.
                    if (tmpFile.exists()) {
                        if (imageType == BasePickerFragment$ImageType.BackGround) {
                            bitmap = ImageUtility.decodeFile(tmpFile);
                            if (bitmap != null) {
                                try {
                                    // The background is stored in the app's external files
                                    // directory under one fixed name, replacing any earlier one.
                                    File file = new File(getActivity().getExternalFilesDir(null), "background");
                                    FileOutputStream out = new FileOutputStream(file);
                                    // The preference holds an index as a string, defaulting to
                                    // "0". The index picks an entry of bgimage_quality_value as
                                    // the JPEG quality, so "0" uses the array's first entry. An
                                    // index outside the array throws, and the catch below reports
                                    // it with the error toast.
                                    int mQualityIndex = NumberUtility.toInt(PreferenceUtility.getPreference(getActivity(), getString(R.string.keyPrefLayoutExtensionCustomBackgroundQuality), "0"));
                                    int mQuality = NumberUtility.toInt(getResources().getStringArray(R.array.bgimage_quality_value)[mQualityIndex]);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG,mQuality, out);
                                    out.close();
                                    // The temp file is deleted only after a successful save; on
                                    // failure it stays in the cache.
                                    tmpFile.delete();
                                    LayoutUtility.getInstance().reset();
                                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mesCustomImageSuccess), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    LogUtility.logException(getActivity().getApplicationContext(), e);
                                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mesCustomImageError), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else if (imageType == BasePickerFragment$ImageType.Widget) {
                            // For widgets, the temp file is kept and the bitmap goes to the
                            // listener; with no listener the bitmap is only stored in the field.
                            bitmap = ImageUtility.decodeFile(tmpFile);
                            if (bitmap != null) {
                                if (listener != null) {
                                    listener.onDataUpdated(bitmap);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Reached for other request codes and after the crop case. The early returns in the pick
        // case skip it.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Subclasses set this to receive widget bitmaps.
     */
    protected void setListener(DataUpdateListener mListener) {
        this.listener = mListener;
    }

    protected void pickImage() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        // 14 is the request code that the PICK_IMAGE case handles.
        startActivityForResult(i, 14);
    }

    protected void cropUri(Uri sourceUri, int mWidth, int mHeight, File tmpFile) {
        // If no installed activity handles this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setData(sourceUri);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", mHeight);
        // Using the target size as the aspect keeps the crop frame in proportion with it; for
        // example, 1080 by 1920 gives a 9:16 frame.
        intent.putExtra("aspectX", mWidth);
        intent.putExtra("aspectY", mHeight);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        // The crop is written as PNG into tmpFile, which the CROP_IMAGE case then reads back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        startActivityForResult(intent, 15);
    }

    /**
     * Same crop request as cropUri, but for a local file: it sets the MIME type explicitly and
     * adds the crop flag. Picked file URIs and downloaded copies both come through here.
     */
    protected void cropFile(File sourceFile, int mWidth, int mHeight, File tmpFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(sourceFile), "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", mHeight);
        intent.putExtra("aspectX", mWidth);
        intent.putExtra("aspectY", mHeight);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
        startActivityForResult(intent, 15);
    }
}
