/*
 * Binds and releases the five views of an UpdateAppAdapter.AppHolder through ButterKnife. bind
 * looks up each required view by resource id in the source and casts it into the matching holder
 * field, and unbind clears the same five fields.
 */
package com.elnedex.store.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class UpdateAppAdapter$AppHolder$$ViewBinder<T extends UpdateAppAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // inflated row. So ivAppLogo, tvAppName, btnDownload, tvAppSize and tvVersion must all exist
    // in that layout.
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

  @Override public void unbind(T target) {
    // Nulling the fields releases the holder's references to the row views once it is unbound.
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.btnDownload = null;
    target.tvAppSize = null;
    target.tvVersion = null;
  }
}
