/*
 * Base class for screens that switch fragments inside one container. Subclasses supply the
 * container id. addFragment hides the current fragment, shows or adds the next one, and records
 * the step on the back stack so back returns to the previous fragment.
 */
package com.belreza.app.daoaifamily.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * 承载多个 Fragment 的页面基类
 */
public abstract class BelreZaBaseFragmentActivity extends BelreZaBaseActivity {

    /**
     * Fragment 容器 id
     */
    public abstract int getFrameLayoutId();

    /**
     * 隐藏 from，显示 to（未添加时添加到容器）；from 不为空时记入回退栈，返回键回到 from
     */
    public void addFragment(Fragment from, Fragment to, String tag) {
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved; the change can then be lost if that state is restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from).addToBackStack(tag);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(getFrameLayoutId(), to, tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
