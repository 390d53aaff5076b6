/*
 * Looks up ten views of an AppSearchActivity by resource id, casts each to its field's type and
 * stores it in the target's field; unbind later sets those same ten fields back to null. bind has
 * to run before the activity touches any of these fields, and the two methods must stay in step
 * when a field is added or removed.
 */
package com.elnedex.store.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;

public class AppSearchActivity$$ViewBinder<T extends AppSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched from source, which is the activity here, and then cast to the declared
   * type of the matching field. The quoted field text is the description findRequiredView and
   * castView put in their error when a view is missing or has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored in its field right after it
    // is found.
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.editSearchTxt, "field 'editSearchTxt'");
    target.editSearchTxt = finder.castView(view, R.id.editSearchTxt, "field 'editSearchTxt'");
    view = finder.findRequiredView(source, R.id.btnAppSearch, "field 'btnAppSearch'");
    target.btnAppSearch = finder.castView(view, R.id.btnAppSearch, "field 'btnAppSearch'");
    view = finder.findRequiredView(source, R.id.searchAppBeaconRV, "field 'searchAppBeaconRV'");
    target.searchAppBeaconRV = finder.castView(view, R.id.searchAppBeaconRV, "field 'searchAppBeaconRV'");
    view = finder.findRequiredView(source, R.id.searchHistoryRecordRV, "field 'searchHistoryRecordRV'");
    target.searchHistoryRecordRV = finder.castView(view, R.id.searchHistoryRecordRV, "field 'searchHistoryRecordRV'");
    view = finder.findRequiredView(source, R.id.searchAppsInfoRV, "field 'searchAppsInfoRV'");
    target.searchAppsInfoRV = finder.castView(view, R.id.searchAppsInfoRV, "field 'searchAppsInfoRV'");
    view = finder.findRequiredView(source, R.id.llDefault, "field 'llDefault'");
    target.llDefault = finder.castView(view, R.id.llDefault, "field 'llDefault'");
    view = finder.findRequiredView(source, R.id.llSearchInfo, "field 'llSearchInfo'");
    target.llSearchInfo = finder.castView(view, R.id.llSearchInfo, "field 'llSearchInfo'");
    view = finder.findRequiredView(source, R.id.llNoneHistoryRecord, "field 'llNoneHistoryRecord'");
    target.llNoneHistoryRecord = finder.castView(view, R.id.llNoneHistoryRecord, "field 'llNoneHistoryRecord'");
    view = finder.findRequiredView(source, R.id.llSearchNoneHint, "field 'llSearchNoneHint'");
    target.llSearchNoneHint = finder.castView(view, R.id.llSearchNoneHint, "field 'llSearchNoneHint'");
  }

  /**
   * Clears exactly the fields bind filled, so the target no longer holds the views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.editSearchTxt = null;
    target.btnAppSearch = null;
    target.searchAppBeaconRV = null;
    target.searchHistoryRecordRV = null;
    target.searchAppsInfoRV = null;
    target.llDefault = null;
    target.llSearchInfo = null;
    target.llNoneHistoryRecord = null;
    target.llSearchNoneHint = null;
  }
}
