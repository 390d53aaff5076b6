/*
 * Binds SortMoreActivity's title text and its app grid to views found by id in the source, failing
 * at bind time if either required view is absent, and clears both references on unbind.
 */
package com.elnedex.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class SortMoreActivity$$ViewBinder<T extends com.elnedex.store.activity.SortMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id only names the field in the error raised when the view is
   * missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sortMoreItem, "field 'sortMoreItem'");
    target.sortMoreItem = (TextView) finder.castView(view, R.id.sortMoreItem, "field 'sortMoreItem'");
    view = (View) finder.findRequiredView(source, R.id.sortMoreRecyclerView, "field 'sortMoreRecyclerView'");
    target.sortMoreRecyclerView = (RecyclerView) finder.castView(view, R.id.sortMoreRecyclerView, "field 'sortMoreRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.sortMoreItem = null;
    target.sortMoreRecyclerView = null;
  }
}
