package com.brimevik.qcontact.Adapter;

// ContactListAdapter.onEmailClickListener is declared in ContactListAdapter.java.
