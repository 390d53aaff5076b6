/*
 * Binds the category title and the nested RecyclerView of a ranking row holder, then clears both
 * on unbind.
 */
package com.elnedex.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class RankAdapter$AppHolder$$ViewBinder<T extends RankAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, so the row layout must contain the title TextView and the nested
   * RecyclerView, or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rankSubItem, "field 'rankSubItem'");
    target.rankSubItem = finder.castView(view, R.id.rankSubItem, "field 'rankSubItem'");
    view = finder.findRequiredView(source, R.id.rankSubRecyclerView, "field 'rankSubRecyclerView'");
    target.rankSubRecyclerView = finder.castView(view, R.id.rankSubRecyclerView, "field 'rankSubRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.rankSubItem = null;
    target.rankSubRecyclerView = null;
  }
}
