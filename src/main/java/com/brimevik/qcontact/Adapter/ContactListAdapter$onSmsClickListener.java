package com.brimevik.qcontact.Adapter;

// ContactListAdapter.onSmsClickListener is declared in ContactListAdapter.java.
