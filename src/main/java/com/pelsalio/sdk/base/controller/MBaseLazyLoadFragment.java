/*
 * Tracks whether a fragment is actually shown to the user and turns that into lazy-loading
 * callbacks. Lifecycle events, hide/show changes and the user-visible hint all feed into
 * setFragmentVisible. That method ignores repeated states and runs onFragmentFirst (and so
 * initData) once per view lifetime. It then calls onFragmentVisible and passes the change on to
 * nested fragments of the same type, and a child stays invisible while its parent is invisible.
 * Subclasses supply the layout, bundle parsing, view setup and data loading.
 */
package com.pelsalio.sdk.base.controller;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ReflectUtils;

import java.util.List;

public abstract class MBaseLazyLoadFragment extends Fragment{
    /**
     * Last state applied by setFragmentVisible, which compares against it so that repeated events
     * fire the callbacks only once.
     */
    public boolean fragmentVisible = false;
    /**
     * Kept when the view is destroyed, so a recreated view reuses the same inflated tree instead
     * of inflating it again.
     */
    protected View rootView = null;
    /**
     * 第一次加载
     */
    public boolean firstLoad = true;

    /**
     * True from onActivityCreated until onDestroyView; before that, visibility hints are stored
     * but not acted on.
     */
    public boolean viewCreated = false;

    public final void notifyChildFragments(boolean visible) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment childFragment : fragments) {
                // Only children of this type that are not hidden, have the visible hint and
                // already have a view follow the parent; others wait for their own events.
                if (childFragment instanceof MBaseLazyLoadFragment && !childFragment.isHidden() && childFragment.getUserVisibleHint()) {
                    if (((MBaseLazyLoadFragment)childFragment).viewCreated) {
                        ((MBaseLazyLoadFragment)childFragment).setFragmentVisible(visible);
                    }
                }
            }
        }
    }

    public final void setFragmentVisible(boolean visible) {
        // A child cannot become visible under an invisible parent; it is shown later, when the
        // parent notifies its children.
        if (visible && isParentInvisible()) {
            return;
        }
        if (this.fragmentVisible == visible) {
            return;
        }
        // Set before the children are notified, because each child checks isParentInvisible
        // against this flag.
        this.fragmentVisible = visible;
        if (visible) {
            // onDestroyView resets firstLoad, so initData runs again after the view is recreated.
            if (firstLoad) {
                firstLoad = false;
                onFragmentFirst();
            }
            onFragmentVisible();
            notifyChildFragments(true);
        } else {
            // On hiding, the children are told first and this fragment last, the reverse of the
            // showing order.
            notifyChildFragments(false);
            onFragmentInVisible();
        }
    }

    /**
     * 根据父类Fragment是否可见，决定子类Fragment是否执行onVisible()和onInvisible()
     * 解决的Fragment的嵌套情况下，子Fragment对用户不可见，但由于父类可见而引发的子类生命周期方法执行偏差。
     */
    public final boolean isParentInvisible() {
        MBaseLazyLoadFragment parentFragment = null;
        Fragment fragment = getParentFragment();
        if (fragment instanceof MBaseLazyLoadFragment) {
            parentFragment = (MBaseLazyLoadFragment) fragment;
        } else {
            parentFragment = null;
        }
        // A parent of another type, or no parent at all, never blocks visibility.
        return parentFragment != null && !parentFragment.getFragmentVisible();
    }

    public final boolean getFragmentVisible() {
        return fragmentVisible;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // First point where visibility can be reported, since the view now exists; a hint given
        // earlier to setUserVisibleHint takes effect here.
        if (!isHidden() && getUserVisibleHint()) {
            setFragmentVisible(true);
        }
    }

    public void onBackPressed() {
        getActivity().onBackPressed();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initBundle();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        try {
            // Binds ButterKnife by reflection when that library is present; any failure is printed
            // and ignored.
            ReflectUtils.reflect("butterknife.ButterKnife").method("bind", this, rootView).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView(rootView);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back-key press is consumed, and it is routed to onBackPressed, which by
                // default forwards to the host activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        this.firstLoad = true;
    }

    public void onFragmentFirst() {
        initData();
    }

    public void onFragmentInVisible() {

    }

    public void onFragmentVisible() {

    }

    /**
     * 当隐藏或显示 Fragment时被调用
     * 如果是显示调用则 hidden 参数为 false；
     * 如果是隐藏调用则 hidden 参数为 true
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            setFragmentVisible(false);
        } else {
            setFragmentVisible(true);
        }
    }

    public void onKeyBack() {
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fragmentVisible) {
            if (getUserVisibleHint()) {
                setFragmentVisible(false);
            }
        }
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped before the first load, because onActivityCreated reports the initial show.
        if (!firstLoad) {
            if (!isHidden() && !fragmentVisible && getUserVisibleHint()) {
                setFragmentVisible(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser && !fragmentVisible) {
                setFragmentVisible(true);
            } else if (!isVisibleToUser && fragmentVisible) {
                setFragmentVisible(false);
            }
        }
    }

    public abstract void initBundle();

    public abstract int getLayoutId();
    public abstract void initData();
    public abstract void initView(View view);
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBar(int color){
        BarUtils.setStatusBarColor(getActivity(),color);
    }

}
