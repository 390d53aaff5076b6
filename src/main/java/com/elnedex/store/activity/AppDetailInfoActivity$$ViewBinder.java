/*
 * Connects an AppDetailInfoActivity instance to the views of its layout and releases them again.
 * bind looks up each view by resource id through the supplied finder, casts it to the declared
 * field type and assigns it to the matching field of the target. unbind sets the same twelve
 * fields back to null. The two methods must stay in step: a field that bind assigns but unbind
 * does not clear keeps its view reachable after unbinding.
 */
package com.elnedex.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnedex.store.R;
import com.daimajia.slider.library.SliderLayout;

public class AppDetailInfoActivity$$ViewBinder<T extends com.elnedex.store.activity.AppDetailInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each findRequiredView/castView pair fills
        // exactly one field.
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id, so
        // a removed or renamed view shows up here instead of as a null field later.
        view = finder.findRequiredView(source, R.id.ivAppLogo, "field 'ivAppLogo'");
        // castView converts the found View to the field's declared type, here ImageView. If the
        // layout uses a different widget under this id, binding fails at this step with the same
        // description.
        target.ivAppLogo = finder.castView(view, R.id.ivAppLogo, "field 'ivAppLogo'");
        view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
        target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
        view = finder.findRequiredView(source, R.id.ivAppScores, "field 'ivAppScores'");
        target.ivAppScores = finder.castView(view, R.id.ivAppScores, "field 'ivAppScores'");
        view = finder.findRequiredView(source, R.id.tvDownloadTimes, "field 'tvDownloadTimes'");
        target.tvDownloadTimes = finder.castView(view, R.id.tvDownloadTimes, "field 'tvDownloadTimes'");
        view = finder.findRequiredView(source, R.id.tvAppSize, "field 'tvAppSize'");
        target.tvAppSize = finder.castView(view, R.id.tvAppSize, "field 'tvAppSize'");
        view = finder.findRequiredView(source, R.id.tvAppVersion, "field 'tvAppVersion'");
        target.tvAppVersion = finder.castView(view, R.id.tvAppVersion, "field 'tvAppVersion'");
        view = finder.findRequiredView(source, R.id.tvReleaseTime, "field 'tvReleaseTime'");
        target.tvReleaseTime = finder.castView(view, R.id.tvReleaseTime, "field 'tvReleaseTime'");
        view = finder.findRequiredView(source, R.id.tvDeveloper, "field 'tvDeveloper'");
        target.tvDeveloper = finder.castView(view, R.id.tvDeveloper, "field 'tvDeveloper'");
        view = finder.findRequiredView(source, R.id.tvSystemNeed, "field 'tvSystemNeed'");
        target.tvSystemNeed = finder.castView(view, R.id.tvSystemNeed, "field 'tvSystemNeed'");
        view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
        target.btnDownload = finder.castView(view, R.id.btnDownload, "field 'btnDownload'");
        // The layout entry for this id must be a SliderLayout, or the cast into the photoSlider
        // field fails.
        view = finder.findRequiredView(source, R.id.photoSlider, "field 'photoSlider'");
        target.photoSlider = finder.castView(view, R.id.photoSlider, "field 'photoSlider'");
        view = finder.findRequiredView(source, R.id.tvDescDetail, "field 'tvDescDetail'");
        target.tvDescDetail = finder.castView(view, R.id.tvDescDetail, "field 'tvDescDetail'");
    }

    @Override
    public void unbind(T target) {
        target.ivAppLogo = null;
        target.tvAppName = null;
        target.ivAppScores = null;
        target.tvDownloadTimes = null;
        target.tvAppSize = null;
        target.tvAppVersion = null;
        target.tvReleaseTime = null;
        target.tvDeveloper = null;
        target.tvSystemNeed = null;
        target.btnDownload = null;
        target.photoSlider = null;
        target.tvDescDetail = null;
    }
}
