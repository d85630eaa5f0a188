package androidx.databinding;

import android.view.View;

/**
 * Stand-in for data binding's ViewDataBinding: a layout's root and its bound views.
 */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }
}
