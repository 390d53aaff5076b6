/*
 * Binds the fragment's sortRecyclerView field to its view in an inflated layout, and clears the
 * field again on unbind.
 */
package com.elnedex.store.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class SortFragment$$ViewBinder<T extends SortFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout has no sortRecyclerView, so a missing view fails at bind time and not
    // on first use.
    view = finder.findRequiredView(source, R.id.sortRecyclerView, "field 'sortRecyclerView'");
    target.sortRecyclerView = finder.castView(view, R.id.sortRecyclerView, "field 'sortRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.sortRecyclerView = null;
  }
}
