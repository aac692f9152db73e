package com.brimevik.qcontact.Adapter;

// ContactListAdapter.onCallClickListener is declared in ContactListAdapter.java.
