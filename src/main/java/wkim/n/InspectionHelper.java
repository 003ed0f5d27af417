/*
 * Returns, without throwing, a new InspectionCompanion.UninitializedPropertyMapException; the
 * caller decides whether to throw it.
 */
package wkim.n;

import android.view.inspector.InspectionCompanion;

public final class InspectionHelper {

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }
}
