/*
 * Binds the three view fields of a category row holder, the category title, the more icon and the
 * nested RecyclerView, by required id lookup and cast. unbind resets all three to null.
 */
package com.elnedex.store.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class SortAdapter$AppHolder$$ViewBinder<T extends SortAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sortSubItem, "field 'sortSubItem'");
    target.sortSubItem = finder.castView(view, R.id.sortSubItem, "field 'sortSubItem'");
    view = finder.findRequiredView(source, R.id.ivSortSubMore, "field 'ivSortSubMore'");
    target.ivSortSubMore = finder.castView(view, R.id.ivSortSubMore, "field 'ivSortSubMore'");
    // The cast must produce a RecyclerView, which is the type of the target field.
    view = finder.findRequiredView(source, R.id.sortSubRecyclerView, "field 'sortSubRecyclerView'");
    target.sortSubRecyclerView = finder.castView(view, R.id.sortSubRecyclerView, "field 'sortSubRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.sortSubItem = null;
    target.ivSortSubMore = null;
    target.sortSubRecyclerView = null;
  }
}
