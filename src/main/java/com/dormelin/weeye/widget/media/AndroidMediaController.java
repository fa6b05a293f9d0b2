/*
 * Extends the platform MediaController so that an optional ActionBar, and any views passed to
 * showOnce, appear and disappear together with the controller. show and hide first call the
 * platform versions and then bring the ActionBar into line. hide also hides every view collected
 * by showOnce and empties the list, so each such view stays visible for a single showing only. The
 * media callback is only stored here.
 */
package com.dormelin.weeye.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

public class AndroidMediaController extends MediaController implements IMediaController {

    public ActionBar mActionBar;
    public IjkVideoView.MediaCallback mediaCallback;

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        setupView(context);
    }

    public AndroidMediaController(Context context) {
        super(context);
        setupView(context);
    }

    public final void setupView(Context context) {

    }

    /**
     * Views made visible by showOnce since the last hide. hide sets each one to GONE and then
     * clears the list; a view added twice is simply listed twice.
     */
    public ArrayList<View> mShownViews = new ArrayList<View>();

    /*
     * Shows the view until the controller is hidden again.
     */
    @Override
    public void showOnce(@NonNull View view) {
        mShownViews.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }


    @Override
    public void hide() {
        super.hide();
        if (mActionBar != null) mActionBar.hide();

        for (View view : mShownViews) {
            view.setVisibility(View.GONE);
        }
        mShownViews.clear();

    }

    public void setCallback(IjkVideoView.MediaCallback callback) {
        this.mediaCallback = callback;
    }

    /**
     * Matches a newly attached ActionBar to the controller's current visibility right away instead
     * of waiting for the next show or hide. Passing null detaches the bar, so later show and hide
     * calls skip it.
     */
    public void setSupportActionBar(@Nullable ActionBar actionBar) {
        mActionBar = actionBar;
        if (actionBar == null) {
            return;
        }
        if (isShowing()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    public void show() {
        super.show();
        if (mActionBar != null) mActionBar.show();
    }
}
