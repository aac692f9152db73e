package com.brimevik.qcontact.Adapter;

// ContactListAdapter.ViewHolder is declared in ContactListAdapter.java.
