package com.car.nwbd.base;

/**
 * Fragment base for pages of a ViewPager: lazyLoad runs when the page becomes visible.
 */
public abstract class BaseFragment1 extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
