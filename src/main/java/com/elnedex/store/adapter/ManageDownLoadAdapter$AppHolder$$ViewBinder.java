/*
 * Binds the eight view fields of a download-row holder by finding each required id in the source
 * view and casting it to the field's type, then clears them on unbind.
 */
package com.elnedex.store.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class ManageDownLoadAdapter$AppHolder$$ViewBinder<T extends ManageDownLoadAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the row layout must contain all eight ids or binding fails. Each
   * cast matches the field's declared type: the progress id becomes a ProgressBar, the delete id
   * an ImageView, and the pause-or-resume id a Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAppLogo, "field 'ivAppLogo'");
    target.ivAppLogo = finder.castView(view, R.id.ivAppLogo, "field 'ivAppLogo'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.btnPauseOrResume, "field 'btnPauseOrResume'");
    target.btnPauseOrResume = finder.castView(view, R.id.btnPauseOrResume, "field 'btnPauseOrResume'");
    view = finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.ivDelete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tvAppSize, "field 'tvAppSize'");
    target.tvAppSize = finder.castView(view, R.id.tvAppSize, "field 'tvAppSize'");
    view = finder.findRequiredView(source, R.id.tvAppVersion, "field 'tvAppVersion'");
    target.tvAppVersion = finder.castView(view, R.id.tvAppVersion, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.loadProgressBar, "field 'loadProgressBar'");
    target.loadProgressBar = finder.castView(view, R.id.loadProgressBar, "field 'loadProgressBar'");
    // The field name differs from its view id here: the view with id tvLoadProgress goes into the
    // field tvProgress, and the error text names the field.
    view = finder.findRequiredView(source, R.id.tvLoadProgress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tvLoadProgress, "field 'tvProgress'");
  }

  /**
   * Clears all eight fields that bind set, so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.btnPauseOrResume = null;
    target.ivDelete = null;
    target.tvAppSize = null;
    target.tvAppVersion = null;
    target.loadProgressBar = null;
    target.tvProgress = null;
  }
}
