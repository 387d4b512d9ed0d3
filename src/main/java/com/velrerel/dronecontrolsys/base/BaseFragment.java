/*
 * Base fragment that wires views through xUtils injection and offers a slide-animated activity
 * launch. onCreateView both inflates the layout and injects fields, and sets a flag when it does.
 * If a subclass replaces onCreateView without calling it, onViewCreated injects into the already
 * created view instead, so injection happens once either way.
 */
package com.velrerel.dronecontrolsys.base;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrerel.dronecontrolsys.R;

import org.xutils.x;

public class BaseFragment extends Fragment {
    private boolean injected = false;

    protected void startActivityWithAnim(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The slide animation is applied on the host activity right after that activity starts the
        // new one.
        activity.overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, getView());
        }
    }
}
