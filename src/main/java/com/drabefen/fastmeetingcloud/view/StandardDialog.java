/*
 * Builds a message dialog with left and right buttons from one of several layouts, forwarding
 * button taps to an IButtonClickListener and back presses to an optional OnBackClickListener. The
 * main constructor sets the layout, binds the views, then runs initViews, initValues and
 * initListener in that order. As a result, the buttons are wired and context is set before any
 * constructor returns. The text and colour setters then resolve resource ids against the dialog's
 * context.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

public class StandardDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Protected, so subclasses can restyle or hide the buttons; they are bound from the layout
     * given to the constructor.
     */
    @BindView(R.id.left_button)
    protected  Button leftButton;
    @BindView(R.id.right_button)
    protected Button rightButton;
    @BindView(R.id.msg_textview)
    TextView msgTextView;

    protected Context context;
    /**
     * When null, back falls through to the default dialog behaviour.
     */
    protected OnBackClickListener backClickListener;

    /**
     * 对话框布局
     */
    public enum DialogLayout {
        /** 标准 113dp 高度布局 **/
        SMALL_113_HEIGHT {
            @Override
            int getLayoutResId() {
                return R.layout.dialog_standard_small_113_height;
            }
        },

        /** 标准 134dp 高度布局 **/
        MIDDLE_134_HEIGHT {
            @Override
            int getLayoutResId() {
                return R.layout.dialog_standard_middle_134_height;
            }
        },

        /** 标准 158dp 高度布局 **/
        LARGE_158_HEIGHT {
            @Override
            int getLayoutResId() {
                return R.layout.dialog_standard_large_158_height;
            }
        },

        /** 宽度填充父窗口的布局 **/
        LARGE_151_HEIGHT_MATCH_PARENT_WIDTH {
            @Override
            int getLayoutResId() {
                // Returns the match-parent-width variant of the 134 layout.
                return R.layout.dialog_standard_middle_134_height_match_parent_width;
            }
        }

        /**
         * The semicolon ends the constant list so that the abstract method can follow; each
         * constant overrides it.
         */
        ;

        /**
         * 获取布局Id
         */
        abstract int getLayoutResId();
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param layoutId 对话框布局
     */
    public StandardDialog(Context context, int layoutId) {
        super(context);
        // Any layout passed here must contain left_button, right_button and msg_textview, since
        // binding requires all three.
        setContentView(layoutId);

        // 绑定视图
        ButterKnife.bind(this);
        // These run after binding, because initListener calls setOnClickListener on the bound
        // buttons.
        initViews();
        initValues();
        initListener();
    }

    /**
     * @param context 上下文
     * @param dialogLayout 对话框布局，具体的对话框布局详见：{@link DialogLayout}
     */
    public StandardDialog(Context context, DialogLayout dialogLayout) {
        this(context, dialogLayout.getLayoutResId());
    }

    /**
     *
     * @param context 上下文
     * @param dialogLayout 对话框布局，具体的对话框布局详见：{@link DialogLayout}
     * @param hideLeftButton 是否隐藏左侧按钮，为true时为隐藏，即只有右侧按钮
     */
    public StandardDialog(Context context, DialogLayout dialogLayout, boolean hideLeftButton) {
        this(context, dialogLayout);

        // Hiding happens after the whole constructor chain has run, so the hidden button keeps its
        // click listener.
        if (hideLeftButton) {
            leftButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        // context is taken from getContext() here rather than from the constructor argument.
        context = getContext();
    }

    @Override
    protected void initListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // With no listener set, taps do nothing and the dialog stays open, because onClick
                // never dismisses it.
                if (listener != null) {
                    listener.onLeftButtonClick(v);
                }
                break;
            case R.id.right_button:
                if (listener != null) {
                    listener.onRightButtonClick(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A back listener replaces the default handling entirely, so the dialog is not cancelled
        // unless the listener does it.
        if (backClickListener != null) {
            backClickListener.OnBackClick(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 左右两个 Button 按钮点击回调
     */
    public interface IButtonClickListener {
        void onLeftButtonClick(View view);
        void onRightButtonClick(View view);
    }

    /**
     * Back 点击回调
     */
    public interface OnBackClickListener {
        void OnBackClick(DialogInterface dialog);
    }

    /**
     * 简单的对话框左右两侧点击按钮实现，具体可按需重写 onLeftButtonClick 或者 onRightButtonClick 方法
     */
    public static class SimpleButtonClickListener implements IButtonClickListener {
        @Override
        public void onLeftButtonClick(View view) {
        }

        @Override
        public void onRightButtonClick(View view) {
        }
    }

    /**
     * Null until setButtonClickListener is called; it may be replaced at any time.
     */
    protected IButtonClickListener listener;

    public void setButtonClickListener(IButtonClickListener listener) {
        this.listener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener clickListener) {
        this.backClickListener = clickListener;
    }

    public void setCancelButtonTextColor(int colorId) {
        leftButton.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setOkButtonTextColor(int colorId) {
        rightButton.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setCancelButtonText(int stringId) {
        setViewText(leftButton, stringId);
    }

    public void setOkButtonText(int stringId) {
        setViewText(rightButton, stringId);
    }

    /**
     * Returns this, so calls can be chained after construction.
     */
    public StandardDialog setMsgText(int stringId) {
        setViewText(msgTextView, stringId);
        return this;
    }

    private void setViewText(TextView textView, int stringId) {
        // The id is resolved through resources; an unknown id throws Resources.NotFoundException.
        textView.setText(getContext().getResources().getString(stringId));
    }
}
