/*
 * Hosts a touch-drawing mark-up board in a fragment, with a pencil/eraser pair of check boxes,
 * eight color radio buttons and a complete button that posts an event on the default EventBus.
 * onCreateView builds the drawing view, then wires the listeners. Each color or tool change flows
 * through a listener into the shared fields colorId and tool, and then into setPaletteForState and
 * changeDrawMode. Those two methods restyle the palette for the current orientation and push the
 * drawing mode to the board. Each time the fragment is shown, onHiddenChanged re-attaches the
 * presenter's board and resets the tools to pencil and black.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IMarkWhiteBoardContract;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.view.MarkFragmentGuidePopupWindow;
import com.drabefen.manager.share.WhiteBoardView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MarkWhiteBoardFragment extends BaseFragment implements IMarkWhiteBoardContract.IMarkWhiteBoardView,
        View.OnClickListener {

    @BindView(R.id.rb_black)
    RadioButton blackRadioButton;

    @BindView(R.id.rb_gray)
    RadioButton grayRadioButton;

    @BindView(R.id.rb_blue)
    RadioButton blueRadioButton;

    @BindView(R.id.rb_blue2)
    RadioButton blue2RadioButton;

    @BindView(R.id.rb_green)
    RadioButton greenRadioButton;

    @BindView(R.id.rb_yellow)
    RadioButton yellowRadioButton;

    @BindView(R.id.rb_orange)
    RadioButton orangeRadioButton;

    @BindView(R.id.rb_red)
    RadioButton redRadioButton;

    @BindView(R.id.ll_white_board)
    LinearLayout whiteBoardLinearLayout;

    @BindView(R.id.btn_complete)
    Button completeButton;

    @BindView(R.id.cb_pencil)
    CheckBox pencilCheckBox;

    @BindView(R.id.cb_eraser)
    CheckBox eraserCheckBox;

    @BindView(R.id.operation_linear_layout)
    LinearLayout operationLinearLayout;

    @BindView(R.id.color_linear_layout)
    LinearLayout colorLinearLayout;

    /**
     * The eight color buttons in a fixed order, from black to red. The portrait layout splits this
     * order in half across two rows, so reordering it moves buttons between rows. The list is only
     * filled in initListeners, so the helpers that loop over it must not run before that.
     */
    private ArrayList<RadioButton> rbColors;

    /**
     * Stored by setPresenter and read in onHiddenChanged. It must be set before the fragment is
     * first shown, because getWhiteBoard is called on it without a null check.
     */
    IMarkWhiteBoardContract.IMarkWhiteBoardPresenter markWhiteBoardPresenter;

    /**
     * 白板绘制画板
     */
    private WhiteBoardView whiteBoardView;

    /**
     * tool 绘制状态
     */
    int tool;

    @BindView(R.id.color_row_first_linear_layout)
    LinearLayout firstColorRowLinearLayout;

    @BindView(R.id.color_row_second_linear_layout)
    LinearLayout secondColorRowLinearLayout;

    /**
     * Color resource id of the current pen, not a resolved color value. setPortraitPaletteDrawable
     * and setLandscapePaletteDrawable switch on it to pick the pencil icon and to decide which
     * radio button stays checked. It stays 0 until the first color is chosen, and 0 falls to their
     * default branch.
     */
    int colorId;

    /**
     * 颜色选择监听
     */
    private CompoundButton.OnCheckedChangeListener colorCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Events with isChecked false are ignored. This matters because
            // resetUnCheckedRadioButton unchecks the other seven buttons, and each of those
            // unchecks comes back through this listener.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_black:
                        colorId = R.color.whiteBoardBlack;
                        break;
                    case R.id.rb_gray:
                        colorId = R.color.whiteBoardGray;
                        break;
                    case R.id.rb_blue:
                        colorId = R.color.whiteBoardBlue;
                        break;
                    case R.id.rb_blue2:
                        colorId = R.color.whiteBoardBlue2;
                        break;
                    case R.id.rb_green:
                        colorId = R.color.whiteBoardGreen;
                        break;
                    case R.id.rb_yellow:
                        colorId = R.color.whiteBoardYellow;
                        break;
                    case R.id.rb_orange:
                        colorId = R.color.whiteBoardOrange;
                        break;
                    case R.id.rb_red:
                        colorId = R.color.whiteBoardRed;
                        break;
                }

                // getColor resolves the stored resource id to an actual ARGB value for the board.
                // setPaletteForState then unchecks the other color buttons, since they sit in
                // separate rows and nothing else keeps them exclusive.
                whiteBoardView.setColor(getResources().getColor(colorId));
                setPaletteForState();
            }
        }
    };

    /**
     * 绘制状态设置监听
     */
    private CompoundButton.OnCheckedChangeListener toolsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The pencil and eraser act as a mutually exclusive pair, but both may be off.
            // Checking one unchecks the other, and that nested setChecked re-enters this listener
            // before the outer call continues. For example, when the eraser is checked while the
            // pencil is on, the nested pencil-off call disables the color buttons. That nested
            // call also runs the palette and mode updates, and it does not reset tool, because the
            // eraser already reads as checked. The outer call then sets tool to 4 and repeats both
            // updates.
            switch (buttonView.getId()) {
                case R.id.cb_pencil:
                    if (isChecked) {
                        if (eraserCheckBox.isChecked()) {
                            eraserCheckBox.setChecked(false);
                        }
                        tool = 7;
                        setColorRadioButtonStatus(true);
                    } else {
                        // Color buttons are enabled only while the pencil is checked, so they stay
                        // disabled while the eraser is active or when no tool is on.
                        setColorRadioButtonStatus(false);
                    }
                    break;

                case R.id.cb_eraser:
                    if (isChecked) {
                        if (pencilCheckBox.isChecked()) {
                            pencilCheckBox.setChecked(false);
                        }
                        tool = 4;

                    }
                    break;
            }

            // With neither box checked, tool returns to 0, and changeDrawMode switches the board
            // to move-or-zoom.
            if (!pencilCheckBox.isChecked() && !eraserCheckBox.isChecked()) {
                tool = 0;
            }

            // Palette styling runs before the mode change. It reads tool to decide whether the
            // pencil keeps its colored icon.
            setPaletteForState();
            changeDrawMode();
        }
    };

    /**
     * Created only when MeetingUtils reports that the guide should be shown. It stays null
     * otherwise, hence the null check in onConfigurationChanged.
     */
    MarkFragmentGuidePopupWindow markFragmentGuidePopupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order of the next calls matters. initValues creates whiteBoardView, and
        // initListeners then installs that view as its own touch listener.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initViews(view);

        initValues();

        initListeners();

        return view;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initValues() {
        // The drawing view is created in code and added to the layout's container rather than
        // declared in XML.
        whiteBoardView = new WhiteBoardView(getActivity());

        whiteBoardLinearLayout.addView(whiteBoardView);

        // The cast holds because the parent is a LinearLayout. The params produced by addView are
        // then widened to fill the container in both directions.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) whiteBoardView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        whiteBoardView.setLayoutParams(params);
    }

    @Override
    protected void initListeners() {
        // All eight color buttons share one listener, which tells them apart by view id.
        blackRadioButton.setOnCheckedChangeListener(colorCheckListener);
        grayRadioButton.setOnCheckedChangeListener(colorCheckListener);
        blueRadioButton.setOnCheckedChangeListener(colorCheckListener);
        blue2RadioButton.setOnCheckedChangeListener(colorCheckListener);
        greenRadioButton.setOnCheckedChangeListener(colorCheckListener);
        yellowRadioButton.setOnCheckedChangeListener(colorCheckListener);
        orangeRadioButton.setOnCheckedChangeListener(colorCheckListener);
        redRadioButton.setOnCheckedChangeListener(colorCheckListener);
        completeButton.setOnClickListener(this);

        pencilCheckBox.setOnCheckedChangeListener(toolsCheckedListener);
        eraserCheckBox.setOnCheckedChangeListener(toolsCheckedListener);

        rbColors = new ArrayList<>();
        rbColors.add(blackRadioButton);
        rbColors.add(grayRadioButton);
        rbColors.add(blueRadioButton);
        rbColors.add(blue2RadioButton);
        rbColors.add(greenRadioButton);
        rbColors.add(yellowRadioButton);
        rbColors.add(orangeRadioButton);
        rbColors.add(redRadioButton);

        // The board handles its own touch events, so it must implement View.OnTouchListener.
        whiteBoardView.setOnTouchListener(whiteBoardView);
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent, so the layout root's own layout attributes are not applied
        // here.
        return inflater.inflate(R.layout.activity_mark, null);
    }

    @Override
    public void setPresenter(IMarkWhiteBoardContract.IMarkWhiteBoardPresenter presenter) {
        markWhiteBoardPresenter = presenter;
    }

    /**
     * 屏幕方向改变
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation, the palette is rebuilt for the new orientation: the color rows are
        // redistributed and the icons are switched between the portrait and land_ sets.
        // stopDraw(false) ends any stroke in progress, and the false argument is passed on to the
        // board's stopDraw.
        setPaletteForState();
        stopDraw(false);

        if (markFragmentGuidePopupWindow != null) {
            markFragmentGuidePopupWindow.changeGuideImage();
        }
    }

    /**
     * hide show转换时
     *
     * @param hidden hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // whiteBoardView is null until onCreateView has run, so visibility changes before that do
        // nothing.
        if (whiteBoardView != null) {
            if (markWhiteBoardPresenter.getWhiteBoard() != null) {
                // The board model comes from the presenter and is re-attached on every show or
                // hide, whenever the presenter has one.
                whiteBoardView.setWhiteBoard(markWhiteBoardPresenter.getWhiteBoard());
            }

            if (!hidden) {
                // The guide is marked as shown before it is displayed, so it appears at most once
                // while that flag holds.
                if (MeetingUtils.shouldShowMarkGuide()) {
                    //需记录要显示这个标注界面的引导, 并且下次再进来则不显示相应的引导标注了
                    MeetingUtils.setMarkGuideHaveShow();
                    markFragmentGuidePopupWindow = new MarkFragmentGuidePopupWindow(getContext());
                    markFragmentGuidePopupWindow.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
                }

                // 初始化默认工具
                eraserCheckBox.setChecked(false);
                // CompoundButton only notifies a listener when the state actually changes. If the
                // pencil and black were already checked, no listener fires. The explicit
                // assignments and board calls below set the same default state anyway: tool 7,
                // draw mode, draw model 7, black, and a redraw.
                pencilCheckBox.setChecked(true);
                blackRadioButton.setChecked(true);
                colorId = R.color.whiteBoardBlack;
                tool = 7;
                whiteBoardView.setMode(WhiteBoardView.MODE_DRAW);
                whiteBoardView.setDrawModel(7);
                whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlack));
                whiteBoardView.invalidate();
                setPaletteForState();
            }
        }
    }

    /**
     * 取消其他已选择的按钮
     *
     * @param checkedRadioButton checkedRadioButton
     */
    private void resetUnCheckedRadioButton(CompoundButton checkedRadioButton) {
        // Makes the buttons in rbColors act as one radio group by unchecking every button except
        // the given one. A null argument leaves all buttons unchanged. Each uncheck re-enters
        // colorCheckListener, which ignores it.
        if (checkedRadioButton != null) {
            for (int i = 0; i < rbColors.size(); i++) {
                RadioButton radioButton = rbColors.get(i);
                if (!radioButton.equals(checkedRadioButton)) {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    /**
     * Enables or disables every color button at once. It is driven by the pencil check state in
     * toolsCheckedListener.
     */
    private void setColorRadioButtonStatus(boolean enable) {
        for (int i = 0; i < rbColors.size(); i++) {
            RadioButton radioButton = rbColors.get(i);
            radioButton.setEnabled(enable);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                // The complete button posts a BaseDto built with code 216 on the default EventBus.
                // This fragment does not act on the click itself.
                EventBus.getDefault().post(new BaseDto(216));
                break;
        }
    }

    /**
     * 修改 画板 工作方式
     */
    private void changeDrawMode() {
        // Three of the four check combinations map to a board setting. Eraser only gives draw mode
        // with model 2, pencil only gives draw mode with model 7, and neither gives move-or-zoom.
        // Both checked together leaves the board unchanged, and toolsCheckedListener never leaves
        // both checked.
        if (eraserCheckBox.isChecked() && !pencilCheckBox.isChecked()) {
            whiteBoardView.setMode(WhiteBoardView.MODE_DRAW);
            whiteBoardView.setDrawModel(2);
        } else if (!eraserCheckBox.isChecked() && pencilCheckBox.isChecked()) {
            whiteBoardView.setMode(WhiteBoardView.MODE_DRAW);
            whiteBoardView.setDrawModel(7);
        } else if (!eraserCheckBox.isChecked() && !pencilCheckBox.isChecked()) {
            whiteBoardView.setMode(WhiteBoardView.MODE_MOVE_OR_ZOOM);
        }
    }

    @Override
    public void refreshWhiteBoardView() {
        // Guarded for calls that arrive before onCreateView has created the board.
        if (whiteBoardView != null) {
            whiteBoardView.invalidate();
        }
    }

    @Override
    public void stopDraw(boolean canSendToRemoteSide) {
        // Unlike refreshWhiteBoardView, this call has no null guard, so it requires the view to
        // have been created.
        whiteBoardView.stopDraw(canSendToRemoteSide);
    }

    private void setPaletteForState() {
        // Layout params, row placement and icons are all reapplied from scratch for the current
        // orientation. This makes the method safe to call after any color, tool or rotation
        // change. The tool switch runs last: for tool 0 or 4 it replaces the colored pencil icon
        // chosen from colorId with the plain pencil drawable, and for tool 7 it keeps the colored
        // one.
        if (ScreenUtils.isPortrait(getContext())) {
            setPortraitLayoutParam();
            setPortraitPaletteDrawable();
            switch (tool) {
                case 0:
                    pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil);
                    break;
                case 4:
                    pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil);
                    break;
            }
        } else {
            setLandscapeLayoutParam();
            setLandscapePaletteDrawable();
            switch (tool) {
                case 0:
                    pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil);
                    break;
                case 4:
                    pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil);
                    break;
            }
        }
    }

    private void setPortraitLayoutParam() {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) pencilCheckBox.getLayoutParams();
        // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.marginMid), 0, 0, 0);
        pencilCheckBox.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) eraserCheckBox.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.marginMid), 0, 0, 0);
        eraserCheckBox.setLayoutParams(layoutParams);

        // The operation bar's parent is a RelativeLayout, so its params need a different cast from
        // the LinearLayout children around it.
        RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) operationLinearLayout.getLayoutParams();
        tempLayoutParams.height = (int) getResources().getDimension(R.dimen.mark_palette_height_portrait);
        tempLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        operationLinearLayout.setLayoutParams(tempLayoutParams);


        layoutParams = (LinearLayout.LayoutParams) colorLinearLayout.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_min), 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        colorLinearLayout.setLayoutParams(layoutParams);

        // Both rows are emptied before the buttons are re-added, because a view can have only one
        // parent and addView would otherwise fail on a button still attached to a row.
        firstColorRowLinearLayout.removeAllViews();
        secondColorRowLinearLayout.removeAllViews();

        secondColorRowLinearLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < rbColors.size(); i++) {
            // With eight buttons, size / 2 is 4, so indices 0 to 3 (black, gray, blue, blue2) go
            // to the first row and 4 to 7 (green, yellow, orange, red) go to the second.
            if (i < rbColors.size() / 2) {
                firstColorRowLinearLayout.addView(rbColors.get(i));
            } else {
                secondColorRowLinearLayout.addView(rbColors.get(i));
            }

            // The params are read after addView, so they are the params of the new parent row.
            layoutParams = (LinearLayout.LayoutParams) rbColors.get(i).getLayoutParams();
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.marginMin_x), 0, 0, 0);
            rbColors.get(i).setLayoutParams(layoutParams);
        }
    }

    private void setLandscapeLayoutParam() {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) pencilCheckBox.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.marginMax_ss), 0, 0, 0);
        pencilCheckBox.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) eraserCheckBox.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.marginMax_ss), 0, 0, 0);
        eraserCheckBox.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) operationLinearLayout.getLayoutParams();
        tempLayoutParams.height = (int) getResources().getDimension(R.dimen.mark_palette_height_landscape);
        tempLayoutParams.width = (int) getResources().getDimension(R.dimen.mark_palette_width_landscape);
        operationLinearLayout.setLayoutParams(tempLayoutParams);
        // Only the landscape path sets the operation bar's background color. The portrait path
        // leaves whatever background it already has.
        operationLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        layoutParams = (LinearLayout.LayoutParams) colorLinearLayout.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_min), 0, 0, 0);
        colorLinearLayout.setLayoutParams(layoutParams);

        // Landscape places all eight buttons in a single row and hides the second row with GONE so
        // it takes no space.
        firstColorRowLinearLayout.removeAllViews();
        secondColorRowLinearLayout.removeAllViews();

        secondColorRowLinearLayout.setVisibility(View.GONE);

        for (int i = 0; i < rbColors.size(); i++) {
            firstColorRowLinearLayout.addView(rbColors.get(i));
            layoutParams = (LinearLayout.LayoutParams) rbColors.get(i).getLayoutParams();
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_min), 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            rbColors.get(i).setLayoutParams(layoutParams);
        }
    }

    private void setPortraitPaletteDrawable() {
        setPortraitColorCheckButtonDrawable();
        eraserCheckBox.setBackgroundResource(R.drawable.mark_eraser_background);

        // The current colorId selects both the tinted pencil icon and the radio button that stays
        // checked. Every other color button is unchecked through resetUnCheckedRadioButton.
        switch (colorId) {
            case R.color.whiteBoardBlack:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_black);
                resetUnCheckedRadioButton(blackRadioButton);
                break;

            case R.color.whiteBoardGray:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_gray);
                resetUnCheckedRadioButton(grayRadioButton);
                break;

            case R.color.whiteBoardBlue:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_blue);
                resetUnCheckedRadioButton(blueRadioButton);
                break;

            case R.color.whiteBoardBlue2:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_blue2);
                resetUnCheckedRadioButton(blue2RadioButton);
                break;

            case R.color.whiteBoardGreen:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_green);
                resetUnCheckedRadioButton(greenRadioButton);
                break;

            case R.color.whiteBoardYellow:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_yellow);
                resetUnCheckedRadioButton(yellowRadioButton);
                break;

            case R.color.whiteBoardOrange:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_orange);
                resetUnCheckedRadioButton(orangeRadioButton);
                break;

            case R.color.whiteBoardRed:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil_red);
                resetUnCheckedRadioButton(redRadioButton);
                break;

            // Reached when colorId is still 0 or is a color without a case. The pencil then shows
            // the plain icon, and the color buttons' checked states are left as they are.
            default:
                pencilCheckBox.setBackgroundResource(R.drawable.mark_pencil);
        }
    }

    private void setLandscapePaletteDrawable() {
        setLandscapeColorCheckButtonDrawable();
        eraserCheckBox.setBackgroundResource(R.drawable.land_mark_eraser_background);

        // This is the landscape counterpart of setPortraitPaletteDrawable, with the same case
        // order but the land_ drawable set.
        switch (colorId) {
            case R.color.whiteBoardBlack:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_black);
                resetUnCheckedRadioButton(blackRadioButton);
                break;

            case R.color.whiteBoardGray:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_gray);
                resetUnCheckedRadioButton(grayRadioButton);
                break;

            case R.color.whiteBoardBlue:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_blue);
                resetUnCheckedRadioButton(blueRadioButton);
                break;

            case R.color.whiteBoardBlue2:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_blue2);
                resetUnCheckedRadioButton(blue2RadioButton);
                break;

            case R.color.whiteBoardGreen:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_green);
                resetUnCheckedRadioButton(greenRadioButton);
                break;

            case R.color.whiteBoardYellow:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_yellow);
                resetUnCheckedRadioButton(yellowRadioButton);
                break;

            case R.color.whiteBoardOrange:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_orange);
                resetUnCheckedRadioButton(orangeRadioButton);
                break;

            case R.color.whiteBoardRed:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil_red);
                resetUnCheckedRadioButton(redRadioButton);
                break;

            default:
                pencilCheckBox.setBackgroundResource(R.drawable.land_mark_pencil);
        }
    }

    /**
     * Resets every color button's background to its portrait drawable. Called before the pencil
     * icon is chosen, so both sets switch together on rotation.
     */
    private void setPortraitColorCheckButtonDrawable() {
        blackRadioButton.setBackgroundResource(R.drawable.mark_color_black_background);
        grayRadioButton.setBackgroundResource(R.drawable.mark_color_gray_background);
        blueRadioButton.setBackgroundResource(R.drawable.mark_color_blue_background);
        blue2RadioButton.setBackgroundResource(R.drawable.mark_color_blue2_background);
        greenRadioButton.setBackgroundResource(R.drawable.mark_color_green_background);
        orangeRadioButton.setBackgroundResource(R.drawable.mark_color_orange_background);
        redRadioButton.setBackgroundResource(R.drawable.mark_color_red_background);
        yellowRadioButton.setBackgroundResource(R.drawable.mark_color_yellow_background);
    }

    /**
     * Applies the land_ background drawables to all eight color buttons for the landscape palette.
     */
    private void setLandscapeColorCheckButtonDrawable() {
        blackRadioButton.setBackgroundResource(R.drawable.land_mark_color_black_background);
        grayRadioButton.setBackgroundResource(R.drawable.land_mark_color_gray_background);
        blueRadioButton.setBackgroundResource(R.drawable.land_mark_color_blue_background);
        blue2RadioButton.setBackgroundResource(R.drawable.land_mark_color_blue2_background);
        greenRadioButton.setBackgroundResource(R.drawable.land_mark_color_green_background);
        orangeRadioButton.setBackgroundResource(R.drawable.land_mark_color_orange_background);
        redRadioButton.setBackgroundResource(R.drawable.land_mark_color_red_background);
        yellowRadioButton.setBackgroundResource(R.drawable.land_mark_color_yellow_background);
    }
}
