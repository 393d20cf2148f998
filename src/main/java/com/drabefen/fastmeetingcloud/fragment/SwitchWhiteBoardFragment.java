/*
 * Shows each share bean from ShareBeanManager as a thumbnail cell in a GridView through
 * CustomAdapter, which calls back setView to fill each cell. A cell's content depends on its bean
 * type: app share gets a ShareScreenView, whiteboard a WhiteBoardView, media share a
 * MediaShareView. Only the most recently bound share-screen and media views are kept in fields. A
 * release on a thumbnail asks the presenter to select that share, the close button asks it to
 * close by id, and the complete button posts an event. The presenter must be set before onStart,
 * which starts it; onDestroyView stops it. Hiding detaches the tracked views, and showing again
 * reloads the bean list.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.ISwitchWhiteBoardContract;
import com.drabefen.fastmeetingcloud.notify.RenderNotify;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.share.BaseShareBean;
import com.drabefen.manager.share.MediaShareView;
import com.drabefen.manager.share.ShareBeanManager;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardView;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 文档画板列表Fragment
 */
public class SwitchWhiteBoardFragment extends BaseFragment implements ISwitchWhiteBoardContract.ISwitchWhiteBoardView,
        View.OnClickListener, CustomAdapter.LayoutView {

    @BindView(R.id.gv_list)
    GridView whiteBoardGridView;

    /**
     * Created in initValues over ShareBeanManager's bean list; setView and refreshWhiteBoard index
     * into its data.
     */
    CustomAdapter<BaseShareBean> adapter;

    @BindView(R.id.btn_complete)
    Button completeButton;

    @BindView(R.id.switch_tool_bar)
    Toolbar switchToolBar;

    ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter switchWhiteBoardPresenter;

    /**
     * Kept here so a MediaShareView built later in setView still gets the latest value, even when
     * setIsAudio arrived before the cell was bound.
     */
    boolean isAudio = false;

    /**
     * 当前Fragment是否显示共享屏幕（share_screen_fragment）
     */
    boolean isShareScreenFragment = false;

    /**
     * 共享屏幕视图
     */
    ShareScreenView shareScreenView = null;
    /**
     * 混合共享画面视图
     */
    MediaShareView mediaSurfaceView = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Like every other fragment: the toolbar height and the grid spacing apply from the start.
        initViews(view);
        initValues();
        initListeners();

        return view;
    }

    @Override
    protected void initViews(View view) {
        // On other devices the toolbar keeps its layout height until the first configuration
        // change, because onConfigurationChanged calls setToolBarHeight without this check.
        if (ScreenUtils.isPhone()) {
            setToolBarHeight();
        }
        adaptVerticalAndHorizontal();

    }

    @Override
    protected void initValues() {

        adapter = new CustomAdapter<>(ShareBeanManager.getBeans());
        whiteBoardGridView.setAdapter(adapter);
        // From here on the adapter builds every cell by calling setView on this fragment.
        adapter.setLayoutView(this);
    }

    @Override
    protected void initListeners() {
        completeButton.setOnClickListener(this);
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_thumbnail, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Throws if setPresenter was not called before the fragment starts.
        switchWhiteBoardPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the models, which may outlive this screen.
        switchWhiteBoardPresenter.onStop();
    }

    @Override
    public void setPresenter(ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter presenter) {
        switchWhiteBoardPresenter = presenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hiding, each tracked view is hidden, its cell container is emptied, its touch
        // listener is removed and the field is cleared, so the next bind creates fresh views. When
        // shown again, the grid is refilled from the current beans.
        if (hidden) {
            if (shareScreenView != null) {
                shareScreenView.setVisibility(View.GONE);
                // The parent is the cell's whiteBoardLinearLayout. setView empties it before
                // adding, so this view is its only child.
                if (shareScreenView.getParent() != null) {
                    ((ViewGroup) shareScreenView.getParent()).removeAllViews();
                }
                shareScreenView.setOnTouchListener(null);
                shareScreenView = null;
            }
            if (mediaSurfaceView != null) {
                mediaSurfaceView.setVisibility(View.GONE);
                if (mediaSurfaceView.getParent() != null) {
                    ((ViewGroup) mediaSurfaceView.getParent()).removeAllViews();
                }
                mediaSurfaceView.setOnTouchListener(null);
                mediaSurfaceView = null;
            }
            // Posts a BaseDto with code 105 after both views are released. Receivers are EventBus
            // subscribers.
            EventBus.getDefault().post(new BaseDto(105));
        } else {
            updateAdapterData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only spacing, padding and toolbar height change here; thumbnail heights set in setView
        // change when cells are next bound.
        adaptVerticalAndHorizontal();
        setToolBarHeight();
    }

    /**
     * 适配横竖屏
     */
    private void adaptVerticalAndHorizontal() {

        // Portrait uses 20dp spacing with padding_30 at the sides, landscape uses 40dp with
        // padding_56. The bottom padding is 0 in both.
        if (ScreenUtils.isPortrait(getContext())) {

            whiteBoardGridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 20));
            whiteBoardGridView.setPadding(
                    (int) getResources().getDimension(R.dimen.padding_30),
                    (int) getResources().getDimension(R.dimen.paddingMid),
                    (int) getResources().getDimension(R.dimen.padding_30),
                    0
            );

        } else {

            whiteBoardGridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 40));
            whiteBoardGridView.setPadding(
                    (int) getResources().getDimension(R.dimen.padding_56),
                    (int) getResources().getDimension(R.dimen.paddingMid),
                    (int) getResources().getDimension(R.dimen.padding_56),
                    0
            );

        }
    }

    private void setToolBarHeight() {

        // Both branches set only the toolbar height, from toolbarHeight in portrait or
        // toolbarHeightLand in landscape.
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams layoutParams = switchToolBar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
            switchToolBar.setLayoutParams(layoutParams);

        } else {

            ViewGroup.LayoutParams layoutParams = switchToolBar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
            switchToolBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        // Only btn_complete is handled; clicks from any other view are ignored.
        switch (view.getId()) {
//            完成
            case R.id.btn_complete:
                /**
                 * 发送完成消息
                 */
                // The completion tap only posts a BaseDto 216 event. Any handling happens in
                // EventBus subscribers.
                EventBus.getDefault().post(new BaseDto(216));
                break;
            default:
                break;
        }

    }

    /**
     * 根据要渲染的Fragment，设置当前Fragment是否显示共享屏幕
     *
     * @param isShareScreenFragment true，显示共享屏幕
     */
    public void setIsShareScreenFragment(boolean isShareScreenFragment) {
        this.isShareScreenFragment = isShareScreenFragment;
    }

    /**
     * 设置混合共享是否为音频
     *
     * @param isAudio true，是音频
     */
    @Override
    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
        // Updates the view already on screen right away. Views created later read the field at
        // bind time.
        if (mediaSurfaceView != null) {
            mediaSurfaceView.setIsAudio(isAudio);
        }
    }

    @Override
    public void updateAdapterData() {
        // Replaces the adapter's data with the current bean list and redraws the grid.
        adapter.updateDataAndNotifyDataChanged(ShareBeanManager.getBeans());
    }

    @Override
    public void refreshWhiteBoard(long layerId) {

        // Takes the first whiteboard bean whose id equals layerId. If none matches, nothing is
        // redrawn.
        BaseShareBean whiteBoard = null;
        for (BaseShareBean baseShareBean : adapter.getAdapterData()) {
            if (baseShareBean.getType() == RoomWndState.DataType.DATA_TYPE_WB) {
                if (baseShareBean.getId() == layerId) {
                    whiteBoard = baseShareBean;
                    break;
                }
            }
        }

        if (whiteBoard != null) {
            // Grid children are only the visible cells, counted from the first visible position.
            View view = whiteBoardGridView.getChildAt(adapter.getAdapterData().indexOf(whiteBoard)
                    - whiteBoardGridView.getFirstVisiblePosition());
            // Example: a bean at index 7 with first visible position 4 maps to child 3. An
            // off-screen bean gives an index out of range, getChildAt returns null, and the redraw
            // is skipped.
            if (view != null) {
                // Goes down to child 1 of the cell root, then to its child 0, and invalidates only
                // that view. A null at any level ends without redrawing.
                view = ((ViewGroup) view).getChildAt(1);
                if (view != null) {
                    view = ((ViewGroup) view).getChildAt(0);
                    if (view != null) {
                        view.invalidate();
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> View setView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: a new cell is inflated and its three child views are looked up once. A
        // recycled cell reuses its holder.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_white_thumbnail, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.titleTextView = convertView.findViewById(R.id.tv_title);
            viewHolder.closeImageButton = convertView.findViewById(R.id.ib_close);
            viewHolder.whiteBoardLinearLayout = convertView.findViewById(R.id.ll_white_board);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled cell is emptied because every bind adds a new content view. Without this,
            // the old bean's content would stay next to the new one.
            viewHolder.whiteBoardLinearLayout.removeAllViews();
        }

        // 按横竖屏设置缩略图高度
        ViewGroup.LayoutParams whiteBoardLayoutParams = viewHolder.whiteBoardLinearLayout.getLayoutParams();

        if (ScreenUtils.isPortrait(getContext())) {
            // Thumbnails are 116dp tall in portrait and 196dp in landscape.
            whiteBoardLayoutParams.height = DensityUtil.dip2px(getContext(), 116);
        } else {
            whiteBoardLayoutParams.height = DensityUtil.dip2px(getContext(), 196);
        }
        viewHolder.whiteBoardLinearLayout.setLayoutParams(whiteBoardLayoutParams);

        // When no app share bean is left, the tracked view is hidden and forgotten. Its cell
        // container is not emptied here.
        if (ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_APPSHARE).size() == 0 && shareScreenView != null) {
            shareScreenView.setVisibility(View.GONE);
            shareScreenView = null;
        }

        if (ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE).size() == 0 && mediaSurfaceView != null) {
            mediaSurfaceView.setVisibility(View.GONE);
            mediaSurfaceView = null;
        }

        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds 2dp to pixels: density 1.5 gives (int)3.5 = 3px, density 3 gives (int)6.5 = 6px.
        int paddingLength = (int) (2 * density + 0.5f);
        viewHolder.whiteBoardLinearLayout.setPadding(paddingLength, paddingLength, paddingLength, paddingLength);
        BaseShareBean shareBean = adapter.getAdapterData().get(position);
        // 共享屏幕
        if (shareBean.getType().getValue() == RoomWndState.DataType.DATA_TYPE_APPSHARE.getValue()) {
            // The previous ShareScreenView loses its touch listener, so only the newest one, now
            // held in the field, selects the share.
            if (shareScreenView != null) {
                shareScreenView.setOnTouchListener(null);
            }
            shareScreenView = new ShareScreenView(HstApplication.getContext());
            viewHolder.whiteBoardLinearLayout.addView(shareScreenView);

            LinearLayout.LayoutParams shareScreenLayoutParams = (LinearLayout.LayoutParams) shareScreenView.getLayoutParams();
            shareScreenLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            shareScreenLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            shareScreenView.setLayoutParams(shareScreenLayoutParams);
            shareScreenView.setOnTouchListener(whiteBoardTouchListener);
        }

        // 白板
        if (shareBean.getType().getValue() == RoomWndState.DataType.DATA_TYPE_WB.getValue()) {
            WhiteBoard whiteBoard = (WhiteBoard) shareBean;
            // Whiteboard views are not tracked in fields; every bind builds a new one for its
            // bean.
            WhiteBoardView whiteBoardView = new WhiteBoardView(getActivity());
            whiteBoardView.setWhiteBoard(whiteBoard);
            viewHolder.whiteBoardLinearLayout.addView(whiteBoardView);

            LinearLayout.LayoutParams whiteBoardViewLayoutParams = (LinearLayout.LayoutParams) whiteBoardView.getLayoutParams();
            whiteBoardViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            whiteBoardViewLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            whiteBoardView.setLayoutParams(whiteBoardViewLayoutParams);

            whiteBoardView.invalidate();

            whiteBoardView.setOnTouchListener(whiteBoardTouchListener);
        }

        // 混合共享
        if (shareBean.getType().getValue() == RoomWndState.DataType.DATA_TYPE_MEDIASHARE.getValue()) {
            if (mediaSurfaceView != null) {
                mediaSurfaceView.setOnTouchListener(null);
            }
            // Built with the default audio and media drawables and a RenderNotify. It replaces the
            // previously tracked media view, whose touch listener was removed above.
            mediaSurfaceView = new MediaShareView(getContext(), R.drawable.default_audio, R.drawable.default_media, new RenderNotify(3));

            mediaSurfaceView.setIsAudio(isAudio);

            viewHolder.whiteBoardLinearLayout.addView(mediaSurfaceView);
            LinearLayout.LayoutParams surfaceViewLayoutParams = (LinearLayout.LayoutParams) mediaSurfaceView.getLayoutParams();
            surfaceViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            surfaceViewLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mediaSurfaceView.setLayoutParams(surfaceViewLayoutParams);

            mediaSurfaceView.setOnTouchListener(whiteBoardTouchListener);
        }
        viewHolder.titleTextView.setText(shareBean.getTitle());

        RoomUserInfo selfInformation = UserManager.getInstance().getLocalUser();

        // The close button shows only when the local user's dataState is STATE_DONE. INVISIBLE
        // keeps its space, so the cell layout does not shift.
        if (selfInformation.dataState == RoomUserInfo.STATE_DONE) {
            viewHolder.closeImageButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.closeImageButton.setVisibility(View.INVISIBLE);
        }


        // The bean reporting isShow() gets the highlighted frame; all others get the plain
        // thumbnail frame.
        if (shareBean.isShow()) {
            viewHolder.whiteBoardLinearLayout.setBackgroundResource(R.drawable.whiteboard_thumbnail_current);
        } else {

            viewHolder.whiteBoardLinearLayout.setBackgroundResource(R.drawable.whiteboard_thumbnail_body);
        }

        // A new listener per bind captures the id of the bean now at this position.
        viewHolder.closeImageButton.setOnClickListener(new CloseClickListener(position));
        return convertView;
    }

    /**
     * Stores the bean id read at bind time, not the position. A later tap closes that bean even if
     * the list has shifted since.
     */
    class CloseClickListener implements View.OnClickListener {

        long whiteBoardId;

        public CloseClickListener(int position) {
            whiteBoardId = adapter.getAdapterData().get(position).getId();
        }

        @Override
        public void onClick(View view) {
            /**
             * 关闭指定的白板
             */
            switchWhiteBoardPresenter.closeWhiteBoard(whiteBoardId);
        }
    }

    /**
     * Caches the title, close button and content container of one inflated cell.
     */
    private class ViewHolder {
        private TextView titleTextView;
        private TextView closeImageButton;
        private LinearLayout whiteBoardLinearLayout;
    }

    /**
     * Touch事件监听器
     */
    private View.OnTouchListener whiteBoardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP and returns true for every event, so touches on a thumbnail
            // are always consumed. A WhiteBoardView selects its whiteboard by id. A
            // ShareScreenView selects the share screen and breaks, so it never reaches the
            // SurfaceView check. Any SurfaceView reaching that check selects the media share.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 共享屏幕 / 白板渲染
                    if (v instanceof WhiteBoardView) {
                        long layerId = ((WhiteBoardView) v).getWhiteBoard().getId();
                        switchWhiteBoardPresenter.selectWhiteBoard(layerId);
                    }

                    if (v instanceof ShareScreenView) {
                        switchWhiteBoardPresenter.selectShareScreen();
                        break;
                    }

                    // 混合共享渲染
                    if (v instanceof SurfaceView) {
                        switchWhiteBoardPresenter.selectMediaShare();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };
}
