package com.elnedex.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The tabs' fragment: IS_ALIVE is true while its view exists. A tab whose data comes from the
 * server reloads it in updateFragment; the others keep this empty one.
 */
public class BaseFragment extends Fragment {

    public boolean IS_ALIVE = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IS_ALIVE = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IS_ALIVE = false;
    }

    public void updateFragment() {
    }
}
