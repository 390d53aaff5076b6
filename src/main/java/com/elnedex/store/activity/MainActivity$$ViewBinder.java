/*
 * Binds MainActivity's three annotated view fields to views looked up by id in the bound source,
 * and clears them again on unbind. Each lookup goes through findRequiredView, so a missing id
 * fails at bind time with the quoted field name in its message instead of leaving a null field.
 */
package com.elnedex.store.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telvalin.easyslidingtabs.widget.EasySlidingTabs;
import com.elnedex.store.R;

public class MainActivity$$ViewBinder<T extends com.elnedex.store.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.easy_sliding_tabs, "field 'easySlidingTabs'");
    target.easySlidingTabs = (EasySlidingTabs) finder.castView(view, R.id.easy_sliding_tabs, "field 'easySlidingTabs'");
    view = (View) finder.findRequiredView(source, R.id.easy_vp, "field 'easyVP'");
    target.easyVP = (ViewPager) finder.castView(view, R.id.easy_vp, "field 'easyVP'");
    view = (View) finder.findRequiredView(source, R.id.btnAppSearch, "field 'btnAppSearch'");
    target.btnAppSearch = (ImageView) finder.castView(view, R.id.btnAppSearch, "field 'btnAppSearch'");
  }

  /**
   * Nulls each of the three fields set in bind so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.easySlidingTabs = null;
    target.easyVP = null;
    target.btnAppSearch = null;
  }
}
