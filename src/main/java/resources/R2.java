/*
 * Groups integer resource identifiers by kind in nested holder classes, each of which, like the
 * outer class, has a private constructor and cannot be instantiated. The styleable class ties attr
 * values to array positions: fieldIds and attrIds are arrays, and each Index constant is a
 * position in one of them. The int fields are compile-time constants, so Java copies their values
 * into the classes that reference them, and editing a value here only reaches code that is
 * recompiled.
 */
package resources;

public final class R2 {
    private R2() {
    }

    /**
     * Field names do not follow value order. attr1, attr8 and attr9 appear in attrIds, while attr2
     * through attr7 are the six consecutive values 2130968775 to 2130968780 that make up fieldIds.
     */
    public static final class attr {
        public static final int attr1 = 2130968773;
        public static final int attr8 = 2130968782;
        public static final int attr9 = 2130968783;
        public static final int attr2 = 2130968775;
        public static final int attr3 = 2130968776;
        public static final int attr4 = 2130968777;
        public static final int attr5 = 2130968778;
        public static final int attr6 = 2130968779;
        public static final int attr7 = 2130968780;

        private attr() {
        }
    }

    public static final class styleable {
        /**
         * Entries equal attr2 through attr7 in that order, so this array stays aligned with those
         * constants only when both are changed together.
         */
        public static final int[] fieldIds = new int[]{2130968775, 2130968776, 2130968777,
                2130968778, 2130968779, 2130968780, };
        /**
         * Each fieldIndexN is position N in fieldIds. For example, fieldIds[fieldIndex2] is
         * 2130968777, the same value as attr4.
         */
        public static final int fieldIndex0 = 0;
        public static final int fieldIndex1 = 1;
        public static final int fieldIndex2 = 2;
        public static final int fieldIndex3 = 3;
        public static final int fieldIndex4 = 4;
        public static final int fieldIndex5 = 5;
        /**
         * The first three entries are not declared in attr, and the last three equal attr1, attr8
         * and attr9 in that order.
         */
        public static final int[] attrIds = new int[]{16844082, 16844083, 16844095,
                2130968773, 2130968782, 2130968783, };
        /**
         * Each attrIndexN is position N in attrIds. For example, attrIds[attrIndex4] is
         * 2130968782, equal to attr8, so reordering attrIds changes what each index reads.
         */
        public static final int attrIndex0 = 0;
        public static final int attrIndex1 = 1;
        public static final int attrIndex2 = 2;
        public static final int attrIndex3 = 3;
        public static final int attrIndex4 = 4;
        public static final int attrIndex5 = 5;

        private styleable() {
        }
    }

    public static final class bool {
        public static final int bool1 = 2131034112;

        private bool() {
        }
    }

    /**
     * The suffix order matches value order but not spacing: color1 and color2 are adjacent, while
     * color3 and color4 lie further on and two apart.
     */
    public static final class color {
        public static final int color1 = 2131099840;
        public static final int color2 = 2131099841;
        public static final int color3 = 2131099864;
        public static final int color4 = 2131099866;

        private color() {
        }
    }

    /**
     * Values run in two consecutive blocks, dimen1 to dimen5 and dimen6 to dimen20, with a gap
     * between them. So dimen5 + 1 is 2131165287, not dimen6 (2131165420), and an offset cannot be
     * carried across the blocks.
     */
    public static final class dimen {
        public static final int dimen1 = 2131165282;
        public static final int dimen2 = 2131165283;
        public static final int dimen3 = 2131165284;
        public static final int dimen4 = 2131165285;
        public static final int dimen5 = 2131165286;
        public static final int dimen6 = 2131165420;
        public static final int dimen7 = 2131165421;
        public static final int dimen8 = 2131165422;
        public static final int dimen9 = 2131165423;
        public static final int dimen10 = 2131165424;
        public static final int dimen11 = 2131165425;
        public static final int dimen12 = 2131165426;
        public static final int dimen13 = 2131165427;
        public static final int dimen14 = 2131165428;
        public static final int dimen15 = 2131165429;
        public static final int dimen16 = 2131165430;
        public static final int dimen17 = 2131165431;
        public static final int dimen18 = 2131165432;
        public static final int dimen19 = 2131165433;
        public static final int dimen20 = 2131165434;

        private dimen() {
        }
    }

    /**
     * drawable1 to drawable12 are the consecutive values 2131231017 to 2131231028, so drawableN
     * equals drawable1 + N - 1. For example, drawable5 is 2131231017 + 4 = 2131231021, which holds
     * only while no value in the run is edited.
     */
    public static final class drawable {
        public static final int drawable1 = 2131231017;
        public static final int drawable2 = 2131231018;
        public static final int drawable3 = 2131231019;
        public static final int drawable4 = 2131231020;
        public static final int drawable5 = 2131231021;
        public static final int drawable6 = 2131231022;
        public static final int drawable7 = 2131231023;
        public static final int drawable8 = 2131231024;
        public static final int drawable9 = 2131231025;
        public static final int drawable10 = 2131231026;
        public static final int drawable11 = 2131231027;
        public static final int drawable12 = 2131231028;

        private drawable() {
        }
    }

    /**
     * Values rise with the suffix but with uneven gaps; for example, id1 is 2131296284 and id2 is
     * 2131296286. No id can be computed from another.
     */
    public static final class id {
        public static final int id1 = 2131296284;
        public static final int id2 = 2131296286;
        public static final int id3 = 2131296287;
        public static final int id4 = 2131296293;
        public static final int id5 = 2131296295;
        public static final int id6 = 2131296329;
        public static final int id7 = 2131296344;
        public static final int id8 = 2131296414;
        public static final int id9 = 2131296637;
        public static final int id10 = 2131296662;
        public static final int id11 = 2131296664;
        public static final int id12 = 2131296756;
        public static final int id13 = 2131296761;
        public static final int id14 = 2131296867;
        public static final int id15 = 2131296869;
        public static final int id16 = 2131297042;
        public static final int id17 = 2131297043;
        public static final int id18 = 2131297044;
        public static final int id19 = 2131297045;
        public static final int id20 = 2131297141;
        public static final int id21 = 2131297142;
        public static final int id22 = 2131297287;
        public static final int id23 = 2131297290;
        public static final int id24 = 2131297291;
        public static final int id25 = 2131297310;
        public static final int id26 = 2131297313;

        private id() {
        }
    }

    public static final class integer {
        public static final int integer1 = 2131361801;

        private integer() {
        }
    }

    /**
     * Values come in adjacent pairs, layout1 with layout2, layout3 with layout4 and layout5 with
     * layout6, with gaps between the pairs.
     */
    public static final class layout {
        public static final int layout1 = 2131427629;
        public static final int layout2 = 2131427630;
        public static final int layout3 = 2131427637;
        public static final int layout4 = 2131427638;
        public static final int layout5 = 2131427642;
        public static final int layout6 = 2131427643;

        private layout() {
        }
    }

    /**
     * This value differs from pelvotia.R2.raw.raw1 (2131689523), so the two same-named
     * constants are not interchangeable.
     */
    public static final class raw {
        public static final int raw1 = 2131689909;

        private raw() {
        }
    }

    /**
     * Only string1 with string2 and string6 with string7 are adjacent, and the other values are
     * spaced apart.
     */
    public static final class string {
        public static final int string1 = 2131755290;
        public static final int string2 = 2131755291;
        public static final int string3 = 2131755293;
        public static final int string4 = 2131755296;
        public static final int string5 = 2131755298;
        public static final int string6 = 2131755418;
        public static final int string7 = 2131755419;

        private string() {
        }
    }
}
