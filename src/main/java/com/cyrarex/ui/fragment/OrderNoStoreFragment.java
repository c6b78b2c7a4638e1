/*
 * Empty fragment with only a public no-argument constructor and no layout of its own.
 */
package com.cyrarex.ui.fragment;

import android.support.v4.app.Fragment;

public class OrderNoStoreFragment extends Fragment {
    public OrderNoStoreFragment() {
    }
}
