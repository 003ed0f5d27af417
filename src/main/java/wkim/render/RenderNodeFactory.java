/*
 * Returns a new android.graphics.RenderNode with the given name; the public constructor exists
 * from API level 29.
 */
package wkim.render;

import android.graphics.RenderNode;

public final class RenderNodeFactory {
    public static RenderNode createRenderNode(String name) {
        return new RenderNode(name);
    }
}
