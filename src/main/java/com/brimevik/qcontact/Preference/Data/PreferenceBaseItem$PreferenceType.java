package com.brimevik.qcontact.Preference.Data;
