/*
 * Inflates a layout with the hosting activity as context and attaches it to no parent.
 */
package com.lanbevo.lanrelor.httpclient.base;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    public View inflateLayout(int layoutId) {
        return View.inflate(getActivity(), layoutId, null);
    }
}
