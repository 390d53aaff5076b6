/*
 * Binds the three views of a WeChatChooseNaviAdapter.AppHolder through ButterKnife. Each required
 * view is found by id in the source and cast into its holder field, and unbind clears the same
 * three fields.
 */
package com.elnedex.store.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class WeChatChooseNaviAdapter$AppHolder$$ViewBinder<T extends WeChatChooseNaviAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivAppLogo, tvAppName and btnDownload must all exist in the row layout, or findRequiredView
    // fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.ivAppLogo, "field 'ivAppLogo'");
    target.ivAppLogo = finder.castView(view, R.id.ivAppLogo, "field 'ivAppLogo'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btnDownload, "field 'btnDownload'");
  }

  @Override public void unbind(T target) {
    target.ivAppLogo = null;
    target.tvAppName = null;
    target.btnDownload = null;
  }
}
