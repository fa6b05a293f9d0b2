/*
 * Plain holder pairing a Fragment with a tag string; both fields are public and also reachable
 * through getters and setters.
 */
package com.belreza.app.daoaifamily.model;

import androidx.fragment.app.Fragment;

/**
 * 首页Tab对应的Fragment及其Tag
 */
public class MainFragmentModel {
    public Fragment fragment;
    public String tag;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
