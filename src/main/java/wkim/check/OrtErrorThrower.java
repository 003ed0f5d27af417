/*
 * Throws a checked OrtException whose message concatenates prefix, code and detail, so callers
 * must declare or catch it.
 */
package wkim.check;

import ai.onnxruntime.OrtException;

public final class OrtErrorThrower {

    public static void throwOrtException(String prefix, Object code, Object detail) throws OrtException {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(code);
        sb.append(detail);
        throw new OrtException(sb.toString());
    }
}
