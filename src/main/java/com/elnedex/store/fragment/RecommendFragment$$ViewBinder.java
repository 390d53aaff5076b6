/*
 * Binds RecommendFragment's image slider and two recycler lists to its fields by view id, and
 * clears those fields again on unbind.
 */
package com.elnedex.store.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elnedex.store.R;
import com.daimajia.slider.library.SliderLayout;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails during bind and no field
    // is left null.
    view = finder.findRequiredView(source, R.id.slider, "field 'mSlider'");
    target.mSlider = finder.castView(view, R.id.slider, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.bestRecommendRV, "field 'bestRecommendRV'");
    target.bestRecommendRV = finder.castView(view, R.id.bestRecommendRV, "field 'bestRecommendRV'");
    view = finder.findRequiredView(source, R.id.newPublishRV, "field 'newPublishRV'");
    target.newPublishRV = finder.castView(view, R.id.newPublishRV, "field 'newPublishRV'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views.
    target.mSlider = null;
    target.bestRecommendRV = null;
    target.newPublishRV = null;
  }
}
