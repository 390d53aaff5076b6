/*
 * Binds the single history-text field of a history row holder by looking up its required view by
 * id and casting it; unbind clears the field.
 */
package com.elnedex.store.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class SearchHistoryRecordAdapter$AppHolder$$ViewBinder<T extends SearchHistoryRecordAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvHistoryRecordName, "field 'tvHistoryRecordName'");
    target.tvHistoryRecordName = finder.castView(view, R.id.tvHistoryRecordName, "field 'tvHistoryRecordName'");
  }

  /**
   * Sets the only field back to null.
   */
  @Override public void unbind(T target) {
    target.tvHistoryRecordName = null;
  }
}
