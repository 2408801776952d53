/*
 * Base dialog fragment that builds its content from a subclass layout and steers cancelling and
 * size through overridable hooks. onCreateView makes the window background transparent, applies
 * the cancel rules, inflates getLayoutId, then calls initArgs, initViews and initData in that
 * order, so initViews can use contentView. onStart sizes the window from getWidth and getHeight,
 * and show replaces any dialog already shown under the same tag.
 */
package com.syletia.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog extends DialogFragment {

    /**
     * The simple class name, so two instances of one subclass share a tag and showing the second
     * removes the first.
     */
    protected final String fragmentTag = getClass().getSimpleName();
    protected View contentView;

    protected void onPreCreate() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
        setCancelable(isDialogCancelable());
        contentView = inflater.inflate(getLayoutId(), container, false);
        // getArguments() is null when no arguments were set, so initArgs must accept null.
        initArgs(getArguments());
        initViews();
        initData();
        return contentView;
    }

    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized after super.onStart, which shows the dialog; both size defaults are
        // WRAP_CONTENT.
        if (null != getDialog()){
            Window window = getDialog().getWindow();
            if (window != null){
                window.setLayout(getWidth(),getHeight());
            }
        }
    }
    protected int getWidth(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    protected int getHeight(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected abstract int getLayoutId();
    protected abstract void initArgs(Bundle bundle);
    protected abstract void initViews();
    protected abstract void initData();

    public BaseDialog show(FragmentManager fragmentManager){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            ft.remove(fragment);
        }
        try {
            // show commits the transaction; if state is already saved it throws
            // IllegalStateException, which is dropped, so neither the removal nor the show happens
            // and this is still returned.
            show(ft, fragmentTag);
        } catch (IllegalStateException e) {
        }
        return this;
    }
    public void show(@NonNull FragmentActivity activity){
        show(activity.getSupportFragmentManager());
    }

    @Override
    public void dismiss() {
        // A dialog not attached to a FragmentManager is skipped; otherwise it dismisses even after
        // state is saved.
        if (null == getFragmentManager()){
            return;
        }
        dismissAllowingStateLoss();
    }
}
