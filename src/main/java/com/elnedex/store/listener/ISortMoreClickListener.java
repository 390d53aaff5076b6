/*
 * Adds a per-category "more" click, carrying the category name, to the app item click callbacks.
 */
package com.elnedex.store.listener;

public interface ISortMoreClickListener extends IAppItemClickListener {
    void onSortMoreClick(String termName);
}
