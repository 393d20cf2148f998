/*
 * Puts one SurfaceView, supplied through the view contract, into share_screen_layout and shows or
 * hides a waiting dialog when asked. Lifecycle events go to the presenter: start when the view is
 * created, onResume and onPause in step with the fragment, and onStop when the view is destroyed.
 * So setPresenter must run before onCreateView, and the dialog methods only work after it. The
 * held surface view follows the fragment's hidden state and is dropped with the view.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IShareScreenContract;

/**
 * 共享屏幕Fragment
 */
public class ShareScreenFragment extends BaseFragment implements IShareScreenContract.IShareScreenView {

    @BindView(R.id.share_screen_layout)
    RelativeLayout shareScreenLayout;

    private SurfaceView surfaceView;

    private ProgressDialog loadingDialog;

    private IShareScreenContract.IShareScreenPresenter shareScreenPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }
    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent, so the root's layout_* attributes are not applied at
        // inflation time.
        return inflater.inflate(R.layout.fragment_share, null);
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initValues() {
        // Throws a NullPointerException if setPresenter has not run yet. Note that start is called
        // before loadingDialog is created.
        shareScreenPresenter.start();
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.waiting));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void setPresenter(IShareScreenContract.IShareScreenPresenter shareScreenPresenter) {
        this.shareScreenPresenter = shareScreenPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // surfaceView is null until setSurfaceView runs and again after onDestroyView, so hiding
        // before then changes nothing.
        if (surfaceView != null) {
            if (hidden) {
                surfaceView.setVisibility(View.GONE);
            } else {
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // loadingDialog is created only in initValues, so calling this or dismissLoadingDialog
        // before the view exists fails.
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void updateWhiteBoardTitle(String title) {

    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        // A view already inside this layout is detached by clearing the layout, so adding it again
        // cannot fail with 'already has a parent'. A view owned by another parent is refused, and
        // the previously held view stays in place.
        if (shareScreenLayout == surfaceView.getParent()) {
            shareScreenLayout.removeAllViews();
        } else if (surfaceView.getParent() != null) {
            return;
        }
        this.surfaceView = surfaceView;
        shareScreenLayout.addView(this.surfaceView);
    }

    @Override
    public void setSurfaceViewVisibility(int visibility) {
        // Does nothing before a surface view has been set.
        if (surfaceView != null) {
            surfaceView.setVisibility(visibility);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        shareScreenPresenter.onResume();
    }

    @Override
    public void onPause() {
        shareScreenPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shareScreenPresenter.onStop();
        // With the reference cleared, onHiddenChanged and setSurfaceViewVisibility do nothing
        // until setSurfaceView is called again.
        surfaceView = null;
    }


}
