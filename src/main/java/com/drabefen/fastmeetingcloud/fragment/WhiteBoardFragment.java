/*
 * Shows the active whiteboard inside a WhiteBoardView built in code, with its title, an
 * empty-state text, an obstacle overlay and a loading dialog. It acts as the view for a presenter
 * that drives it through the interface methods. Each method checks that its views exist, so calls
 * made before onCreateView do nothing. A board that was already active when the view is built is
 * drawn at once. Page changes reach the presenter only if it implements the page callback.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IWhiteBoardContract;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;
import com.drabefen.manager.share.WhiteBoardView;

/**
 * The whiteboard layout: the active board with its title and page. The presenter must be set
 * before onCreateView; it is started once per view and stopped with the view.
 */
public class WhiteBoardFragment extends BaseFragment implements IWhiteBoardContract.IWhiteBoardView {

    private IWhiteBoardContract.IWhiteBoardPresenter presenter;
    private LinearLayout whiteBoardLayout;
    private TextView titleTextView;
    private TextView emptyTextView;
    /**
     * Shown or hidden by the presenter through setObstacleNeedShow.
     */
    private View obstacleView;
    private WhiteBoardView whiteBoardView;
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        // Once per view: a second start would register the presenter twice.
        presenter.start();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_white_board, container, false);
    }

    @Override
    protected void initViews(View view) {
        whiteBoardLayout = view.findViewById(R.id.white_board_layout);
        titleTextView = view.findViewById(R.id.white_board_title_textview);
        emptyTextView = view.findViewById(R.id.white_board_empty_textview);
        obstacleView = view.findViewById(R.id.white_board_obstacle_view);
    }

    @Override
    protected void initValues() {
        // A new board view is created for each fragment view, so its listeners and callback are
        // set again every time.
        whiteBoardView = new WhiteBoardView(getActivity());
        whiteBoardLayout.addView(whiteBoardView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A board opened before this view existed is shown at once.
        WhiteBoard activeWb = WhiteBoardModel.getInstance().getActiveWb();
        if (activeWb != null) {
            changeWhiteBoard(activeWb);
        }
        // The board area shows only when the manager holds boards; setWhiteBoardLayoutVisible
        // shows the empty text in its place otherwise.
        setWhiteBoardLayoutVisible(WhiteBoardManager.isEmpty() ? View.GONE : View.VISIBLE);
        // Created once per view; before this, showLoadingDialog and dismissLoadingDialog do
        // nothing.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.waiting));
    }

    @Override
    protected void initListeners() {
        // The board view handles its own touches.
        whiteBoardView.setOnTouchListener(whiteBoardView);
        // A presenter that does not implement the callback gets no page change notices.
        if (presenter instanceof WhiteBoardView.ChangePageCallback) {
            whiteBoardView.addChangePageCallback((WhiteBoardView.ChangePageCallback) presenter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onStop();
        // Closes the dialog so it does not stay on screen after its fragment view is gone.
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(IWhiteBoardContract.IWhiteBoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshWhiteBoardView() {
        if (whiteBoardView != null) {
            whiteBoardView.invalidate();
        }
    }

    @Override
    public void setObstacleNeedShow(boolean isShow) {
        if (obstacleView != null) {
            obstacleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The check keeps repeated show requests from opening the dialog again while it is up.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void changeWhiteBoard(WhiteBoard whiteBoard) {
        // A null board is ignored and the current board stays.
        if (whiteBoardView != null && whiteBoard != null) {
            whiteBoardView.setWhiteBoard(whiteBoard);
            whiteBoardView.invalidate();
        }
    }

    @Override
    public void updateWhiteBoardTitle(String title) {
        if (titleTextView != null) {
            // A null title clears the text instead of showing "null".
            titleTextView.setText(title == null ? "" : title);
        }
    }

    @Override
    public void setWhiteBoardLayoutVisible(int visibility) {
        if (whiteBoardLayout != null) {
            whiteBoardLayout.setVisibility(visibility);
            // The empty text is the inverse of the board area. VISIBLE hides the text, while GONE
            // or INVISIBLE shows it, so GONE from an empty manager shows the empty text.
            emptyTextView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
