/*
 * Abstract base for the app's activities: each one registers with HstActivityManager in onCreate
 * and is handed to its finishActivity in onDestroy, so the manager tracks every live subclass.
 */
package com.drabefen.fastmeetingcloud.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.manager.HstActivityManager;

/**
 * description：所有activity继承类
 */

public abstract class BaseActivity extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        HstActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initValues();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation means ButterKnife fields exist only once a subclass has
        // called setContentView.
        ButterKnife.bind(this);
    }

}
