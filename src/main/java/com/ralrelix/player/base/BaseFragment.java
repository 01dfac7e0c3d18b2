/*
 * Gives each tab page a view binding and a permission manager built on the host activity. It runs
 * the three hooks and shares loading and network helpers.
 */
package com.ralrelix.player.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.utils.function.RuntimePermissionsManager;

/**
 * Base of the tab pages: creates the binding, then runs initView, setListener and setOthers in
 * that order.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    protected VB binding;
    protected RuntimePermissionsManager manager;
    /**
     * True when the app runs in a channel whose pages need a space for the status bar.
     */
    public boolean isNativeChannel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The manager and binding exist before the hooks run. The hooks run before the root view
        // is returned, so the view is not yet attached to the page while they execute.
        manager = new RuntimePermissionsManager(getActivity());
        binding = getViewBinding(inflater, container);
        initView();
        setListener();
        setOthers();
        return binding.getRoot();
    }

    protected abstract VB getViewBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void initView();

    public abstract void setListener();

    public abstract void setOthers();

    public void showLoading() {
        // The loading dialog belongs to the host activity; a host that is not a BaseActivity gets
        // no dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).dismissLoading();
        }
    }

    public boolean checkNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
