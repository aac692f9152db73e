/*
 * Callback that hands updated data, as an untyped Object, to a listener.
 */
package com.brimevik.brimevikLibv4.Listener;

import java.util.EventListener;

public interface DataUpdateListener extends EventListener{	
	
	///////////////////////////////////////////////////	
	/**
	 * データ更新イベント
	 * @param data 更新データ
	 */
	public void onDataUpdated(Object data);
}
