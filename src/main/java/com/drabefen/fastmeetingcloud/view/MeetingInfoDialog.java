/*
 * Shows the meeting name, id, online user count and the local user's role in a full-screen dialog.
 * The name and id are set once at construction. The count and role are refreshed on every show.
 * While the dialog is showing, a user-state listener keeps the count current. show registers the
 * listener and dismiss removes it, so the two must stay paired. setToolBarHeight is left to
 * callers to match the toolbar to the current orientation.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;

public class MeetingInfoDialog extends FullScreenWithStatusBarDialog
        implements View.OnClickListener {

    private static final String TAG = "MeetingInfoDialog";

    /**
     * Used for resources in setToolBarHeight; the orientation itself is checked through
     * getContext().
     */
    Context context;

    @BindView(R.id.back_imageview)
    TextView backImageView;
    @BindView(R.id.meeting_name_textview)
    TextView meetingNameTextView;
    @BindView(R.id.meeting_id_textview)
    TextView meetingIdTextView;
    @BindView(R.id.online_user_num_textview)
    TextView onlineUserNumTextView;
    @BindView(R.id.my_role_textview)
    TextView myRoleTextView;
    @BindView(R.id.title_textview)
    TextView titleTextView;
    @BindView(R.id.toolbar_meeting_info)
    Toolbar meetingInfoToolBar;

    private UserNumberListener listener;

    /**
     * setContentView must come before bind so the ids can be found. initViews runs before
     * initValues, so the listener does not exist until initValues.
     */
    public MeetingInfoDialog(Context context, boolean isPortrait) {
        super(context, isPortrait);
        this.context = context;
        setContentView(R.layout.dialog_meeting_info);
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        meetingNameTextView.setText(MeetingModel.getInstance().getMeetingName());
        meetingIdTextView.setText(String.valueOf(MeetingModel.getInstance().getMeetingId()));
        titleTextView.setText(R.string.meeting_info);
        // This first fill is overwritten by show, which reads the count and role again.
        setOnlineUserNumber(UserModel.getInstance().getOnlineUserNumber());
        initRoleTextView();
    }

    @Override
    protected void initValues() {
        // Created once so the same instance is added in show and removed in dismiss.
        listener = new UserNumberListener();
    }

    @Override
    protected void initListener() {
        backImageView.setOnClickListener(this);
    }

    /**
     * 根据横竖屏设置不同的toolbar高度
     */
    public void setToolBarHeight() {
        // Portrait uses toolbarHeight and landscape uses toolbarHeightLand; show does not call
        // this.
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams layoutParams = meetingInfoToolBar.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.toolbarHeight);
            meetingInfoToolBar.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = meetingInfoToolBar.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.toolbarHeightLand);
            meetingInfoToolBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        setOnlineUserNumber(UserModel.getInstance().getOnlineUserNumber());
        initRoleTextView();
        // Registered on each show; without the matching remove in dismiss, every show/dismiss
        // cycle would leave another listener behind.
        UserModel.getInstance().addUserStateChangedListener(listener);
        super.show();
    }

    @Override
    public void dismiss() {
        LogUtil.i(TAG, "meeting info dialog dismiss");
        // Also reached through the back button, which calls dismiss.
        UserModel.getInstance().removeUserStateChangedListener(listener);
        super.dismiss();
    }

    /**
     * my role
     */
    private void initRoleTextView() {
        // Expects a local user; a null here would throw when the role is read.
        BaseUser baseUser = UserModel.getInstance().getLocalUser();
        int roleType;
        // Listener is checked before attender; anything else falls to the third role.
        if (baseUser.isListener()) {
            roleType = R.string.metting_roletype1;
        } else if (baseUser.isAttender()) {
            roleType = R.string.metting_roletype2;
        } else {
            //目前只有三种类型的角色
            roleType = R.string.metting_roletype3;
        }
        myRoleTextView.setText(getContext().getString(roleType));
    }

    /**
     * set online user total number
     */
    private void setOnlineUserNumber(int totalNumer) {
        onlineUserNumTextView.setText(String.valueOf(totalNumer));
    }


    /**
     * Only the user-count callback is overridden; other state changes keep the base class's
     * behavior.
     */
    private class UserNumberListener extends UserModel.SimpleUserStateChangedListener {

        @Override
        public void onMeetingUserNumberChanged(int totalNumer) {
            setOnlineUserNumber(totalNumer);
        }
    }
}
