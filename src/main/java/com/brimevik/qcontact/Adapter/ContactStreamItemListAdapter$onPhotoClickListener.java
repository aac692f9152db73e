/*
 * Opens one stream-item photo in the Google+ app when its image view is clicked. The view's tag is
 * the StreamItemPhotoData that getView set on it. The URI is built by three appends as
 * stream-items/<stream item id>/photo/<raw id>. A view without a tag does nothing.
 */
package com.brimevik.qcontact.Adapter;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.StreamItemPhotoData;
import com.brimevik.qcontact.Utility.IntentUtility;

class ContactStreamItemListAdapter$onPhotoClickListener implements View.OnClickListener {

  final ContactStreamItemListAdapter adapter;

  ContactStreamItemListAdapter$onPhotoClickListener(ContactStreamItemListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    StreamItemPhotoData streamItemPhoto = (StreamItemPhotoData) v.getTag();
    if (streamItemPhoto != null) {
      android.net.Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.withAppendedPath(ContactsContract.StreamItems.CONTENT_URI,
              StringUtility.toSafeString(streamItemPhoto.getStreamItemId())), "photo"),
              StringUtility.toSafeString(streamItemPhoto.getRawId()));

      IntentUtility.openGooglePlusActivity(adapter.context, uri, "com.google.android.apps.plus.phone.ViewStreamItemPhotoActivity");
    }
  }
}
