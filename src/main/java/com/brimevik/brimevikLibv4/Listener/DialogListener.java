/*
 * Callback for dialog actions, either with no argument or with the view that triggered them.
 */
package com.brimevik.brimevikLibv4.Listener;

import android.view.View;

import java.util.EventListener;

public interface DialogListener extends EventListener {
	/**
	 * ダイアログのイベント処理
	 */
	public void onAction();
	
	
	public void onViewAction(View view);
}
