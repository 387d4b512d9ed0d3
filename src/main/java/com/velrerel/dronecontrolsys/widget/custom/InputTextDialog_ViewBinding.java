/*
 * Connects InputTextDialog to its layout. It looks up the title and input views by id, stores them
 * in the dialog's fields, and puts click listeners on the cancel and confirm buttons that call
 * onNegativeClicked and onPositiveClicked. The listeners are DebouncingOnClickListener instances,
 * which drop rapid repeat taps. unbind reverses all of this and may be called only once.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.dronecontrolsys.R;

public class InputTextDialog_ViewBinding implements Unbinder {

    private InputTextDialog target;

    private View negativeView;
    private View positiveView;

    @UiThread
    public InputTextDialog_ViewBinding(InputTextDialog target) {
        // Searches from the dialog window's decor view, so the dialog's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputTextDialog_ViewBinding(InputTextDialog target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type; the quoted text names the
        // field in that error.
        target.dialogTitleView = Utils.findRequiredViewAsType(source, R.id.dialog_title_view, "field 'dialogTitleView'",
                        TextView.class);
        target.dialogInputView = Utils.findRequiredViewAsType(source, R.id.dialog_input_view, "field 'dialogInputView'",
                EditText.class);

        // The quoted text names the handler method that the error message reports if the button id
        // is missing.
        negativeView = Utils.findRequiredView(source, R.id.dialog_negative_view, "method 'onNegativeClicked'");
        negativeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClicked();
            }
        });
        positiveView = Utils.findRequiredView(source, R.id.dialog_positive_view, "method 'onPositiveClicked'");
        positiveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because the first call cleared target.
        InputTextDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields and listeners drops the references between the dialog and its views.
        target.dialogTitleView = null;
        target.dialogInputView = null;

        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
