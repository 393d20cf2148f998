/*
 * Non-cancelable alert saying the product has expired. One button passes the purchase phone number
 * from resources to UiHelper.turnToPhone and closes the dialog, and the other only closes it. The
 * layout is inflated in the constructor, so setContent works before show(). show() then installs
 * that view as the window content.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.UiHelper;

/**
 * 产品到期提示消息对话框
 */
public class ProductExpireDialog extends AlertDialog implements View.OnClickListener {

    private static final String TAG = "ProductExpireDialog";
    private TextView tvContent;
    private Button btnKnow;
    private Button btnCall;

    private Context context;
    private View dialogView;

    public ProductExpireDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_product_expires, null);
        tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        btnCall = (Button) dialogView.findViewById(R.id.btn_call);
        btnKnow = (Button) dialogView.findViewById(R.id.btn_know);
    }
    private void initData() {
        btnCall.setOnClickListener(this);
        btnKnow.setOnClickListener(this);

        // The back key cannot close the dialog, so it ends only through its two buttons.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                // 拨打电话
                String phoneNumber = context.getString(R.string.buyPhoneNumber);
                UiHelper.turnToPhone(context, phoneNumber);
                dismiss();
                break;
            case R.id.btn_know:
                // 已知道
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置内容
     * @param content
     */
    public void setContent(String content) {
        // Null or empty content keeps the text the layout already has.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, where AlertDialog installs its own content.
        // Setting the window content afterwards replaces that with the custom layout, and it is
        // set again on each show().
        super.show();
        if (dialogView != null) {

            Window window = getWindow();
            window.setContentView(dialogView);
        }
    }
}
