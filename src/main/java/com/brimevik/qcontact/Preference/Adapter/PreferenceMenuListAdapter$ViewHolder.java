package com.brimevik.qcontact.Preference.Adapter;
