/*
 * Fills and clears the six view fields of a rank list row holder. bind looks each view up in the
 * row layout by its resource id and casts it to the field's type, and unbind sets every one of
 * those fields back to null.
 */
package com.elnedex.store.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class RankSubAdapter$AppHolder$$ViewBinder<T extends RankSubAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call throws an exception carrying the quoted field description if the
    // id is not in the inflated row, so every id listed here must exist in that layout.
    view = finder.findRequiredView(source, R.id.tvAppNum, "field 'tvAppNum'");
    target.tvAppNum = finder.castView(view, R.id.tvAppNum, "field 'tvAppNum'");
    view = finder.findRequiredView(source, R.id.ivAppLogo, "field 'ivAppLogo'");
    target.ivAppLogo = finder.castView(view, R.id.ivAppLogo, "field 'ivAppLogo'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.tvAppSize, "field 'tvAppSize'");
    target.tvAppSize = finder.castView(view, R.id.tvAppSize, "field 'tvAppSize'");
    view = finder.findRequiredView(source, R.id.tvOneWordComment, "field 'tvOneWordComment'");
    target.tvOneWordComment = finder.castView(view, R.id.tvOneWordComment, "field 'tvOneWordComment'");
    view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btnDownload, "field 'btnDownload'");
  }

  @Override public void unbind(T target) {
    target.tvAppNum = null;
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.tvAppSize = null;
    target.tvOneWordComment = null;
    target.btnDownload = null;
  }
}
