/*
 * Fills the five view fields of a search-result row holder by finding each required view by its
 * resource id in the source and casting it to the field's type. unbind sets the same five fields
 * back to null.
 */
package com.elnedex.store.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class SearchAppsInfoAdapter$AppHolder$$ViewBinder<T extends SearchAppsInfoAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text ButterKnife puts in its error when a required id is
    // missing from the layout, so it should match the field being bound.
    view = finder.findRequiredView(source, R.id.ivAppLogo, "field 'ivAppLogo'");
    target.ivAppLogo = finder.castView(view, R.id.ivAppLogo, "field 'ivAppLogo'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.tvDownloadTimes, "field 'tvDownloadTimes'");
    target.tvDownloadTimes = finder.castView(view, R.id.tvDownloadTimes, "field 'tvDownloadTimes'");
    view = finder.findRequiredView(source, R.id.tvAppSize, "field 'tvAppSize'");
    target.tvAppSize = finder.castView(view, R.id.tvAppSize, "field 'tvAppSize'");
    view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btnDownload, "field 'btnDownload'");
  }

  /**
   * Clears every field set in bind, so the holder no longer keeps the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.tvDownloadTimes = null;
    target.tvAppSize = null;
    target.btnDownload = null;
  }
}
