/*
 * Presents a bottom menu of four share options and turns each tap into an analytics event plus
 * either a direct whiteboard open or an EventBus post of a numbered BaseDto for other components
 * to handle. Views are bound in the constructor and click listeners are attached in onCreate.
 * Every tap dismisses the dialog before any check runs, so the menu closes even when the chosen
 * action is refused.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.MemoryUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 文档分享菜单对话框
 *
 */
public class ShareMenuDialog extends BottomMenuDialog implements View.OnClickListener {
    @BindView(R.id.new_white_board_textview)
    TextView newWhiteBoardTextView;
    @BindView(R.id.doc_textview)
    TextView docTextView;
    @BindView(R.id.picture_textview)
    TextView pictureTextView;
    @BindView(R.id.take_photo_textview)
    TextView takePhotoTextView;
    /**
     * Kept for analytics calls, toasts and the memory check in onClick.
     */
    private Context context;

    public ShareMenuDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_share_menu);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // layout just set; initListener later relies on these fields being non-null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        newWhiteBoardTextView.setOnClickListener(this);
        docTextView.setOnClickListener(this);
        pictureTextView.setOnClickListener(this);
        takePhotoTextView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The load event is recorded on every show, not once per dialog instance.
        UmsAgent.onEvent(context, "share_menu_load");
    }

    @Override
    public void onClick(View view) {
        dismiss();

        // The whiteboard-capacity check covers every option, including document, picture and
        // photo, so none of them proceeds while the manager reports full; code 210 is posted and a
        // tip is shown instead.
        if (WhiteBoardManager.isFull()) {
            EventBus.getDefault().post(new BaseDto(210));
            ToastUtils.shortToast(R.string.white_board_number_tips);
        } else {
            switch (view.getId()) {
                case R.id.new_white_board_textview:
                    UmsAgent.onEvent(context, "share_menu_whiteboard");
                    WhiteBoardModel.getInstance().openWb();
                    break;
                case R.id.doc_textview:
                    UmsAgent.onEvent(context, "share_menu_doc");
                    EventBus.getDefault().post(new BaseDto(203));
                    break;
                case R.id.picture_textview:
                    // Under low memory, picture selection is refused with a toast and nothing is
                    // posted.
                    if (MemoryUtils.isLowMemory(context)) {
                        ToastUtils.shortToast(context, context.getString(R.string.is_low_memory_can_not_start_album));
                    } else {
                        UmsAgent.onEvent(context, "share_menu_pic");
                        EventBus.getDefault().post(new BaseDto(204));
                    }
                    break;
                case R.id.take_photo_textview:
                    // A missing SD card returns before the memory check, so only one toast
                    // appears; with a card present, low memory still blocks the 212 post.
                    if (!SDUtils.isExistSD()) {
                        ToastUtils.shortToast(context, R.string.no_sd_card);
                        return;
                    }
                    if (MemoryUtils.isLowMemory(context)) {
                        ToastUtils.shortToast(context, getContext().getString(R.string.is_low_memory_can_not_start_camera));
                    } else {
                        UmsAgent.onEvent(context, "share_menu_takephoto");
                        EventBus.getDefault().post(new BaseDto(212));
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
