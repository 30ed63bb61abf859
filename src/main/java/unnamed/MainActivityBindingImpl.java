/*
 * Wires the main screen's two floating action buttons to a MainViewModel. setHandler stores the
 * model, sets a dirty bit and requests a rebind. executeBindings then attaches listeners that
 * forward the first button's clicks to showOpenFileDialog and the second button's clicks to
 * generateFromInputStart. The two listener objects are created on first use and reused on later
 * passes. No fields are observed, so only a new handler or a full invalidation causes a rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.menu_sources.SwipedViewPager;
import com.dalvatia.handwriter.util.FloatingButton;

import nl.dionsegijn.konfetti.KonfettiView;

public class MainActivityBindingImpl extends MainActivityBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray idToIndex = new SparseIntArray();
    private SecondClickListener secondClickListener;
    private FirstClickListener firstClickListener;
    /**
     * Bit 0x1 marks a new handler and 0x2 a full invalidation. All bits are set until the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root container, the two floating buttons without id entries, and the six
        // ids mapped in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, idToIndex));
    }

    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 0 means no observed fields, which is why onFieldChange always returns false. Slot 0
        // is the root container, and slots 1 and 2 are the floating buttons.
        super(bindingComponent, root, 0, (FloatingButton) bindings[8], (ConstraintLayout) bindings[0],
                (AppBarLayout) bindings[4], (FloatingActionButton) bindings[1], (FloatingActionButton) bindings[2],
                (Toolbar) bindings[5], (BottomNavigationView) bindings[7], (SwipedViewPager) bindings[6],
                (KonfettiView) bindings[3]);
        // Tags on the container and both buttons are cleared after mapping.
        this.container.setTag(null);
        this.fabFirst.setTag(null);
        this.fabSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        idToIndex.put(R.id.viewKonfetti, 3);
        idToIndex.put(R.id.mainAppBar, 4);
        idToIndex.put(R.id.maintoolbar, 5);
        idToIndex.put(R.id.pager, 6);
        idToIndex.put(R.id.navigation, 7);
        idToIndex.put(R.id.addFloating, 8);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4, the handler, is accepted. Other ids return false.
        if (4 == variableId) {
            setHandler((com.dalvatia.handwriter.main.MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(MainViewModel handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SecondClickListener secondListener = null;
        com.dalvatia.handwriter.main.MainViewModel handler = this.handler;
        FirstClickListener firstListener = null;

        // Either bit triggers the same work, so every pass after setHandler or invalidateAll
        // rewires both buttons.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null handler both listeners stay null, and the click listeners on both
            // buttons are cleared below.
            if (handler != null) {
                {
                    SecondClickListener value = this.secondClickListener;
                    if (value == null) {
                        value = new SecondClickListener();
                        this.secondClickListener = value;
                    }
                    secondListener = value.setHandler(handler);
                }
                {
                    FirstClickListener value = this.firstClickListener;
                    if (value == null) {
                        value = new FirstClickListener();
                        this.firstClickListener = value;
                    }
                    firstListener = value.setHandler(handler);
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            {
                this.fabFirst.setOnClickListener(firstListener);
                this.fabSecond.setOnClickListener(secondListener);
            }
        }
    }

    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener {
        private MainViewModel value;

        /**
         * Returns null for a null model so the button gets no listener; onClick relies on the
         * model being set.
         */
        public FirstClickListener setHandler(MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.showOpenFileDialog(arg0);
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener {
        private MainViewModel value;

        /**
         * Same rule as the first listener: a null model yields no listener, and onClick relies on
         * the model being set.
         */
        public SecondClickListener setHandler(MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.generateFromInputStart(arg0);
        }
    }
}
