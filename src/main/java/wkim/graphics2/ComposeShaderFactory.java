/*
 * Returns a new ComposeShader that combines two shaders under a blend mode. shaderA goes to the
 * platform as the destination and shaderB as the source, so swapping the arguments changes the
 * blended result for modes that are not symmetric.
 */
package wkim.graphics2;

import android.graphics.BlendMode;
import android.graphics.ComposeShader;
import android.graphics.Shader;

public final class ComposeShaderFactory {
	public static ComposeShader composeShader(
			final Shader shaderA,
			final Shader shaderB,
			final BlendMode blendMode)
	{
		ComposeShader composeShader = new ComposeShader(shaderA, shaderB, blendMode);
		return composeShader;
	}
}
