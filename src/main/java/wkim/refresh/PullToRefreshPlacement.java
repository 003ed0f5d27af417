package wkim.refresh;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Placeable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Captures the indicator placeable and its settings. When it is invoked with a placement scope, it
 * places the indicator in that scope with a layer built from them.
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
        // Places the indicator at 0,0 in a layer that slides it down by the pulled fraction of the
        // threshold, casts the elevation while pulled or refreshing, and clips it to the shape.
        placementScope.placeWithLayer(placeable, 0, 0, 0f, (GraphicsLayerScope layer) -> {
            boolean showElevation = pullToRefreshState.getDistanceFraction() > 0f || enabled;
            layer.setTranslationY(pullToRefreshState.getDistanceFraction() * Math.round(threshold * layer.getDensity()) - placeable.getMeasuredHeight());
            layer.setShadowElevation(showElevation ? indicatorOffset * layer.getDensity() : 0f);
            layer.setShape(shape);
            layer.setClip(true);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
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
