/*
 * Holder for a single raw integer identifier; neither class can be instantiated.
 */
package pelvotia;

public final class R2 {
    private R2() {
    }

    public static final class raw {
        public static final int raw1 = 2131689523;

        private raw() {
        }
    }
}
