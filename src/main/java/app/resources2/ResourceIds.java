/*
 * Holds fixed integer identifiers in nested holder classes, one class per kind of entry, plus a
 * Styleable class that pairs integer arrays with small position constants. No method runs here:
 * every scalar field is a compile-time constant, and the only code that executes is Styleable's
 * static initializer, which fills its array fields once, when that class is first initialized.
 * Many array entries repeat Attr values as plain numbers, so Attr and Styleable have to change
 * together. Callers must use qualified names such as ResourceIds.Attr.X, because the same short
 * names recur in several nested classes.
 */
package app.resources2;

/**
 * Final with a private constructor, so it can be neither extended nor instantiated and serves only
 * as the enclosing namespace. Each nested class below follows the same pattern. Because the int
 * fields are compile-time constants, Java copies their values into any class that reads them when
 * that class is compiled, so a changed value here reaches callers only after they are recompiled
 * too.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Twelve constants named a through l. The first ten climb by one from 2130771968 to
     * 2130771977; k resumes 31 higher at 2130772008. The values therefore do not form one dense
     * range, and code should not compute one of these from another by adding an offset.
     */
    public static final class Anim {
        public static final int a = 2130771968;
        public static final int b = 2130771969;
        public static final int c = 2130771970;
        public static final int d = 2130771971;
        public static final int e = 2130771972;
        public static final int f = 2130771973;
        public static final int g = 2130771974;
        public static final int h = 2130771975;
        public static final int i = 2130771976;
        public static final int j = 2130771977;
        public static final int k = 2130772008;
        public static final int l = 2130772009;

        private Anim() {
        }
    }

    /**
     * Largest group of ids. Taken in the name order a..z, A..Z, a0..z0, A0..Z0, a1 and so on up to
     * U3, the values rise from a = 2130968580 to U3 = 2130969170, with gaps such as W = 2130968631
     * followed by X = 2130968633. The source lists names alphabetically, so this rising order is
     * not visible from top to bottom. Styleable's arrays hold many of these values as number
     * literals, not by name, so changing a value here leaves those arrays holding the old number.
     */
    public static final class Attr {
        public static final int A = 2130968606;
        public static final int A0 = 2130968691;
        public static final int A1 = 2130968800;
        public static final int A2 = 2130969012;
        public static final int A3 = 2130969134;
        public static final int B = 2130968607;
        public static final int B0 = 2130968692;
        public static final int B1 = 2130968801;
        public static final int B2 = 2130969013;
        public static final int B3 = 2130969135;
        public static final int C = 2130968608;
        public static final int C0 = 2130968693;
        public static final int C1 = 2130968812;
        public static final int C2 = 2130969014;
        public static final int C3 = 2130969141;
        public static final int D = 2130968609;
        public static final int D0 = 2130968694;
        public static final int D1 = 2130968818;
        public static final int D2 = 2130969017;
        public static final int D3 = 2130969142;
        public static final int E = 2130968610;
        public static final int E0 = 2130968695;
        public static final int E1 = 2130968822;
        public static final int E2 = 2130969018;
        public static final int E3 = 2130969143;
        public static final int F = 2130968611;
        public static final int F0 = 2130968696;
        public static final int F1 = 2130968829;
        public static final int F2 = 2130969031;
        public static final int F3 = 2130969144;
        public static final int G = 2130968612;
        public static final int G0 = 2130968701;
        public static final int G1 = 2130968841;
        public static final int G2 = 2130969040;
        public static final int G3 = 2130969145;
        public static final int H = 2130968613;
        public static final int H0 = 2130968703;
        public static final int H1 = 2130968897;
        public static final int H2 = 2130969041;
        public static final int H3 = 2130969147;
        public static final int I = 2130968616;
        public static final int I0 = 2130968704;
        public static final int I1 = 2130968898;
        public static final int I2 = 2130969042;
        public static final int I3 = 2130969148;
        public static final int J = 2130968617;
        public static final int J0 = 2130968705;
        public static final int J1 = 2130968899;
        public static final int J2 = 2130969043;
        public static final int J3 = 2130969149;
        public static final int K = 2130968618;
        public static final int K0 = 2130968706;
        public static final int K1 = 2130968900;
        public static final int K2 = 2130969044;
        public static final int K3 = 2130969155;
        public static final int L = 2130968619;
        public static final int L0 = 2130968707;
        public static final int L1 = 2130968901;
        public static final int L2 = 2130969060;
        public static final int L3 = 2130969161;
        public static final int M = 2130968621;
        public static final int M0 = 2130968708;
        public static final int M1 = 2130968902;
        public static final int M2 = 2130969065;
        public static final int M3 = 2130969162;
        public static final int N = 2130968622;
        public static final int N0 = 2130968709;
        public static final int N1 = 2130968903;
        public static final int N2 = 2130969066;
        public static final int N3 = 2130969163;
        public static final int O = 2130968623;
        public static final int O0 = 2130968716;
        public static final int O1 = 2130968904;
        public static final int O2 = 2130969067;
        public static final int O3 = 2130969164;
        public static final int P = 2130968624;
        public static final int P0 = 2130968722;
        public static final int P1 = 2130968905;
        public static final int P2 = 2130969068;
        public static final int P3 = 2130969165;
        public static final int Q = 2130968625;
        public static final int Q0 = 2130968723;
        public static final int Q1 = 2130968906;
        public static final int Q2 = 2130969069;
        public static final int Q3 = 2130969166;
        public static final int R = 2130968626;
        public static final int R0 = 2130968726;
        public static final int R1 = 2130968907;
        public static final int R2 = 2130969070;
        public static final int R3 = 2130969167;
        public static final int S = 2130968627;
        public static final int S0 = 2130968727;
        public static final int S1 = 2130968908;
        public static final int S2 = 2130969071;
        public static final int S3 = 2130969168;
        public static final int T = 2130968628;
        public static final int T0 = 2130968729;
        public static final int T1 = 2130968909;
        public static final int T2 = 2130969077;
        public static final int T3 = 2130969169;
        public static final int U = 2130968629;
        public static final int U0 = 2130968730;
        public static final int U1 = 2130968921;
        public static final int U2 = 2130969078;
        /**
         * U3 carries the largest Attr value and ends the rising name order. Uppercase names with
         * suffix 3 stop here, while the lowercase series a3 through z3 is complete. The same
         * number is the final entry of Styleable.B0, at position Q2 = 118.
         */
        public static final int U3 = 2130969170;
        public static final int V = 2130968630;
        public static final int V0 = 2130968731;
        public static final int V1 = 2130968925;
        public static final int V2 = 2130969079;
        public static final int W = 2130968631;
        public static final int W0 = 2130968732;
        public static final int W1 = 2130968929;
        public static final int W2 = 2130969080;
        /**
         * X = 2130968633 is the first entry of both Styleable.a and Styleable.I, where it appears
         * as a literal and not as a reference to this field.
         */
        public static final int X = 2130968633;
        public static final int X0 = 2130968733;
        public static final int X1 = 2130968930;
        /**
         * X2 = 2130969098 is the last entry of Styleable.s0 and of Styleable.B5, so both arrays
         * would need editing if this value changed.
         */
        public static final int X2 = 2130969098;
        public static final int Y = 2130968635;
        public static final int Y0 = 2130968735;
        public static final int Y1 = 2130968931;
        public static final int Y2 = 2130969099;
        public static final int Z = 2130968636;
        public static final int Z0 = 2130968736;
        public static final int Z1 = 2130968932;
        public static final int Z2 = 2130969100;
        /**
         * Lowest Attr value. The lowercase names a through z run from 2130968580 to 2130968605
         * without gaps. Styleable.B0 lists this run as literals from its third entry onward,
         * except n (2130968593), which appears in Styleable.X3 instead.
         */
        public static final int a = 2130968580;
        public static final int a0 = 2130968637;
        public static final int a1 = 2130968737;
        public static final int a2 = 2130968933;
        public static final int a3 = 2130969101;
        public static final int b = 2130968581;
        public static final int b0 = 2130968638;
        public static final int b1 = 2130968738;
        public static final int b2 = 2130968937;
        public static final int b3 = 2130969102;
        public static final int c = 2130968582;
        public static final int c0 = 2130968641;
        public static final int c1 = 2130968739;
        public static final int c2 = 2130968938;
        public static final int c3 = 2130969103;
        public static final int d = 2130968583;
        public static final int d0 = 2130968654;
        public static final int d1 = 2130968740;
        public static final int d2 = 2130968939;
        public static final int d3 = 2130969104;
        public static final int e = 2130968584;
        public static final int e0 = 2130968658;
        public static final int e1 = 2130968741;
        public static final int e2 = 2130968940;
        public static final int e3 = 2130969105;
        public static final int f = 2130968585;
        public static final int f0 = 2130968659;
        public static final int f1 = 2130968742;
        public static final int f2 = 2130968941;
        public static final int f3 = 2130969106;
        public static final int g = 2130968586;
        public static final int g0 = 2130968660;
        public static final int g1 = 2130968753;
        public static final int g2 = 2130968942;
        public static final int g3 = 2130969108;
        public static final int h = 2130968587;
        public static final int h0 = 2130968661;
        public static final int h1 = 2130968773;
        public static final int h2 = 2130968943;
        public static final int h3 = 2130969110;
        public static final int i = 2130968588;
        public static final int i0 = 2130968662;
        public static final int i1 = 2130968774;
        public static final int i2 = 2130968944;
        public static final int i3 = 2130969115;
        public static final int j = 2130968589;
        public static final int j0 = 2130968663;
        public static final int j1 = 2130968775;
        public static final int j2 = 2130968954;
        public static final int j3 = 2130969116;
        public static final int k = 2130968590;
        public static final int k0 = 2130968664;
        public static final int k1 = 2130968776;
        public static final int k2 = 2130968955;
        public static final int k3 = 2130969117;
        public static final int l = 2130968591;
        public static final int l0 = 2130968665;
        public static final int l1 = 2130968777;
        public static final int l2 = 2130968956;
        public static final int l3 = 2130969118;
        public static final int m = 2130968592;
        public static final int m0 = 2130968666;
        public static final int m1 = 2130968778;
        public static final int m2 = 2130968957;
        public static final int m3 = 2130969119;
        public static final int n = 2130968593;
        public static final int n0 = 2130968667;
        public static final int n1 = 2130968779;
        public static final int n2 = 2130968961;
        public static final int n3 = 2130969120;
        public static final int o = 2130968594;
        public static final int o0 = 2130968668;
        public static final int o1 = 2130968780;
        public static final int o2 = 2130968962;
        public static final int o3 = 2130969121;
        public static final int p = 2130968595;
        public static final int p0 = 2130968676;
        public static final int p1 = 2130968782;
        public static final int p2 = 2130968986;
        public static final int p3 = 2130969122;
        public static final int q = 2130968596;
        public static final int q0 = 2130968677;
        public static final int q1 = 2130968783;
        public static final int q2 = 2130968987;
        public static final int q3 = 2130969123;
        public static final int r = 2130968597;
        public static final int r0 = 2130968680;
        public static final int r1 = 2130968785;
        public static final int r2 = 2130968988;
        public static final int r3 = 2130969124;
        public static final int s = 2130968598;
        public static final int s0 = 2130968681;
        public static final int s1 = 2130968786;
        public static final int s2 = 2130968989;
        public static final int s3 = 2130969125;
        public static final int t = 2130968599;
        public static final int t0 = 2130968682;
        public static final int t1 = 2130968788;
        public static final int t2 = 2130968990;
        public static final int t3 = 2130969127;
        public static final int u = 2130968600;
        public static final int u0 = 2130968683;
        public static final int u1 = 2130968789;
        public static final int u2 = 2130968991;
        public static final int u3 = 2130969128;
        public static final int v = 2130968601;
        public static final int v0 = 2130968686;
        public static final int v1 = 2130968795;
        public static final int v2 = 2130969006;
        public static final int v3 = 2130969129;
        public static final int w = 2130968602;
        public static final int w0 = 2130968687;
        public static final int w1 = 2130968796;
        public static final int w2 = 2130969007;
        public static final int w3 = 2130969130;
        public static final int x = 2130968603;
        public static final int x0 = 2130968688;
        public static final int x1 = 2130968797;
        public static final int x2 = 2130969008;
        public static final int x3 = 2130969131;
        public static final int y = 2130968604;
        public static final int y0 = 2130968689;
        public static final int y1 = 2130968798;
        public static final int y2 = 2130969009;
        public static final int y3 = 2130969132;
        public static final int z = 2130968605;
        public static final int z0 = 2130968690;
        public static final int z1 = 2130968799;
        public static final int z2 = 2130969011;
        public static final int z3 = 2130969133;

        private Attr() {
        }
    }

    /**
     * Five ids, a through e, that form one consecutive run starting at 2131034112.
     */
    public static final class Bool {
        public static final int a = 2131034112;
        public static final int b = 2131034113;
        public static final int c = 2131034114;
        public static final int d = 2131034115;
        public static final int e = 2131034116;

        private Bool() {
        }
    }

    /**
     * Uses the same a..z, A..Z, a0..z0, A0.. name order as Attr, stopping at E0. The names a
     * through z run consecutively from 2131099648 to 2131099673. After that, A jumps to
     * 2131099683, and later steps skip whole ranges, such as D = 2131099686 to E = 2131099714.
     * Look values up by name, not by position in a range.
     */
    public static final class Color2 {
        public static final int A = 2131099683;
        public static final int A0 = 2131099878;
        public static final int B = 2131099684;
        public static final int B0 = 2131099879;
        public static final int C = 2131099685;
        public static final int C0 = 2131099880;
        public static final int D = 2131099686;
        public static final int D0 = 2131099901;
        public static final int E = 2131099714;
        public static final int E0 = 2131099902;
        public static final int F = 2131099715;
        public static final int G = 2131099716;
        public static final int H = 2131099717;
        public static final int I = 2131099718;
        public static final int J = 2131099719;
        public static final int K = 2131099720;
        public static final int L = 2131099721;
        public static final int M = 2131099743;
        public static final int N = 2131099744;
        public static final int O = 2131099745;
        public static final int P = 2131099746;
        public static final int Q = 2131099749;
        public static final int R = 2131099752;
        public static final int S = 2131099753;
        public static final int T = 2131099822;
        public static final int U = 2131099823;
        public static final int V = 2131099827;
        public static final int W = 2131099828;
        public static final int X = 2131099829;
        public static final int Y = 2131099830;
        public static final int Z = 2131099831;
        public static final int a = 2131099648;
        public static final int a0 = 2131099832;
        public static final int b = 2131099649;
        public static final int b0 = 2131099833;
        public static final int c = 2131099650;
        public static final int c0 = 2131099834;
        public static final int d = 2131099651;
        public static final int d0 = 2131099835;
        public static final int e = 2131099652;
        public static final int e0 = 2131099836;
        public static final int f = 2131099653;
        public static final int f0 = 2131099837;
        public static final int g = 2131099654;
        public static final int g0 = 2131099838;
        public static final int h = 2131099655;
        public static final int h0 = 2131099840;
        public static final int i = 2131099656;
        public static final int i0 = 2131099841;
        public static final int j = 2131099657;
        public static final int j0 = 2131099845;
        public static final int k = 2131099658;
        public static final int k0 = 2131099846;
        public static final int l = 2131099659;
        public static final int l0 = 2131099847;
        public static final int m = 2131099660;
        public static final int m0 = 2131099848;
        public static final int n = 2131099661;
        public static final int n0 = 2131099849;
        public static final int o = 2131099662;
        public static final int o0 = 2131099850;
        public static final int p = 2131099663;
        public static final int p0 = 2131099851;
        public static final int q = 2131099664;
        public static final int q0 = 2131099852;
        public static final int r = 2131099665;
        public static final int r0 = 2131099863;
        public static final int s = 2131099666;
        public static final int s0 = 2131099864;
        public static final int t = 2131099667;
        public static final int t0 = 2131099865;
        public static final int u = 2131099668;
        public static final int u0 = 2131099866;
        public static final int v = 2131099669;
        public static final int v0 = 2131099867;
        public static final int w = 2131099670;
        public static final int w0 = 2131099868;
        public static final int x = 2131099671;
        public static final int x0 = 2131099875;
        public static final int y = 2131099672;
        public static final int y0 = 2131099876;
        public static final int z = 2131099673;
        public static final int z0 = 2131099877;

        private Color2() {
        }
    }

    /**
     * The names a through z, A through Z and a0 through v0 form one unbroken run of 74 values,
     * 2131165184 to 2131165257. The value then jumps to w0 = 2131165282, and the rest of the
     * uppercase suffix-0 names climb in uneven steps.
     */
    public static final class Dimen {
        public static final int A = 2131165210;
        public static final int A0 = 2131165286;
        public static final int B = 2131165211;
        public static final int B0 = 2131165328;
        public static final int C = 2131165212;
        public static final int C0 = 2131165329;
        public static final int D = 2131165213;
        public static final int D0 = 2131165400;
        public static final int E = 2131165214;
        public static final int E0 = 2131165401;
        public static final int F = 2131165215;
        public static final int F0 = 2131165402;
        public static final int G = 2131165216;
        public static final int G0 = 2131165403;
        public static final int H = 2131165217;
        public static final int H0 = 2131165404;
        public static final int I = 2131165218;
        public static final int I0 = 2131165405;
        public static final int J = 2131165219;
        public static final int J0 = 2131165406;
        public static final int K = 2131165220;
        public static final int K0 = 2131165420;
        public static final int L = 2131165221;
        public static final int L0 = 2131165421;
        public static final int M = 2131165222;
        public static final int M0 = 2131165422;
        public static final int N = 2131165223;
        public static final int N0 = 2131165423;
        public static final int O = 2131165224;
        public static final int O0 = 2131165424;
        public static final int P = 2131165225;
        public static final int P0 = 2131165425;
        public static final int Q = 2131165226;
        public static final int Q0 = 2131165426;
        public static final int R = 2131165227;
        public static final int R0 = 2131165427;
        public static final int S = 2131165228;
        public static final int S0 = 2131165428;
        public static final int T = 2131165229;
        public static final int T0 = 2131165429;
        public static final int U = 2131165230;
        public static final int U0 = 2131165430;
        public static final int V = 2131165231;
        public static final int V0 = 2131165431;
        public static final int W = 2131165232;
        public static final int W0 = 2131165432;
        public static final int X = 2131165233;
        public static final int X0 = 2131165433;
        public static final int Y = 2131165234;
        public static final int Y0 = 2131165434;
        public static final int Z = 2131165235;
        /**
         * Z0 = 2131165482 starts a further short run that continues through a1..g1 (2131165483 to
         * 2131165489), separate from A0..Y0 before it.
         */
        public static final int Z0 = 2131165482;
        public static final int a = 2131165184;
        public static final int a0 = 2131165236;
        public static final int a1 = 2131165483;
        public static final int b = 2131165185;
        public static final int b0 = 2131165237;
        public static final int b1 = 2131165484;
        public static final int c = 2131165186;
        public static final int c0 = 2131165238;
        public static final int c1 = 2131165485;
        public static final int d = 2131165187;
        public static final int d0 = 2131165239;
        public static final int d1 = 2131165486;
        public static final int e = 2131165188;
        public static final int e0 = 2131165240;
        public static final int e1 = 2131165487;
        public static final int f = 2131165189;
        public static final int f0 = 2131165241;
        public static final int f1 = 2131165488;
        public static final int g = 2131165190;
        public static final int g0 = 2131165242;
        public static final int g1 = 2131165489;
        public static final int h = 2131165191;
        public static final int h0 = 2131165243;
        public static final int i = 2131165192;
        public static final int i0 = 2131165244;
        public static final int j = 2131165193;
        public static final int j0 = 2131165245;
        public static final int k = 2131165194;
        public static final int k0 = 2131165246;
        public static final int l = 2131165195;
        public static final int l0 = 2131165247;
        public static final int m = 2131165196;
        public static final int m0 = 2131165248;
        public static final int n = 2131165197;
        public static final int n0 = 2131165249;
        public static final int o = 2131165198;
        public static final int o0 = 2131165250;
        public static final int p = 2131165199;
        public static final int p0 = 2131165251;
        public static final int q = 2131165200;
        public static final int q0 = 2131165252;
        public static final int r = 2131165201;
        public static final int r0 = 2131165253;
        public static final int s = 2131165202;
        public static final int s0 = 2131165254;
        public static final int t = 2131165203;
        public static final int t0 = 2131165255;
        public static final int u = 2131165204;
        public static final int u0 = 2131165256;
        public static final int v = 2131165205;
        public static final int v0 = 2131165257;
        public static final int w = 2131165206;
        public static final int w0 = 2131165282;
        public static final int x = 2131165207;
        public static final int x0 = 2131165283;
        public static final int y = 2131165208;
        public static final int y0 = 2131165284;
        public static final int z = 2131165209;
        public static final int z0 = 2131165285;

        private Dimen() {
        }
    }

    /**
     * The names a through E0, in the a..z, A..Z, a0..z0, A0.. order, form one unbroken run of 83
     * values, 2131230726 to 2131230808. The remaining suffix-0 names sit in distant blocks.
     */
    public static final class Drawable2 {
        public static final int A = 2131230752;
        public static final int A0 = 2131230804;
        public static final int B = 2131230753;
        public static final int B0 = 2131230805;
        public static final int C = 2131230754;
        public static final int C0 = 2131230806;
        public static final int D = 2131230755;
        public static final int D0 = 2131230807;
        public static final int E = 2131230756;
        public static final int E0 = 2131230808;
        public static final int F = 2131230757;
        /**
         * F0 through Q0 form a separate block, 2131231017 to 2131231028, and R0 and S0 a third
         * block at 2131231174 and 2131231175.
         */
        public static final int F0 = 2131231017;
        public static final int G = 2131230758;
        public static final int G0 = 2131231018;
        public static final int H = 2131230759;
        public static final int H0 = 2131231019;
        public static final int I = 2131230760;
        public static final int I0 = 2131231020;
        public static final int J = 2131230761;
        public static final int J0 = 2131231021;
        public static final int K = 2131230762;
        public static final int K0 = 2131231022;
        public static final int L = 2131230763;
        public static final int L0 = 2131231023;
        public static final int M = 2131230764;
        public static final int M0 = 2131231024;
        public static final int N = 2131230765;
        public static final int N0 = 2131231025;
        public static final int O = 2131230766;
        public static final int O0 = 2131231026;
        public static final int P = 2131230767;
        public static final int P0 = 2131231027;
        public static final int Q = 2131230768;
        public static final int Q0 = 2131231028;
        public static final int R = 2131230769;
        public static final int R0 = 2131231174;
        public static final int S = 2131230770;
        public static final int S0 = 2131231175;
        public static final int T = 2131230771;
        public static final int U = 2131230772;
        public static final int V = 2131230773;
        public static final int W = 2131230774;
        public static final int X = 2131230775;
        public static final int Y = 2131230776;
        public static final int Z = 2131230777;
        public static final int a = 2131230726;
        public static final int a0 = 2131230778;
        public static final int b = 2131230727;
        public static final int b0 = 2131230779;
        public static final int c = 2131230728;
        public static final int c0 = 2131230780;
        public static final int d = 2131230729;
        public static final int d0 = 2131230781;
        public static final int e = 2131230730;
        public static final int e0 = 2131230782;
        public static final int f = 2131230731;
        public static final int f0 = 2131230783;
        public static final int g = 2131230732;
        public static final int g0 = 2131230784;
        public static final int h = 2131230733;
        public static final int h0 = 2131230785;
        public static final int i = 2131230734;
        public static final int i0 = 2131230786;
        public static final int j = 2131230735;
        public static final int j0 = 2131230787;
        public static final int k = 2131230736;
        public static final int k0 = 2131230788;
        public static final int l = 2131230737;
        public static final int l0 = 2131230789;
        public static final int m = 2131230738;
        public static final int m0 = 2131230790;
        public static final int n = 2131230739;
        public static final int n0 = 2131230791;
        public static final int o = 2131230740;
        public static final int o0 = 2131230792;
        public static final int p = 2131230741;
        public static final int p0 = 2131230793;
        public static final int q = 2131230742;
        public static final int q0 = 2131230794;
        public static final int r = 2131230743;
        public static final int r0 = 2131230795;
        public static final int s = 2131230744;
        public static final int s0 = 2131230796;
        public static final int t = 2131230745;
        public static final int t0 = 2131230797;
        public static final int u = 2131230746;
        public static final int u0 = 2131230798;
        public static final int v = 2131230747;
        public static final int v0 = 2131230799;
        public static final int w = 2131230748;
        public static final int w0 = 2131230800;
        public static final int x = 2131230749;
        public static final int x0 = 2131230801;
        public static final int y = 2131230750;
        public static final int y0 = 2131230802;
        public static final int z = 2131230751;
        public static final int z0 = 2131230803;

        private Drawable2() {
        }
    }

    /**
     * Sparser than the other groups. Only a through q climb by one (2131296277 to 2131296293). r
     * skips to 2131296295, and later neighbours can lie more than a hundred apart, as with O =
     * 2131296761 and P = 2131296867.
     */
    public static final class Id {
        public static final int A = 2131296434;
        public static final int A0 = 2131297251;
        public static final int B = 2131296440;
        public static final int B0 = 2131297259;
        public static final int C = 2131296441;
        public static final int C0 = 2131297260;
        public static final int D = 2131296448;
        public static final int D0 = 2131297283;
        public static final int E = 2131296449;
        public static final int E0 = 2131297287;
        public static final int F = 2131296537;
        public static final int F0 = 2131297290;
        public static final int G = 2131296600;
        public static final int G0 = 2131297291;
        public static final int H = 2131296601;
        public static final int H0 = 2131297292;
        public static final int I = 2131296637;
        public static final int I0 = 2131297293;
        public static final int J = 2131296650;
        public static final int J0 = 2131297310;
        public static final int K = 2131296662;
        public static final int K0 = 2131297313;
        public static final int L = 2131296664;
        public static final int L0 = 2131297314;
        public static final int M = 2131296731;
        public static final int M0 = 2131297322;
        public static final int N = 2131296756;
        public static final int N0 = 2131297327;
        public static final int O = 2131296761;
        public static final int O0 = 2131297630;
        public static final int P = 2131296867;
        public static final int P0 = 2131297631;
        public static final int Q = 2131296869;
        public static final int Q0 = 2131297691;
        public static final int R = 2131296875;
        public static final int S = 2131296876;
        public static final int T = 2131297002;
        public static final int U = 2131297015;
        public static final int V = 2131297041;
        public static final int W = 2131297042;
        public static final int X = 2131297043;
        public static final int Y = 2131297044;
        public static final int Z = 2131297045;
        public static final int a = 2131296277;
        public static final int a0 = 2131297060;
        public static final int b = 2131296278;
        public static final int b0 = 2131297079;
        public static final int c = 2131296279;
        public static final int c0 = 2131297080;
        public static final int d = 2131296280;
        public static final int d0 = 2131297096;
        public static final int e = 2131296281;
        public static final int e0 = 2131297141;
        public static final int f = 2131296282;
        public static final int f0 = 2131297142;
        public static final int g = 2131296283;
        public static final int g0 = 2131297180;
        public static final int h = 2131296284;
        public static final int h0 = 2131297182;
        public static final int i = 2131296285;
        public static final int i0 = 2131297183;
        public static final int j = 2131296286;
        public static final int j0 = 2131297184;
        public static final int k = 2131296287;
        public static final int k0 = 2131297191;
        public static final int l = 2131296288;
        public static final int l0 = 2131297192;
        public static final int m = 2131296289;
        public static final int m0 = 2131297193;
        public static final int n = 2131296290;
        public static final int n0 = 2131297194;
        public static final int o = 2131296291;
        public static final int o0 = 2131297196;
        public static final int p = 2131296292;
        public static final int p0 = 2131297199;
        public static final int q = 2131296293;
        public static final int q0 = 2131297205;
        public static final int r = 2131296295;
        public static final int r0 = 2131297206;
        public static final int s = 2131296296;
        public static final int s0 = 2131297208;
        public static final int t = 2131296299;
        public static final int t0 = 2131297210;
        public static final int u = 2131296319;
        public static final int u0 = 2131297216;
        public static final int v = 2131296329;
        public static final int v0 = 2131297230;
        public static final int w = 2131296344;
        public static final int w0 = 2131297245;
        public static final int x = 2131296396;
        public static final int x0 = 2131297246;
        public static final int y = 2131296409;
        public static final int y0 = 2131297249;
        public static final int z = 2131296414;
        public static final int z0 = 2131297250;

        private Id() {
        }
    }

    /**
     * Inside ResourceIds, the simple name Integer refers to this nested class, not to
     * java.lang.Integer. Code placed in this file that needs the boxed type has to write
     * java.lang.Integer in full. The five values are not consecutive: 2131361792, 2131361793,
     * 2131361796, 2131361797, 2131361801.
     */
    public static final class Integer {
        public static final int a = 2131361792;
        public static final int b = 2131361793;
        public static final int c = 2131361796;
        public static final int d = 2131361797;
        public static final int e = 2131361801;

        private Integer() {
        }
    }

    /**
     * The names a through z run consecutively from 2131427328 to 2131427353. The uppercase names
     * start far higher at A = 2131427629, with small gaps between them.
     */
    public static final class Layout {
        public static final int A = 2131427629;
        public static final int B = 2131427630;
        public static final int C = 2131427637;
        public static final int D = 2131427638;
        public static final int E = 2131427642;
        public static final int F = 2131427643;
        public static final int G = 2131427653;
        public static final int H = 2131427654;
        public static final int I = 2131427655;
        public static final int J = 2131427657;
        public static final int K = 2131427659;
        public static final int a = 2131427328;
        public static final int b = 2131427329;
        public static final int c = 2131427330;
        public static final int d = 2131427331;
        public static final int e = 2131427332;
        public static final int f = 2131427333;
        public static final int g = 2131427334;
        public static final int h = 2131427335;
        public static final int i = 2131427336;
        public static final int j = 2131427337;
        public static final int k = 2131427338;
        public static final int l = 2131427339;
        public static final int m = 2131427340;
        public static final int n = 2131427341;
        public static final int o = 2131427342;
        public static final int p = 2131427343;
        public static final int q = 2131427344;
        public static final int r = 2131427345;
        public static final int s = 2131427346;
        public static final int t = 2131427347;
        public static final int u = 2131427348;
        public static final int v = 2131427349;
        public static final int w = 2131427350;
        public static final int x = 2131427351;
        public static final int y = 2131427352;
        public static final int z = 2131427353;

        private Layout() {
        }
    }

    /**
     * The names a through z and A through C form a consecutive run of 29 values, 2131689478 to
     * 2131689506. D and E lie hundreds higher and are not adjacent to each other.
     */
    public static final class Mipmap {
        public static final int A = 2131689504;
        public static final int B = 2131689505;
        public static final int C = 2131689506;
        public static final int D = 2131689882;
        public static final int E = 2131689909;
        public static final int a = 2131689478;
        public static final int b = 2131689479;
        public static final int c = 2131689480;
        public static final int d = 2131689481;
        public static final int e = 2131689482;
        public static final int f = 2131689483;
        public static final int g = 2131689484;
        public static final int h = 2131689485;
        public static final int i = 2131689486;
        public static final int j = 2131689487;
        public static final int k = 2131689488;
        public static final int l = 2131689489;
        public static final int m = 2131689490;
        public static final int n = 2131689491;
        public static final int o = 2131689492;
        public static final int p = 2131689493;
        public static final int q = 2131689494;
        public static final int r = 2131689495;
        public static final int s = 2131689496;
        public static final int t = 2131689497;
        public static final int u = 2131689498;
        public static final int v = 2131689499;
        public static final int w = 2131689500;
        public static final int x = 2131689501;
        public static final int y = 2131689502;
        public static final int z = 2131689503;

        private Mipmap() {
        }
    }

    /**
     * Unlike Attr, the name order here does not follow the value order. For example, k =
     * 2131755027 is above l = 2131755026, C2 = 2131755231 is below B2 = 2131755236, and p0 =
     * 2131755076 is below i0 = 2131755090. Sorting by name and sorting by value give different
     * sequences. Uppercase names with suffix 5 stop at K5.
     */
    public static final class Str {
        public static final int A = 2131755042;
        public static final int A0 = 2131755086;
        public static final int A1 = 2131755149;
        public static final int A2 = 2131755230;
        public static final int A3 = 2131755285;
        public static final int A4 = 2131755357;
        public static final int A5 = 2131755409;
        public static final int B = 2131755043;
        public static final int B0 = 2131755087;
        public static final int B1 = 2131755150;
        public static final int B2 = 2131755236;
        public static final int B3 = 2131755286;
        public static final int B4 = 2131755363;
        public static final int B5 = 2131755410;
        public static final int C = 2131755044;
        public static final int C0 = 2131755088;
        public static final int C1 = 2131755151;
        public static final int C2 = 2131755231;
        public static final int C3 = 2131755287;
        public static final int C4 = 2131755364;
        public static final int C5 = 2131755411;
        public static final int D = 2131755045;
        public static final int D0 = 2131755099;
        public static final int D1 = 2131755152;
        public static final int D2 = 2131755232;
        public static final int D3 = 2131755288;
        public static final int D4 = 2131755358;
        public static final int D5 = 2131755412;
        public static final int E = 2131755046;
        public static final int E0 = 2131755097;
        public static final int E1 = 2131755153;
        public static final int E2 = 2131755233;
        public static final int E3 = 2131755289;
        public static final int E4 = 2131755359;
        public static final int E5 = 2131755413;
        public static final int F = 2131755047;
        public static final int F0 = 2131755098;
        public static final int F1 = 2131755154;
        public static final int F2 = 2131755234;
        public static final int F3 = 2131755290;
        public static final int F4 = 2131755360;
        public static final int F5 = 2131755414;
        public static final int G = 2131755048;
        public static final int G0 = 2131755100;
        public static final int G1 = 2131755155;
        public static final int G2 = 2131755235;
        public static final int G3 = 2131755291;
        public static final int G4 = 2131755361;
        public static final int G5 = 2131755415;
        public static final int H = 2131755049;
        public static final int H0 = 2131755101;
        public static final int H1 = 2131755156;
        public static final int H2 = 2131755237;
        public static final int H3 = 2131755293;
        public static final int H4 = 2131755362;
        public static final int H5 = 2131755416;
        public static final int I = 2131755050;
        public static final int I0 = 2131755107;
        public static final int I1 = 2131755157;
        public static final int I2 = 2131755238;
        public static final int I3 = 2131755296;
        public static final int I4 = 2131755365;
        public static final int I5 = 2131755417;
        public static final int J = 2131755051;
        public static final int J0 = 2131755103;
        public static final int J1 = 2131755158;
        public static final int J2 = 2131755242;
        public static final int J3 = 2131755298;
        public static final int J4 = 2131755366;
        public static final int J5 = 2131755418;
        public static final int K = 2131755052;
        public static final int K0 = 2131755104;
        public static final int K1 = 2131755159;
        public static final int K2 = 2131755243;
        public static final int K3 = 2131755307;
        public static final int K4 = 2131755367;
        public static final int K5 = 2131755419;
        public static final int L = 2131755053;
        public static final int L0 = 2131755105;
        public static final int L1 = 2131755160;
        public static final int L2 = 2131755244;
        public static final int L3 = 2131755308;
        public static final int L4 = 2131755368;
        public static final int M = 2131755054;
        public static final int M0 = 2131755106;
        public static final int M1 = 2131755161;
        public static final int M2 = 2131755245;
        public static final int M3 = 2131755309;
        public static final int M4 = 2131755369;
        public static final int N = 2131755055;
        public static final int N0 = 2131755109;
        public static final int N1 = 2131755162;
        public static final int N2 = 2131755246;
        public static final int N3 = 2131755339;
        public static final int N4 = 2131755370;
        public static final int O = 2131755056;
        public static final int O0 = 2131755110;
        public static final int O1 = 2131755163;
        public static final int O2 = 2131755247;
        public static final int O3 = 2131755340;
        public static final int O4 = 2131755371;
        public static final int P = 2131755057;
        public static final int P0 = 2131755111;
        public static final int P1 = 2131755164;
        public static final int P2 = 2131755248;
        public static final int P3 = 2131755341;
        public static final int P4 = 2131755372;
        public static final int Q = 2131755058;
        public static final int Q0 = 2131755112;
        public static final int Q1 = 2131755165;
        public static final int Q2 = 2131755249;
        public static final int Q3 = 2131755342;
        public static final int Q4 = 2131755373;
        public static final int R = 2131755059;
        public static final int R0 = 2131755113;
        public static final int R1 = 2131755166;
        public static final int R2 = 2131755250;
        public static final int R3 = 2131755343;
        public static final int R4 = 2131755374;
        public static final int S = 2131755060;
        public static final int S0 = 2131755114;
        public static final int S1 = 2131755167;
        public static final int S2 = 2131755251;
        public static final int S3 = 2131755344;
        public static final int S4 = 2131755375;
        public static final int T = 2131755061;
        public static final int T0 = 2131755115;
        public static final int T1 = 2131755168;
        public static final int T2 = 2131755252;
        public static final int T3 = 2131755345;
        public static final int T4 = 2131755376;
        public static final int U = 2131755062;
        public static final int U0 = 2131755121;
        public static final int U1 = 2131755169;
        public static final int U2 = 2131755253;
        public static final int U3 = 2131755310;
        public static final int U4 = 2131755377;
        public static final int V = 2131755063;
        public static final int V0 = 2131755117;
        public static final int V1 = 2131755170;
        public static final int V2 = 2131755254;
        public static final int V3 = 2131755311;
        public static final int V4 = 2131755378;
        public static final int W = 2131755064;
        public static final int W0 = 2131755118;
        public static final int W1 = 2131755171;
        public static final int W2 = 2131755255;
        public static final int W3 = 2131755312;
        public static final int W4 = 2131755379;
        public static final int X = 2131755065;
        public static final int X0 = 2131755119;
        public static final int X1 = 2131755172;
        public static final int X2 = 2131755256;
        public static final int X3 = 2131755313;
        public static final int X4 = 2131755380;
        public static final int Y = 2131755066;
        public static final int Y0 = 2131755120;
        public static final int Y1 = 2131755173;
        public static final int Y2 = 2131755257;
        public static final int Y3 = 2131755314;
        public static final int Y4 = 2131755381;
        public static final int Z = 2131755067;
        public static final int Z0 = 2131755122;
        public static final int Z1 = 2131755174;
        public static final int Z2 = 2131755258;
        public static final int Z3 = 2131755317;
        public static final int Z4 = 2131755382;
        public static final int a = 2131755011;
        public static final int a0 = 2131755068;
        public static final int a1 = 2131755123;
        public static final int a2 = 2131755175;
        public static final int a3 = 2131755259;
        public static final int a4 = 2131755315;
        public static final int a5 = 2131755383;
        public static final int b = 2131755012;
        public static final int b0 = 2131755069;
        public static final int b1 = 2131755124;
        public static final int b2 = 2131755176;
        public static final int b3 = 2131755260;
        public static final int b4 = 2131755316;
        public static final int b5 = 2131755384;
        public static final int c = 2131755013;
        public static final int c0 = 2131755070;
        public static final int c1 = 2131755125;
        public static final int c2 = 2131755177;
        public static final int c3 = 2131755261;
        public static final int c4 = 2131755318;
        public static final int c5 = 2131755385;
        public static final int d = 2131755014;
        public static final int d0 = 2131755071;
        public static final int d1 = 2131755126;
        public static final int d2 = 2131755178;
        public static final int d3 = 2131755262;
        public static final int d4 = 2131755319;
        public static final int d5 = 2131755386;
        public static final int e = 2131755015;
        public static final int e0 = 2131755072;
        public static final int e1 = 2131755127;
        public static final int e2 = 2131755179;
        public static final int e3 = 2131755263;
        public static final int e4 = 2131755322;
        public static final int e5 = 2131755387;
        /**
         * f = 2131755020 follows e = 2131755015, so four values between them are not named in this
         * class.
         */
        public static final int f = 2131755020;
        public static final int f0 = 2131755073;
        public static final int f1 = 2131755128;
        public static final int f2 = 2131755180;
        public static final int f3 = 2131755264;
        public static final int f4 = 2131755320;
        public static final int f5 = 2131755388;
        public static final int g = 2131755021;
        public static final int g0 = 2131755074;
        public static final int g1 = 2131755129;
        public static final int g2 = 2131755181;
        public static final int g3 = 2131755265;
        public static final int g4 = 2131755321;
        public static final int g5 = 2131755389;
        public static final int h = 2131755022;
        public static final int h0 = 2131755075;
        public static final int h1 = 2131755130;
        public static final int h2 = 2131755210;
        public static final int h3 = 2131755266;
        public static final int h4 = 2131755323;
        public static final int h5 = 2131755390;
        public static final int i = 2131755023;
        public static final int i0 = 2131755090;
        public static final int i1 = 2131755131;
        public static final int i2 = 2131755211;
        public static final int i3 = 2131755267;
        public static final int i4 = 2131755324;
        public static final int i5 = 2131755391;
        public static final int j = 2131755024;
        public static final int j0 = 2131755091;
        public static final int j1 = 2131755132;
        public static final int j2 = 2131755212;
        public static final int j3 = 2131755268;
        public static final int j4 = 2131755325;
        public static final int j5 = 2131755392;
        /**
         * k and l hold values in reverse order (2131755027 and 2131755026), so neighbouring names
         * do not imply neighbouring or ascending values.
         */
        public static final int k = 2131755027;
        public static final int k0 = 2131755092;
        public static final int k1 = 2131755133;
        public static final int k2 = 2131755213;
        public static final int k3 = 2131755269;
        public static final int k4 = 2131755328;
        public static final int k5 = 2131755393;
        public static final int l = 2131755026;
        public static final int l0 = 2131755093;
        public static final int l1 = 2131755134;
        public static final int l2 = 2131755214;
        public static final int l3 = 2131755270;
        public static final int l4 = 2131755326;
        public static final int l5 = 2131755394;
        public static final int m = 2131755028;
        public static final int m0 = 2131755094;
        public static final int m1 = 2131755135;
        public static final int m2 = 2131755215;
        public static final int m3 = 2131755271;
        public static final int m4 = 2131755327;
        public static final int m5 = 2131755395;
        public static final int n = 2131755029;
        public static final int n0 = 2131755095;
        public static final int n1 = 2131755136;
        public static final int n2 = 2131755216;
        public static final int n3 = 2131755272;
        public static final int n4 = 2131755329;
        public static final int n5 = 2131755396;
        public static final int o = 2131755030;
        public static final int o0 = 2131755096;
        public static final int o1 = 2131755142;
        public static final int o2 = 2131755217;
        public static final int o3 = 2131755273;
        public static final int o4 = 2131755330;
        public static final int o5 = 2131755397;
        public static final int p = 2131755031;
        public static final int p0 = 2131755076;
        public static final int p1 = 2131755143;
        public static final int p2 = 2131755218;
        public static final int p3 = 2131755274;
        public static final int p4 = 2131755346;
        public static final int p5 = 2131755398;
        public static final int q = 2131755032;
        public static final int q0 = 2131755077;
        public static final int q1 = 2131755137;
        public static final int q2 = 2131755219;
        public static final int q3 = 2131755275;
        public static final int q4 = 2131755347;
        public static final int q5 = 2131755399;
        public static final int r = 2131755033;
        public static final int r0 = 2131755078;
        public static final int r1 = 2131755138;
        public static final int r2 = 2131755220;
        public static final int r3 = 2131755276;
        public static final int r4 = 2131755348;
        public static final int r5 = 2131755400;
        public static final int s = 2131755034;
        public static final int s0 = 2131755082;
        public static final int s1 = 2131755139;
        public static final int s2 = 2131755221;
        public static final int s3 = 2131755277;
        public static final int s4 = 2131755349;
        public static final int s5 = 2131755401;
        public static final int t = 2131755035;
        public static final int t0 = 2131755079;
        public static final int t1 = 2131755140;
        public static final int t2 = 2131755222;
        public static final int t3 = 2131755278;
        public static final int t4 = 2131755350;
        public static final int t5 = 2131755402;
        public static final int u = 2131755036;
        public static final int u0 = 2131755080;
        public static final int u1 = 2131755141;
        public static final int u2 = 2131755223;
        public static final int u3 = 2131755279;
        public static final int u4 = 2131755351;
        public static final int u5 = 2131755403;
        public static final int v = 2131755037;
        public static final int v0 = 2131755081;
        public static final int v1 = 2131755144;
        public static final int v2 = 2131755225;
        public static final int v3 = 2131755280;
        public static final int v4 = 2131755352;
        public static final int v5 = 2131755404;
        public static final int w = 2131755038;
        public static final int w0 = 2131755083;
        public static final int w1 = 2131755145;
        public static final int w2 = 2131755226;
        public static final int w3 = 2131755281;
        public static final int w4 = 2131755353;
        public static final int w5 = 2131755405;
        public static final int x = 2131755039;
        public static final int x0 = 2131755084;
        public static final int x1 = 2131755146;
        public static final int x2 = 2131755227;
        public static final int x3 = 2131755282;
        public static final int x4 = 2131755354;
        public static final int x5 = 2131755406;
        public static final int y = 2131755040;
        public static final int y0 = 2131755085;
        public static final int y1 = 2131755147;
        public static final int y2 = 2131755228;
        public static final int y3 = 2131755283;
        public static final int y4 = 2131755355;
        public static final int y5 = 2131755407;
        public static final int z = 2131755041;
        public static final int z0 = 2131755089;
        public static final int z1 = 2131755148;
        public static final int z2 = 2131755229;
        public static final int z3 = 2131755284;
        public static final int z4 = 2131755356;
        public static final int z5 = 2131755408;

        private Str() {
        }
    }

    /**
     * Holds int arrays, filled in the static block below, and small int constants. Every array is
     * sorted ascending. Entries of 2130968580 or more are Attr values written as literals; smaller
     * entries match no value in the other nested classes. Taking names in the order a..z, A..Z,
     * a0..z0, A0..Z0, a1 and onward, each array name is followed by one int constant per entry,
     * counting from 0 up to the array length minus one. Adding or removing an array entry
     * therefore shifts the numbers that every later constant in that run must hold.
     */
    public static final class Styleable {
        /**
         * Source order is alphabetical, but each constant belongs to a run in the a..z, A..Z, a0..
         * order. A = 25 continues b..z (0..24) and belongs with array a; it is unrelated to its
         * neighbours A0 and A1.
         */
        public static final int A = 25;
        public static final int A0 = 7;
        public static final int A1 = 50;
        public static final int A2 = 102;
        public static final int A3 = 1;
        public static final int A4 = 4;
        public static final int A5 = 13;
        /**
         * A6 = 0 starts the short run A6..C6 (0..2), which counts the three entries of z6.
         */
        public static final int A6 = 0;
        public static final int B = 26;
        public static final int B1 = 51;
        public static final int B2 = 103;
        public static final int B3 = 2;
        public static final int B4 = 5;
        public static final int B6 = 1;
        public static final int C = 27;
        /**
         * C0 = 0 opens the longest run. C0..Z0, a1..z1, A1..Z1, a2..z2 and A2..Q2 count 0 to 118,
         * which is 119 values, the same as the number of entries in B0.
         */
        public static final int C0 = 0;
        public static final int C1 = 52;
        public static final int C2 = 104;
        public static final int C3 = 3;
        public static final int C4 = 6;
        /**
         * C5 = 0 starts C5..O5, counting 0 to 12 across the 13 entries of B5. C0 and C5 share the
         * value 0 because each counts within its own run.
         */
        public static final int C5 = 0;
        public static final int C6 = 2;
        public static final int D = 28;
        public static final int D0 = 1;
        public static final int D1 = 53;
        public static final int D2 = 105;
        public static final int D3 = 4;
        public static final int D4 = 7;
        public static final int D5 = 1;
        public static final int E0 = 2;
        public static final int E1 = 54;
        public static final int E2 = 106;
        public static final int E3 = 5;
        public static final int E4 = 8;
        public static final int E5 = 2;
        /**
         * E6..G6 count 0 to 2 for the three entries of D6, the last array in the name order.
         */
        public static final int E6 = 0;
        /**
         * F = 0 is the only constant between arrays E and G, matching E's single entry. Many
         * constants here share the value 0 (F, H, J, Q, T and others), one per run.
         */
        public static final int F = 0;
        public static final int F0 = 3;
        public static final int F1 = 55;
        public static final int F2 = 107;
        public static final int F3 = 6;
        public static final int F5 = 3;
        public static final int F6 = 1;
        public static final int G0 = 4;
        public static final int G1 = 56;
        public static final int G2 = 108;
        public static final int G3 = 7;
        public static final int G4 = 0;
        public static final int G5 = 4;
        public static final int G6 = 2;
        /**
         * H = 0 pairs with G, which has one entry.
         */
        public static final int H = 0;
        public static final int H0 = 5;
        public static final int H1 = 57;
        public static final int H2 = 109;
        public static final int H3 = 8;
        public static final int H4 = 1;
        public static final int H5 = 5;
        public static final int I0 = 6;
        public static final int I1 = 58;
        public static final int I2 = 110;
        public static final int I4 = 2;
        public static final int I5 = 6;
        /**
         * J through O count 0 to 5, matching the six entries of I.
         */
        public static final int J = 0;
        public static final int J0 = 7;
        public static final int J1 = 59;
        public static final int J2 = 111;
        /**
         * J3..M3 count 0 to 3 for the four entries of I3.
         */
        public static final int J3 = 0;
        public static final int J5 = 7;
        public static final int K = 1;
        public static final int K0 = 8;
        public static final int K1 = 60;
        public static final int K2 = 112;
        public static final int K3 = 1;
        /**
         * K4 = 0 is the only position for J4, which has one entry.
         */
        public static final int K4 = 0;
        public static final int K5 = 8;
        public static final int L = 2;
        public static final int L0 = 9;
        public static final int L1 = 61;
        public static final int L2 = 113;
        public static final int L3 = 2;
        public static final int L5 = 9;
        public static final int M = 3;
        public static final int M0 = 10;
        public static final int M1 = 62;
        public static final int M2 = 114;
        public static final int M3 = 3;
        /**
         * M4 and N4 (0 and 1) count the two entries of L4.
         */
        public static final int M4 = 0;
        public static final int M5 = 10;
        public static final int N = 4;
        public static final int N0 = 11;
        public static final int N1 = 63;
        public static final int N2 = 115;
        public static final int N4 = 1;
        public static final int N5 = 11;
        public static final int O = 5;
        public static final int O0 = 12;
        public static final int O1 = 64;
        public static final int O2 = 116;
        /**
         * O3 and P3 (0 and 1) count the two entries of N3.
         */
        public static final int O3 = 0;
        public static final int O5 = 12;
        public static final int P0 = 13;
        public static final int P1 = 65;
        public static final int P2 = 117;
        public static final int P3 = 1;
        /**
         * P4 = 0 begins P4..Z4 and a5..f5, counting 0 to 16 across the 17 entries of O4.
         */
        public static final int P4 = 0;
        /**
         * Q and R (0 and 1) count the two entries of P.
         */
        public static final int Q = 0;
        public static final int Q0 = 14;
        public static final int Q1 = 66;
        public static final int Q2 = 118;
        public static final int Q4 = 1;
        /**
         * Q5 = 0 begins Q5..Z5 and a6..s6, counting 0 to 28 across the 29 entries of P5.
         */
        public static final int Q5 = 0;
        public static final int R = 1;
        public static final int R0 = 15;
        public static final int R1 = 67;
        /**
         * R3..W3 count 0 to 5 for the six entries of Q3.
         */
        public static final int R3 = 0;
        public static final int R4 = 2;
        public static final int R5 = 1;
        public static final int S0 = 16;
        public static final int S1 = 68;
        /**
         * S2 = 0 is the only position for R2, which has one entry.
         */
        public static final int S2 = 0;
        public static final int S3 = 1;
        public static final int S4 = 3;
        public static final int S5 = 2;
        /**
         * T through Z count 0 to 6, matching the seven entries of S.
         */
        public static final int T = 0;
        public static final int T0 = 17;
        public static final int T1 = 69;
        public static final int T3 = 2;
        public static final int T4 = 4;
        public static final int T5 = 3;
        public static final int U = 1;
        public static final int U0 = 18;
        public static final int U1 = 70;
        /**
         * U2..W2 count 0 to 2 for the three entries of T2.
         */
        public static final int U2 = 0;
        public static final int U3 = 3;
        public static final int U4 = 5;
        public static final int U5 = 4;
        public static final int V = 2;
        public static final int V0 = 19;
        public static final int V1 = 71;
        public static final int V2 = 1;
        public static final int V3 = 4;
        public static final int V4 = 6;
        public static final int V5 = 5;
        public static final int W = 3;
        public static final int W0 = 20;
        public static final int W1 = 72;
        public static final int W2 = 2;
        public static final int W3 = 5;
        public static final int W4 = 7;
        public static final int W5 = 6;
        public static final int X = 4;
        public static final int X0 = 21;
        public static final int X1 = 73;
        public static final int X4 = 8;
        public static final int X5 = 7;
        public static final int Y = 5;
        public static final int Y0 = 22;
        public static final int Y1 = 74;
        /**
         * Y2, Z2 and a3 count 0 to 2 for the three entries of X2. The run crosses from suffix 2 to
         * suffix 3.
         */
        public static final int Y2 = 0;
        /**
         * Y3 = 0 begins Y3, Z3 and a4..u4, counting 0 to 22 across the 23 entries of X3.
         */
        public static final int Y3 = 0;
        public static final int Y4 = 9;
        public static final int Y5 = 8;
        public static final int Z = 6;
        public static final int Z0 = 23;
        public static final int Z1 = 75;
        public static final int Z2 = 1;
        public static final int Z3 = 1;
        public static final int Z4 = 10;
        public static final int Z5 = 9;
        public static final int a1 = 24;
        public static final int a2 = 76;
        public static final int a3 = 2;
        public static final int a4 = 2;
        public static final int a5 = 11;
        public static final int a6 = 10;
        /**
         * b = 0 starts the run b..z, A..D, which reaches D = 28. That gives 29 constants, one per
         * entry of array a, so b lines up with X (2130968633) and D with B3 (2130969135).
         */
        public static final int b = 0;
        /**
         * b0..e0 count 0 to 3, matching the four entries of a0.
         */
        public static final int b0 = 0;
        public static final int b1 = 25;
        public static final int b2 = 77;
        public static final int b4 = 3;
        public static final int b5 = 12;
        public static final int b6 = 11;
        public static final int c = 1;
        public static final int c0 = 1;
        public static final int c1 = 26;
        public static final int c2 = 78;
        /**
         * c3..j3 count 0 to 7 for the eight entries of b3.
         */
        public static final int c3 = 0;
        public static final int c4 = 4;
        public static final int c5 = 13;
        public static final int c6 = 12;
        public static final int d = 2;
        public static final int d0 = 2;
        public static final int d1 = 27;
        public static final int d2 = 79;
        public static final int d3 = 1;
        public static final int d4 = 5;
        public static final int d5 = 14;
        public static final int d6 = 13;
        public static final int e = 3;
        public static final int e0 = 3;
        public static final int e1 = 28;
        public static final int e2 = 80;
        public static final int e3 = 2;
        public static final int e4 = 6;
        public static final int e5 = 15;
        public static final int e6 = 14;
        public static final int f = 4;
        public static final int f1 = 29;
        public static final int f2 = 81;
        public static final int f3 = 3;
        public static final int f4 = 7;
        public static final int f5 = 16;
        public static final int f6 = 15;
        public static final int g = 5;
        /**
         * g0..j0 count 0 to 3, matching the four entries of f0.
         */
        public static final int g0 = 0;
        public static final int g1 = 30;
        public static final int g2 = 82;
        public static final int g3 = 4;
        public static final int g4 = 8;
        public static final int g6 = 16;
        public static final int h = 6;
        public static final int h0 = 1;
        public static final int h1 = 31;
        public static final int h2 = 83;
        public static final int h3 = 5;
        public static final int h4 = 9;
        /**
         * h5..l5 count 0 to 4 for the five entries of g5.
         */
        public static final int h5 = 0;
        public static final int h6 = 17;
        public static final int i = 7;
        public static final int i0 = 2;
        public static final int i1 = 32;
        public static final int i2 = 84;
        public static final int i3 = 6;
        public static final int i4 = 10;
        public static final int i5 = 1;
        public static final int i6 = 18;
        public static final int j = 8;
        public static final int j0 = 3;
        public static final int j1 = 33;
        public static final int j2 = 85;
        public static final int j3 = 7;
        public static final int j4 = 11;
        public static final int j5 = 2;
        public static final int j6 = 19;
        public static final int k = 9;
        public static final int k1 = 34;
        public static final int k2 = 86;
        public static final int k4 = 12;
        public static final int k5 = 3;
        public static final int k6 = 20;
        public static final int l = 10;
        /**
         * l0..r0 count 0 to 6, matching the seven entries of k0.
         */
        public static final int l0 = 0;
        public static final int l1 = 35;
        public static final int l2 = 87;
        /**
         * l3..q3 count 0 to 5 for the six entries of k3.
         */
        public static final int l3 = 0;
        public static final int l4 = 13;
        public static final int l5 = 4;
        public static final int l6 = 21;
        public static final int m = 11;
        public static final int m0 = 1;
        public static final int m1 = 36;
        public static final int m2 = 88;
        public static final int m3 = 1;
        public static final int m4 = 14;
        public static final int m6 = 22;
        public static final int n = 12;
        public static final int n0 = 2;
        public static final int n1 = 37;
        public static final int n2 = 89;
        public static final int n3 = 2;
        public static final int n4 = 15;
        /**
         * n5 = 0 begins n5..z5 and A5, counting 0 to 13 across the 14 entries of m5.
         */
        public static final int n5 = 0;
        public static final int n6 = 23;
        public static final int o = 13;
        public static final int o0 = 3;
        public static final int o1 = 38;
        public static final int o2 = 90;
        public static final int o3 = 3;
        public static final int o4 = 16;
        public static final int o5 = 1;
        public static final int o6 = 24;
        public static final int p = 14;
        public static final int p0 = 4;
        public static final int p1 = 39;
        public static final int p2 = 91;
        public static final int p3 = 4;
        public static final int p4 = 17;
        public static final int p5 = 2;
        public static final int p6 = 25;
        public static final int q = 15;
        public static final int q0 = 5;
        public static final int q1 = 40;
        public static final int q2 = 92;
        public static final int q3 = 5;
        public static final int q4 = 18;
        public static final int q5 = 3;
        public static final int q6 = 26;
        public static final int r = 16;
        public static final int r0 = 6;
        public static final int r1 = 41;
        public static final int r2 = 93;
        public static final int r4 = 19;
        public static final int r5 = 4;
        public static final int r6 = 27;
        public static final int s = 17;
        public static final int s1 = 42;
        public static final int s2 = 94;
        /**
         * s3..x3 count 0 to 5 for the six entries of r3.
         */
        public static final int s3 = 0;
        public static final int s4 = 20;
        public static final int s5 = 5;
        public static final int s6 = 28;
        public static final int t = 18;
        /**
         * t0..z0 together with A0 count 0 to 7, matching the eight entries of s0.
         */
        public static final int t0 = 0;
        public static final int t1 = 43;
        public static final int t2 = 95;
        public static final int t3 = 1;
        public static final int t4 = 21;
        public static final int t5 = 6;
        public static final int u = 19;
        public static final int u0 = 1;
        public static final int u1 = 44;
        public static final int u2 = 96;
        public static final int u3 = 2;
        public static final int u4 = 22;
        public static final int u5 = 7;
        /**
         * u6..y6 count 0 to 4 for the five entries of t6.
         */
        public static final int u6 = 0;
        public static final int v = 20;
        public static final int v0 = 2;
        public static final int v1 = 45;
        public static final int v2 = 97;
        public static final int v3 = 3;
        public static final int v5 = 8;
        public static final int v6 = 1;
        public static final int w = 21;
        public static final int w0 = 3;
        public static final int w1 = 46;
        public static final int w2 = 98;
        public static final int w3 = 4;
        /**
         * w4..z4 and A4..E4 count 0 to 8 for the nine entries of v4.
         */
        public static final int w4 = 0;
        public static final int w5 = 9;
        public static final int w6 = 2;
        public static final int x = 22;
        public static final int x0 = 4;
        public static final int x1 = 47;
        public static final int x2 = 99;
        public static final int x3 = 5;
        public static final int x4 = 1;
        public static final int x5 = 10;
        public static final int x6 = 3;
        public static final int y = 23;
        public static final int y0 = 5;
        public static final int y1 = 48;
        public static final int y2 = 100;
        public static final int y4 = 2;
        public static final int y5 = 11;
        public static final int y6 = 4;
        public static final int z = 24;
        public static final int z0 = 6;
        public static final int z1 = 49;
        public static final int z2 = 101;
        /**
         * z3 = 0 and A3..H3 (1..8) count the nine entries of y3.
         */
        public static final int z3 = 0;
        public static final int z4 = 3;
        public static final int z5 = 12;
        /**
         * The array fields are blank finals: Java requires the static block below to assign each
         * one exactly once. Unlike the int fields, they are not compile-time constants. Reading
         * one from another class therefore triggers initialization of Styleable, which runs that
         * block first.
         */
        public static final int[] a;
        public static final int[] E;
        public static final int[] G;
        public static final int[] I;
        public static final int[] P;
        public static final int[] S;
        public static final int[] a0;
        public static final int[] f0;
        public static final int[] k0;
        public static final int[] s0;
        public static final int[] B0;
        public static final int[] R2;
        public static final int[] T2;
        public static final int[] X2;
        public static final int[] b3;
        public static final int[] k3;
        public static final int[] r3;
        public static final int[] y3;
        public static final int[] I3;
        public static final int[] N3;
        public static final int[] Q3;
        public static final int[] X3;
        public static final int[] v4;
        public static final int[] F4;
        public static final int[] J4;
        public static final int[] L4;
        public static final int[] O4;
        public static final int[] g5;
        public static final int[] m5;
        public static final int[] B5;
        public static final int[] P5;
        public static final int[] t6;
        public static final int[] z6;
        public static final int[] D6;

        private Styleable() {
        }

        static {
            // 29 entries, all Attr values: X, Y, Z, I0 through N0, P0, T0, U0, f1, t1 through x1,
            // C1, F1, S1, Z1, k2, n2, o2, O2, R2, s3 and B3. The constants b through D number them
            // 0 to 28, for example D = 28 with B3.
            a = new int[]{2130968633, 2130968635, 2130968636, 2130968704, 2130968705, 2130968706, 2130968707,
                    2130968708, 2130968709, 2130968722, 2130968729, 2130968730, 2130968742, 2130968788, 2130968789,
                    2130968795, 2130968796, 2130968797, 2130968812, 2130968829, 2130968908, 2130968932, 2130968955,
                    2130968961, 2130968962, 2130969067, 2130969070, 2130969125, 2130969135};
            // Single entry below the Attr range, also the first entry of I3. F = 0 is its one
            // position.
            E = new int[]{16842931};
            // Single entry below the Attr range, paired with H = 0.
            G = new int[]{16843071};
            // Six Attr values: X, Y, s0, t1, R2 and B3. J = 0 lines up with X and O = 5 with B3.
            // Five of the six also appear in a.
            I = new int[]{2130968633, 2130968635, 2130968681, 2130968788, 2130969070, 2130969135};
            // Two Attr values, g1 and D1, at Q = 0 and R = 1.
            P = new int[]{2130968753, 2130968818};
            // One value below the Attr range, which is also the second entry of D6, followed by
            // k0, J1, K1, W1, E2 and F2. T..Z count 0 to 6, so Z = 6 lines up with F2.
            S = new int[]{16842994, 2130968664, 2130968899, 2130968900, 2130968929, 2130969018, 2130969031};
            // One lower value, then K2, q3 and r3. b0..e0 count 0 to 3.
            a0 = new int[]{16843033, 2130969044, 2130969123, 2130969124};
            // One lower value, which also appears in m5, then n3, o3 and p3. g0..j0 count 0 to 3.
            f0 = new int[]{16843074, 2130969120, 2130969121, 2130969122};
            // Seven values, none from Attr. The first also opens s0. l0..r0 count 0 to 6.
            k0 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            // One lower value, then S, T, U, V, W, i1 and X2. t0..z0 and A0 count 0 to 7, so A0
            // lines up with X2 (2130969098).
            s0 = new int[]{16842804, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968774, 2130969098};
            // 119 entries: two lower values, then Attr values from a (2130968580) up to U3
            // (2130969170). C0..Q2 number them 0 to 118: C0 = 0 is the first lower value, E0 = 2
            // is Attr.a and Q2 = 118 is Attr.U3. Inserting an entry here shifts every later
            // position, so each constant after that point would have to grow by one.
            B0 = new int[]{16842839, 16842926, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
                    2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968594,
                    2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
                    2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
                    2130968613, 2130968616, 2130968617, 2130968618, 2130968619, 2130968626, 2130968654, 2130968658,
                    2130968659, 2130968660, 2130968661, 2130968662, 2130968665, 2130968666, 2130968676, 2130968677,
                    2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694,
                    2130968695, 2130968696, 2130968716, 2130968726, 2130968727, 2130968731, 2130968733, 2130968737,
                    2130968738, 2130968739, 2130968740, 2130968741, 2130968795, 2130968801, 2130968897, 2130968898,
                    2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968942,
                    2130968943, 2130968944, 2130968954, 2130968956, 2130968988, 2130968989, 2130968990, 2130968991,
                    2130969008, 2130969009, 2130969011, 2130969012, 2130969041, 2130969042, 2130969079, 2130969099,
                    2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969108,
                    2130969110, 2130969141, 2130969142, 2130969143, 2130969144, 2130969161, 2130969162, 2130969163,
                    2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170};
            // Single entry, Attr.M, at S2 = 0.
            R2 = new int[]{2130968621};
            // Two lower values, then Attr.N. U2..W2 count 0 to 2.
            T2 = new int[]{16843173, 16843551, 2130968622};
            // One lower value, then n0 and o0. Y2, Z2 and a3 count 0 to 2.
            X2 = new int[]{16843015, 2130968667, 2130968668};
            // Eight Attr values: P, Q, c0, v0, Y0, r1, G2 and j3. c3..j3 count 0 to 7.
            b3 = new int[]{2130968624, 2130968625, 2130968641, 2130968686, 2130968735, 2130968785, 2130969040,
                    2130969116};
            // Six consecutive Attr values, j1 through o1 (2130968775 to 2130968780). l3..q3 count
            // 0 to 5.
            k3 = new int[]{2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780};
            // Three lower values, then h1, p1 and q1. s3..x3 count 0 to 5.
            r3 = new int[]{16844082, 16844083, 16844095, 2130968773, 2130968782, 2130968783};
            // Five lower values, then U0, W0, V1 and C2. z3 = 0 and A3..H3 count 1 to 8, so H3 = 8
            // lines up with C2.
            y3 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968730, 2130968732, 2130968925,
                    2130969014};
            // Four values, none from Attr. The first is shared with E. J3..M3 count 0 to 3.
            I3 = new int[]{16842931, 16842996, 16842997, 16843137};
            // Two values, none from Attr, at O3 = 0 and P3 = 1.
            N3 = new int[]{16843436, 16843437};
            // Six values, none from Attr. Five of them recur in X3, and 16842960 also appears in
            // D6. R3..W3 count 0 to 5.
            Q3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            // 23 entries: 13 lower values, then n, F, G, O, H0, y1, z1, a2, B2 and G3. Y3, Z3 and
            // a4..u4 count 0 to 22, so a4 = 2 is the third lower value and u4 = 22 is G3.
            X3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                    16843235, 16843236, 16843237, 16843375, 2130968593, 2130968611, 2130968612, 2130968623, 2130968703,
                    2130968798, 2130968799, 2130968933, 2130969013, 2130969145};
            // Seven lower values, then m2 and M2. w4..z4 and A4..E4 count 0 to 8.
            v4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968957, 2130969065};
            // Two lower values, the first shared with g5, then b2. G4..I4 count 0 to 2.
            F4 = new int[]{16843126, 16843465, 2130968937};
            // Only Attr.L2, at K4 = 0.
            J4 = new int[]{2130969060};
            // Attr values c2 and f2, at M4 = 0 and N4 = 1.
            L4 = new int[]{2130968938, 2130968941};
            // 17 entries: four lower values, then r0, G0, Q0, s1, A1, G1, p2, q2, v2, w2, N2, S2
            // and K3. P4..Z4 and a5..f5 count 0 to 16, so f5 lines up with K3.
            O4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968680, 2130968701, 2130968723, 2130968786,
                    2130968800, 2130968841, 2130968986, 2130968987, 2130969006, 2130969007, 2130969066, 2130969071,
                    2130969155};
            // Four lower values, then k2. h5..l5 count 0 to 4. The value of k2 (2130968955) also
            // appears in a and in P5.
            g5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130968955};
            // Three lower values, then D2, J2, T2, U2, W2, k3, l3, m3, H3, I3 and J3. n5..z5 and
            // A5 count 0 to 13.
            m5 = new int[]{16843044, 16843045, 16843074, 2130969017, 2130969043, 2130969077, 2130969078, 2130969080,
                    2130969117, 2130969118, 2130969119, 2130969147, 2130969148, 2130969149};
            // Eleven lower values, then i1 and X2, the same pair that ends s0. C5..O5 count 0 to
            // 12.
            B5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                    16843108, 16843692, 2130968774, 2130969098};
            // 29 entries: two lower values, then j0, t0, u0, I0 through N0, S1, T1, U1, X1, Y1,
            // k2, O2, P2, Q2, s3, t3 through z3 and A3. Q5..Z5 and a6..s6 count 0 to 28.
            P5 = new int[]{16842927, 16843072, 2130968663, 2130968682, 2130968683, 2130968704, 2130968705, 2130968706,
                    2130968707, 2130968708, 2130968709, 2130968908, 2130968909, 2130968921, 2130968930, 2130968931,
                    2130968955, 2130969067, 2130969068, 2130969069, 2130969125, 2130969127, 2130969128, 2130969129,
                    2130969130, 2130969131, 2130969132, 2130969133, 2130969134};
            // Two lower values, then d2, e2 and i3. u6..y6 count 0 to 4.
            t6 = new int[]{16842752, 16842970, 2130968939, 2130968940, 2130969115};
            // One lower value, then a0 and b0. A6..C6 count 0 to 2.
            z6 = new int[]{16842964, 2130968637, 2130968638};
            // Three values, none from Attr. The first recurs in Q3 and X3, the second in S. E6..G6
            // count 0 to 2.
            D6 = new int[]{16842960, 16842994, 16842995};
        }
    }
}
