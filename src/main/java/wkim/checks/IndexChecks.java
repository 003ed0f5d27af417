package wkim.checks;

public final class IndexChecks {

    /**
     * Throws an {@link IndexOutOfBoundsException} reporting the given negative {@code index}.
     *
     * @throws IndexOutOfBoundsException always
     */
    public static void checkNonNegative(final long index) {
        throw new IndexOutOfBoundsException("index >= 0 required but it was " + index);
    }
}
