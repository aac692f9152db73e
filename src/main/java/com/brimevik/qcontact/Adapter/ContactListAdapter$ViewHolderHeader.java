package com.brimevik.qcontact.Adapter;

// ContactListAdapter.ViewHolderHeader is declared in ContactListAdapter.java.
