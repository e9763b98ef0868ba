package com.ixvotor.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ixvotor.core.activity.ProgressActivity;

import inject.ViewInjector;

/**
 * Base of the app's fragments: the layout with its {@link inject.InjectView} fields filled in,
 * page loads with the progress bar, and the error dialog.
 */
public class BaseFragment extends Fragment {

    /**
     * Inflates layout into container (not attached) and, with inject, fills the fragment's
     * InjectView fields from it by name.
     */
    public View setContentView(LayoutInflater inflater, int layout, ViewGroup container, Bundle savedInstanceState, boolean inject) {
        View view = inflater.inflate(layout, container, false);
        if (inject) {
            ViewInjector.inject(this, view);
        }
        return view;
    }

    /**
     * Loads url, showing progressBar from the start of the load; the fragment's WebView client
     * hides it when the page is done.
     */
    public void loadRequest(WebView webView, String url, ProgressBar progressBar) {
        showProgress(progressBar);
        webView.loadUrl(url);
    }

    /**
     * Posts postData (a form-encoded string) to url.
     */
    public void loadRequest(WebView webView, String url, String postData, ProgressBar progressBar) {
        showProgress(progressBar);
        webView.postUrl(url, postData.getBytes());
    }

    public void error(String message) {
        ProgressActivity.error(getActivity(), message);
    }

    private static void showProgress(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
