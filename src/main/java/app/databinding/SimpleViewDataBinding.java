package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

/**
 * Dirty-flag bookkeeping shared by the bindings written for DataBinderMapperImpl: each variable
 * setter marks its own bit, invalidateAll marks every bit, and executeBindings hands the marked
 * bits to bind, then runs the bindings of the included layouts.
 */
public abstract class SimpleViewDataBinding extends ViewDataBinding {
    private long dirtyFlags = -1;
    private ViewDataBinding[] includes = new ViewDataBinding[0];

    protected SimpleViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Registers the bindings of included layouts, which then rebind with this one. */
    protected void setIncludes(ViewDataBinding... bindings) {
        includes = bindings;
        for (ViewDataBinding binding : bindings) {
            setContainedBinding(binding);
        }
    }

    /** Marks a variable changed: bit is its dirty flag, fieldId its BR id, or 0 when it has none. */
    protected void markChanged(long bit, int fieldId) {
        synchronized (this) {
            dirtyFlags |= bit;
        }
        if (fieldId != 0) {
            notifyPropertyChanged(fieldId);
        }
        super.requestRebind();
    }

    /** Applies the variables whose bits are set in dirty. */
    protected void bind(long dirty) {
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = -1;
        }
        for (ViewDataBinding binding : includes) {
            binding.invalidateAll();
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        for (ViewDataBinding binding : includes) {
            if (binding.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        for (ViewDataBinding binding : includes) {
            binding.setLifecycleOwner(lifecycleOwner);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        bind(dirty);
        for (ViewDataBinding binding : includes) {
            executeBindingsOn(binding);
        }
    }
}
