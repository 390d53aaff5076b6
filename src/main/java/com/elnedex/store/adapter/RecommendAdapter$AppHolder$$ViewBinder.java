/*
 * Fills and clears the four view fields of a recommended-app row holder. bind resolves each view
 * by resource id in the row layout and casts it to the field's type, and unbind nulls the same
 * four fields.
 */
package com.elnedex.store.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class RecommendAdapter$AppHolder$$ViewBinder<T extends RecommendAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup only reads the row view and writes one field, so their order does not matter; a
    // missing id stops binding with an exception.
    view = finder.findRequiredView(source, R.id.ivAppLogo, "field 'ivAppLogo'");
    target.ivAppLogo = finder.castView(view, R.id.ivAppLogo, "field 'ivAppLogo'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btnDownload, "field 'btnDownload'");
    view = finder.findRequiredView(source, R.id.tvAppSize, "field 'tvAppSize'");
    target.tvAppSize = finder.castView(view, R.id.tvAppSize, "field 'tvAppSize'");
  }

  @Override public void unbind(T target) {
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.btnDownload = null;
    target.tvAppSize = null;
  }
}
