package wkim.refresh;

import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

/**
 * Captures the indicator placeable and its settings. When it is invoked with a placement scope, it
 * forwards all of them together with that scope to PullToRefreshDefaults.d.
 */
public final class PullToRefreshPlacement implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        Placeable placeable = this.placeable;
        PullToRefreshState pullToRefreshState = this.pullToRefreshState;
        boolean enabled = this.enabled;
        float threshold = this.threshold;
        float indicatorOffset = this.indicatorOffset;
        Shape shape = this.shape;
        // The argument must be a Placeable.PlacementScope; any other type throws
        // ClassCastException.
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) p1;
        return PullToRefreshDefaults.d(placeable, pullToRefreshState, enabled, threshold, indicatorOffset, shape, placementScope);
    }

    public PullToRefreshPlacement(
            Placeable placeable,
            PullToRefreshState pullToRefreshState,
            boolean enabled,
            float threshold,
            float indicatorOffset,
            Shape shape
    ) {


        this.placeable = placeable;
        this.pullToRefreshState = pullToRefreshState;
        this.enabled = enabled;
        this.threshold = threshold;
        this.indicatorOffset = indicatorOffset;
        this.shape = shape;

    }

    public final Placeable placeable;
    public final PullToRefreshState pullToRefreshState;
    public final boolean enabled;
    public final float threshold;
    public final float indicatorOffset;
    public final Shape shape;

}
