/*
 * Single-method callback signalling that observed data has changed.
 */
package com.elnedex.store.listener;

public interface InfoChangeObserver {
	public void onDataChanged();
}
