/*
 * Binds the five view fields of an installed-app row holder by finding each required id in the
 * source view and casting it to the field's type, then clears them on unbind.
 */
package com.elnedex.store.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class InstalledAppAdapter$AppHolder$$ViewBinder<T extends InstalledAppAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, so a row layout without one of these ids makes binding
   * fail. The quoted text names the field for that error. castView then converts the found View to
   * the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAppLogo, "field 'ivAppLogo'");
    target.ivAppLogo = finder.castView(view, R.id.ivAppLogo, "field 'ivAppLogo'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btnDownload, "field 'btnDownload'");
    view = finder.findRequiredView(source, R.id.tvAppSize, "field 'tvAppSize'");
    target.tvAppSize = finder.castView(view, R.id.tvAppSize, "field 'tvAppSize'");
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
  }

  /**
   * Sets every field that bind assigned back to null, so the holder no longer refers to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.btnDownload = null;
    target.tvAppSize = null;
    target.tvVersion = null;
  }
}
