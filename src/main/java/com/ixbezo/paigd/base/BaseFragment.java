/*
 * Gives each fragment the shared HttpClient and a fixed creation order. onCreateView inflates the
 * layout without attaching it, calls initData, then calls initView with the root, and finally
 * returns that root.
 */
package com.ixbezo.paigd.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixbezo.paigd.okhttp.HttpClient;

/**
 * Base of the fragments: inflates getFragmentLayoutId, then runs initData and initView. It does
 * not register with EventBus; the fragments that subscribe do.
 */
public abstract class BaseFragment extends Fragment {
    protected HttpClient httpClient;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fetched again each time the view is created, before either hook runs.
        httpClient = HttpClient.getInstance(getContext());
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getFragmentLayoutId(), container, false);
        initData(savedInstanceState);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    public abstract int getFragmentLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public void showToast(final String msg) {
        // A detached fragment has no activity, so the toast is dropped rather than posted.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the post, since the fragment may detach before the post
                // runs.
                if (getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
