/*
 * In-memory copy of GroupEditFragment's group-name text and spinner selection.
 */
package com.brimevik.qcontact.Preference.Fragment;

class GroupEditFragment$SaveState
{
  String text;
  int spinnerPosition;
  final GroupEditFragment fragment;

  GroupEditFragment$SaveState(GroupEditFragment fragment)
  {
    this.fragment = fragment;
  }
}
