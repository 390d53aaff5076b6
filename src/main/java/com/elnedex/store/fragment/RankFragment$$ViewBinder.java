/*
 * Binds RankFragment's list field: bind looks up rankRecyclerView in the source view, failing when
 * it is absent, and casts it into the target field; unbind sets that field back to null.
 */
package com.elnedex.store.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rankRecyclerView, "field 'rankRecyclerView'");
    target.rankRecyclerView = (RecyclerView) finder.castView(view, R.id.rankRecyclerView, "field 'rankRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.rankRecyclerView = null;
  }
}
