/*
 * Opens a stream item in the Google+ app when its row is clicked. The clicked view's tag is the
 * row holder, whose position picks the stream item. The URI is the contacts stream-items URI with
 * that item's raw contact id appended.
 */
package com.brimevik.qcontact.Adapter;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.StreamItemData;
import com.brimevik.qcontact.Utility.IntentUtility;

class ContactStreamItemListAdapter$onItemClickListener implements View.OnClickListener {

  final ContactStreamItemListAdapter adapter;

  ContactStreamItemListAdapter$onItemClickListener(ContactStreamItemListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    int clickedPosition = ((ContactStreamItemListAdapter$ViewHolder) view.getTag()).position;
    // A position at or past the end of the list does nothing.
    if (adapter.streamItems.size() > clickedPosition) {
      android.net.Uri uri = Uri.withAppendedPath(ContactsContract.StreamItems.CONTENT_URI,
              StringUtility.toSafeString(((StreamItemData) adapter.streamItems.get(clickedPosition)).getRawContactId()));
    
      IntentUtility.openGooglePlusActivity(adapter.context, uri, "com.google.android.apps.plus.phone.ViewStreamItemActivity");
    }
  }
}
