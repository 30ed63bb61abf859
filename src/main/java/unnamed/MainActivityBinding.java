/*
 * Base binding type for the main screen layout. The constructor keeps references to the add
 * button, container, app bar, two floating action buttons, toolbar, bottom navigation, pager and
 * confetti view found in the inflated layout. The MainViewModel is held in a bindable handler
 * field; subclasses set it through setHandler and use it to wire the two floating buttons.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.menu_sources.SwipedViewPager;
import com.dalvatia.handwriter.util.FloatingButton;

import nl.dionsegijn.konfetti.KonfettiView;

public abstract class MainActivityBinding extends ViewDataBinding {
    public final FloatingButton addButton;
    public final ConstraintLayout container;
    public final AppBarLayout appBar;
    public final FloatingActionButton fabFirst;
    public final FloatingActionButton fabSecond;
    public final Toolbar toolbar;
    public final BottomNavigationView navigation;
    public final SwipedViewPager pager;
    public final KonfettiView konfetti;
    @Bindable
    protected MainViewModel handler;
    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingButton addButton, ConstraintLayout container, AppBarLayout mainAppBar,
            FloatingActionButton fabFirst, FloatingActionButton fabSecond, Toolbar maintoolbar,
            BottomNavigationView navigation, SwipedViewPager pager, KonfettiView viewKonfetti) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.container = container;
        this.appBar = mainAppBar;
        this.fabFirst = fabFirst;
        this.fabSecond = fabSecond;
        this.toolbar = maintoolbar;
        this.navigation = navigation;
        this.pager = pager;
        this.konfetti = viewKonfetti;
    }

    public abstract void setHandler(MainViewModel handler);
}
