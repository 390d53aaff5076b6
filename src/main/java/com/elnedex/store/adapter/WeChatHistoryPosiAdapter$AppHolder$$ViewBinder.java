/*
 * Binds and clears the single tvHistoryRecordName text view of a
 * WeChatHistoryPosiAdapter.AppHolder through ButterKnife. bind fails if that id is missing from
 * the row.
 */
package com.elnedex.store.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class WeChatHistoryPosiAdapter$AppHolder$$ViewBinder<T extends WeChatHistoryPosiAdapter.AppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvHistoryRecordName, "field 'tvHistoryRecordName'");
    target.tvHistoryRecordName = finder.castView(view, R.id.tvHistoryRecordName, "field 'tvHistoryRecordName'");
  }

  @Override public void unbind(T target) {
    target.tvHistoryRecordName = null;
  }
}
