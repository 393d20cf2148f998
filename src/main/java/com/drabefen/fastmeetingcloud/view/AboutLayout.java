/*
 * Builds the settings "about" panel. The constructor inflates the layout and looks up its rows,
 * then wires the clicks, shows the installed version name and the upgrade red dot, and builds the
 * call-confirm and update-progress dialogs. A tap on the upgrade row starts one update check at a
 * time: the row is made unclickable and a progress dialog is shown. Every outcome of the
 * CheckUpdateManager callback dismisses that dialog, and its dismiss listener makes the row
 * clickable again. A found update sets the red dot and the CheckUpdateHelper updatable flag, then
 * opens a public or private update dialog depending on ServerManager; a latest-version result
 * clears both.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateHelper;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.wbtech.ums.UmsAgent;

public class AboutLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "AboutLayout";
    /**
     * Context from the constructor; used for strings, dialogs and system services, and cast to
     * Activity when an update dialog is opened.
     */
    private Context context;

    private RelativeLayout rlCheckUpgrade;
    private RelativeLayout rlServicePhone;
    private TextView tvVersion;
    private TextView tvPhoneNumber;
    private ImageView ivRedPoint;
    private TextView copyrightText;
    private Button btnPrivacy;

    private SureDialog callSureDialog;
    private CheckUpdateProgressDialog checkUpdateDialog;
    
    /**
     * Confirming the call dialog goes to callServicePhone, which still checks the SIM state before
     * dialing.
     */
    private SureDialog.ClickListener callSureClick = new SureDialog.ClickListener() {
        @Override
        public void sure(SureDialog dialog) {
            callServicePhone();
        }
    };


    public AboutLayout(Context context) {
        this(context, null);
    }

    public AboutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // initView must run first, because initData attaches listeners to the views that initView
        // looks up and reads them.
        initView();
        initData();
    }

    private void initView(){
        // attachToRoot is true, so the returned view is this layout itself and the inflated
        // children become its own.
        View aboutView = LayoutInflater.from(context).inflate(R.layout.view_about_layout, this, true);

        rlCheckUpgrade = aboutView.findViewById(R.id.rl_check_upgrade);
        rlServicePhone = aboutView.findViewById(R.id.rl_service_phone);
        tvVersion = aboutView.findViewById(R.id.tv_version);
        tvPhoneNumber = aboutView.findViewById(R.id.tv_service_phone);
        ivRedPoint = aboutView.findViewById(R.id.iv_upgrade_red_point);
        copyrightText = aboutView.findViewById(R.id.about_copyright_text);
        btnPrivacy  =  aboutView.findViewById(R.id.btn_privacy);
        
        if (!ServerManager.getInstance().isCurFMServer()){
            btnPrivacy.setVisibility(INVISIBLE);
        }


        // hide privacy button and service phone
        btnPrivacy.setVisibility(GONE);
        rlServicePhone.setVisibility(GONE);

        copyrightText.setVisibility(INVISIBLE);
    }

    private void initData(){
        rlCheckUpgrade.setOnClickListener(this);
        rlServicePhone.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);

        displayAPPVersion();
        // The dot starts from the stored flag, so an update found earlier stays marked until a
        // check reports the latest version.
        setRedPointVisibility(CheckUpdateManager.isUpdatable());

        // Built once and reused; its message is set again each time the phone row is tapped.
        callSureDialog = new SureDialog(context, R.style.inputRoomPasswordDialog);
        callSureDialog.setClickListener(callSureClick);

        initCheckUpdateProgressDialog();
    }

    private void initCheckUpdateProgressDialog() {
        checkUpdateDialog = new CheckUpdateProgressDialog(context);
        checkUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rlCheckUpgrade.setClickable(true);
            }
        });
        // Back does not close the progress dialog directly: it changes the message, marks it
        // canceling and asks the manager to cancel, and the checkCanceled callback then dismisses
        // it.
        checkUpdateDialog.setOnBackPressedCallback(new CheckUpdateProgressDialog.OnBackPressedCallback() {
            @Override
            public void onBackPressed() {
                checkUpdateDialog.setMessage(context.getString(R.string.cancel_check_update_tips));
                checkUpdateDialog.setCanceling(true);
                CheckUpdateManager.cancelCheckUpdate();
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The margin is read again from resources on each orientation change, so a per-orientation
        // value of marginBottom is applied if one exists.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
                newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
                setPrivacyBtnMarginBottom();

        }
    }

    public void setPrivacyBtnMarginBottom() {
        // The cast requires the button's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams btmParam = (LinearLayout.LayoutParams) btnPrivacy.getLayoutParams();
        btmParam.bottomMargin =   getResources().getDimensionPixelOffset(R.dimen.marginBottom);
        btnPrivacy.setLayoutParams(btmParam);
    }

    public void setUpdateItemVisibility(int visibility) {
        rlCheckUpgrade.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_check_upgrade:
                onCheckUpdate();
                break;
            case R.id.rl_service_phone:
                callSureDialog.show();
                // The message is built as the callSure text, a colon, the number shown in the row
                // and a question mark.
                callSureDialog.setMessage(context.getString(R.string.callSure) + ":" + tvPhoneNumber.getText().toString() + "?");
                break;
            case R.id.btn_privacy:
                UmsAgent.onEvent(context, "setting_about_privacy");
                startPrivacyActivity();
            default:
                break;
        }
    }

    private void onCheckUpdate() {
        // The clickable flag also guards against a second check while one is running; only the
        // progress dialog's dismiss listener sets it back.
        if (rlCheckUpgrade.isClickable()) {
            rlCheckUpgrade.setClickable(false);
            checkUpdate();
        }
    }

    private void checkUpdate() {
        checkUpdateDialog.setMessage(context.getString(R.string.checkingUpdate));
        checkUpdateDialog.show();
        // Each of the three callbacks dismisses the progress dialog first, which fires the dismiss
        // listener that re-enables the row.
        CheckUpdateManager.checkUpdate(new CheckUpdateManager.CheckUpdateCallBack() {
            @Override
            public void checkSuccess(UpdateResponse response) {
                checkUpdateDialog.dismiss();
                CheckUpdateHelper.setUpdatable(true);
                setRedPointVisibility(true);
                showUpdateDialog(response);
            }

            @Override
            public void checkFail(CheckUpdateManager.CheckUpdateState errorCode) {
                checkUpdateDialog.dismiss();
                switch (errorCode) {
                    case LOCAL_VERSION_LATEST:
                        showTipDialog(context.getString(R.string.noNeedUpdate));
                        setRedPointVisibility(false);
                        CheckUpdateHelper.setUpdatable(false);
                        break;
                    // Every other failure state shows the generic fail tip and leaves the red dot
                    // and updatable flag as they were.
                    default:
                        showTipDialog(context.getString(R.string.checkUpdateFail));
                        break;
                }
            }

            @Override
            public void checkCanceled() {
                checkUpdateDialog.dismiss();
            }
        });
    }

    private void callServicePhone(){
        // Only SIM_STATE_READY goes on to dial; every other state shows the SIM error toast.
        if (TelephonyManager.SIM_STATE_READY != getSIMStatus()) {
            ToastUtils.shortToast(context.getString(R.string.simError));
            return;
        }

        // Dials the number from the servicePhoneNumber string resource, not the text in
        // tvPhoneNumber that the confirm message quoted.
        UiHelper.turnToPhone(context, context.getString(R.string.servicePhoneNumber));
    }

    private void startPrivacyActivity(){
        // ActivityNotFoundException means no installed app handles ACTION_VIEW for the page; it is
        // logged and a toast is shown.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/Privacy.html")));
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, e);
            ToastUtils.shortToast(R.string.has_no_browser);
        }
    }

    /**
     * 得到sim卡状态
     */
    private int getSIMStatus() {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr.getSimState();
    }

    private void displayAPPVersion(){

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // A null or empty versionName leaves the layout's default text; for example, "2.1.0"
            // is shown as "V2.1.0".
            if (!TextUtils.isEmpty(packInfo.versionName))
                tvVersion.setText("V" + packInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void setRedPointVisibility(boolean isShow) {
        // INVISIBLE rather than GONE, so hiding the dot does not shift the row's layout.
        ivRedPoint.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void showUpdateDialog(UpdateResponse response) {
        if (ServerManager.getInstance().isCurFMServer()) {
            // Requires the context to be an Activity; any other context throws ClassCastException
            // here and at the finish call.
            PublicUpdateDialog updateDialog = new PublicUpdateDialog((Activity) context, R.style.inputRoomPasswordDialog);
            updateDialog.setUpdateResponse(response);
            // A forced update that is quit or not installed cannot go on: the screen ends.
            updateDialog.setDismissCallback(new PublicUpdateDialog.DismissCallback() {
                @Override
                public void canContinueAfterDismiss(boolean canContinue) {
                    if (!canContinue) {
                        ((Activity) context).finish();
                    }
                }
            });
            updateDialog.show();
        } else {
            // The private-server dialog gets no dismiss callback, so closing it never finishes the
            // screen.
            PrivateUpdateDialog updateDialog = new PrivateUpdateDialog((Activity) context, R.style.inputRoomPasswordDialog);
            updateDialog.setUpdateResponse(response);
            updateDialog.show();
        }
    }

    private void showTipDialog(String strMsg) {
        // A null message is shown as empty text.
        if (null == strMsg) {
            strMsg = "";
        }
        final Dialog tipDialog = new Dialog(context, R.style.inputRoomPasswordDialog);
        // Inflated with a null root; the views are looked up on the returned view, so setting them
        // after show still works.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        tipDialog.setContentView(view);
        tipDialog.show();

        TextView tvTip = view.findViewById(R.id.tv_tip);
        Button btnOk = view.findViewById(R.id.btn_ok);
        tvTip.setText(strMsg);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }
}
