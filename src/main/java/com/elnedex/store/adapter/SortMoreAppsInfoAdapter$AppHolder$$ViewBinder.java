/*
 * Wires an AppHolder of the more-apps ranking list to its row layout. bind looks up each of the
 * five views by resource id in the source view and stores it in the holder, cast to the field's
 * type. unbind sets the same five fields back to null.
 */
package com.elnedex.store.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class SortMoreAppsInfoAdapter$AppHolder$$ViewBinder<T extends SortMoreAppsInfoAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error, so every id used here must exist in the row layout.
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

  @Override
  public void unbind(T target) {
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.tvDownloadTimes = null;
    target.tvAppSize = null;
    target.btnDownload = null;
  }
}
