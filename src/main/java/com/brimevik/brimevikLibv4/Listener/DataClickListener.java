/*
 * Callback that hands the clicked data item, as an untyped Object, to a listener.
 */
package com.brimevik.brimevikLibv4.Listener;

import java.util.EventListener;

public interface DataClickListener extends EventListener{	
	
	///////////////////////////////////////////////////	
	/**
	 * データクリックイベント
	 * @param data クリックされたデータ
	 */
	public void onDataClicked(Object data);
}
