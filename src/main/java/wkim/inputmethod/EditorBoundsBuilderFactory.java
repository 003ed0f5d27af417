/*
 * Returns a new, empty EditorBoundsInfo.Builder on each call for callers to fill.
 */
package wkim.inputmethod;

import android.view.inputmethod.EditorBoundsInfo;

public final class EditorBoundsBuilderFactory {
	public static EditorBoundsInfo.Builder newBuilder()
	{
		return new EditorBoundsInfo.Builder();
	}
}
