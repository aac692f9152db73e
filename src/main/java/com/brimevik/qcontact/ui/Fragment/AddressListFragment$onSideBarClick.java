/*
 * Scrolls the address list to the row a tapped index-bar button is tagged with; buildIndexBar
 * stores that row's position as the KeyMap string, so a tag of "12" puts row 12 at the top.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;

class AddressListFragment$onSideBarClick implements View.OnClickListener {
          final AddressListFragment fragment;

          AddressListFragment$onSideBarClick(AddressListFragment fragment) {
              this.fragment = fragment;
          }

          @Override
          public void onClick(View v) {
              KeyMap km = (KeyMap)v.getTag();

              // Clicks after the views were reset do nothing.
              if (fragment.listView != null) {
                fragment.scrollToPosition(fragment.listView, NumberUtility.toInt(km.getString()));
              }
          }
    }
