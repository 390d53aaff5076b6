/*
 * Connects the six views of ManageFragment's layout to its fields by id, and clears those fields
 * again. It handles three RecyclerViews and three TextViews.
 */
package com.elnedex.store.fragment;

import android.view.View;

import com.elnedex.store.R;

public class ManageFragment$$ViewBinder<T extends com.elnedex.store.fragment.ManageFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up with findRequiredView, which throws if the id is absent from the
     * source, and castView converts it to the field's type. The quoted string names the field in
     * the error message. Only after these succeed is the view stored on the target.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.manageLoadingTaskRV, "field 'manageLoadingTaskRV'");
        target.manageLoadingTaskRV = finder.castView(view, R.id.manageLoadingTaskRV, "field 'manageLoadingTaskRV'");
        view = finder.findRequiredView(source, R.id.manageUpdateRV, "field 'manageUpdateRV'");
        target.manageUpdateRV = finder.castView(view, R.id.manageUpdateRV, "field 'manageUpdateRV'");
        view = finder.findRequiredView(source, R.id.manageInstalledRV, "field 'manageInstalledRV'");
        target.manageInstalledRV = finder.castView(view, R.id.manageInstalledRV, "field 'manageInstalledRV'");
        view = finder.findRequiredView(source, R.id.noneDownloadTask, "field 'noneDownloadTask'");
        target.noneDownloadTask = finder.castView(view, R.id.noneDownloadTask, "field 'noneDownloadTask'");
        view = finder.findRequiredView(source, R.id.noneInstalledApp, "field 'noneInstalledApp'");
        target.noneInstalledApp = finder.castView(view, R.id.noneInstalledApp, "field 'noneInstalledApp'");
        view = finder.findRequiredView(source, R.id.noneUpdateApp, "field 'noneUpdateApp'");
        target.noneUpdateApp = finder.castView(view, R.id.noneUpdateApp, "field 'noneUpdateApp'");
    }

    /**
     * Nulls every bound field so the fragment holds no views after its view hierarchy is gone.
     */
    @Override public void unbind(T target) {
        target.manageLoadingTaskRV = null;
        target.manageUpdateRV = null;
        target.manageInstalledRV = null;
        target.noneDownloadTask = null;
        target.noneInstalledApp = null;
        target.noneUpdateApp = null;
    }
}
