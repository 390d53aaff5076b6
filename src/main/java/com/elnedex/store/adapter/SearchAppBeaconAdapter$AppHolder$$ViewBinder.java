/*
 * Fills the single name text field of a search suggestion row holder by resource id from the row
 * layout, and clears it again on unbind.
 */
package com.elnedex.store.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class SearchAppBeaconAdapter$AppHolder$$ViewBinder<T extends SearchAppBeaconAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBeaconName, "field 'tvBeaconName'");
    target.tvBeaconName = finder.castView(view, R.id.tvBeaconName, "field 'tvBeaconName'");
  }

  @Override public void unbind(T target) {
    target.tvBeaconName = null;
  }
}
