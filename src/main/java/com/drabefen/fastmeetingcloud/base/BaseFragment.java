package com.drabefen.fastmeetingcloud.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the meeting fragments: onCreateView inflates the subclass's layout and binds its views.
 * The init hooks are left to the subclasses, which call them after super.onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = loadLayout(inflater, container);
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void initViews(View view);

    protected abstract void initValues();

    protected abstract void initListeners();
}
