/*
 * Callback that SortFragment fires for download status 1 to ask its host to switch to the manage
 * screen.
 */
package com.elnedex.store.listener;

public interface ISkipToManageFragmentListener {
    void onSkipToManageFragment();
}
