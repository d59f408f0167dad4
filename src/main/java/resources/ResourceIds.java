/*
 * Holds two kinds of fixed integer data for the rest of the program: named int constants with
 * small non-negative values, and int arrays of large ids that callers read by position. A caller
 * picks one of the arrays and reads an element with one of the constants. A constant therefore
 * only makes sense against the array it was chosen for, and it must be smaller than that array's
 * length. There are no methods and no instance state; every field gets its value once from its
 * initializer. Because the class is abstract it cannot be instantiated directly, so callers reach
 * every member through the class name.
 */
package resources;

/**
 * Resource id arrays and the index constants that go with them.
 */
public abstract class ResourceIds {
    /**
     * Every int here is a constant variable (static, final, with a literal initializer). The Java
     * compiler copies its value into each class that reads it, so changing a number here has no
     * effect on code that is already compiled until that code is recompiled too. Reading one of
     * these constants also does not, by itself, trigger initialization of this class. Fields are
     * ordered by name, not by value, and values repeat freely: A4, U4, Y4 and e4 are all 2.
     */
    public static final int A0 = 7;
    public static final int A1 = 28;
    public static final int A2 = 9;
    public static final int A3 = 8;
    public static final int A4 = 2;
    public static final int A6 = 3;
    public static final int A7 = 11;
    /**
     * A8 starts a run that rises by one through B8, C8 and so on up to I8 = 73, the largest value
     * held by any constant in this class. An array read with I8 must therefore have at least 74
     * entries, or the read throws ArrayIndexOutOfBoundsException.
     */
    public static final int A8 = 65;
    public static final int B0 = 8;
    public static final int B1 = 29;
    public static final int B2 = 10;
    public static final int B3 = 9;
    public static final int B4 = 3;
    public static final int B6 = 4;
    public static final int B7 = 12;
    public static final int B8 = 66;
    public static final int C0 = 9;
    public static final int C1 = 30;
    public static final int C2 = 11;
    public static final int C3 = 10;
    public static final int C4 = 4;
    public static final int C6 = 5;
    public static final int C7 = 13;
    public static final int C8 = 67;
    public static final int D0 = 10;
    public static final int D1 = 31;
    public static final int D2 = 12;
    public static final int D3 = 11;
    public static final int D4 = 6;
    /**
     * D5 is 0, like G5, H2, K5, M2, N3 and many others. A shared value says nothing about two
     * constants belonging together; only the array each one is used with gives it a meaning.
     */
    public static final int D5 = 0;
    public static final int D6 = 6;
    public static final int D7 = 14;
    public static final int D8 = 68;
    public static final int E0 = 11;
    public static final int E1 = 32;
    public static final int E2 = 15;
    public static final int E3 = 12;
    public static final int E4 = 7;
    public static final int E6 = 7;
    public static final int E7 = 15;
    public static final int E8 = 69;
    public static final int F0 = 12;
    public static final int F1 = 33;
    public static final int F2 = 16;
    public static final int F3 = 13;
    public static final int F4 = 8;
    public static final int F6 = 8;
    public static final int F7 = 16;
    public static final int F8 = 70;
    /**
     * The single capital letters from G to Z hold 0 through 19, rising by one each time. The names
     * a0 through g0 then hold 20 through 26. Because field names are one namespace in Java, a new
     * constant or array cannot reuse any of these single-letter names.
     */
    public static final int G = 0;
    public static final int G0 = 13;
    public static final int G1 = 34;
    public static final int G3 = 14;
    public static final int G4 = 9;
    public static final int G5 = 0;
    public static final int G6 = 9;
    public static final int G7 = 17;
    public static final int G8 = 71;
    public static final int H = 1;
    public static final int H0 = 14;
    public static final int H1 = 35;
    public static final int H2 = 0;
    public static final int H3 = 15;
    public static final int H4 = 10;
    public static final int H6 = 10;
    public static final int H7 = 18;
    public static final int H8 = 72;
    public static final int I = 2;
    public static final int I0 = 15;
    public static final int I1 = 36;
    public static final int I3 = 16;
    public static final int I6 = 11;
    public static final int I7 = 19;
    public static final int I8 = 73;
    public static final int J = 3;
    public static final int J0 = 16;
    public static final int J1 = 37;
    public static final int J3 = 19;
    public static final int J6 = 12;
    public static final int J7 = 20;
    public static final int K = 4;
    public static final int K0 = 17;
    /**
     * The suffix-1 run that starts at A1 = 28 rises by one per letter, except here. K1 is 39 while
     * J1 is 37, so no suffix-1 name holds 38; L1 and M1 then continue at 40 and 41.
     */
    public static final int K1 = 39;
    public static final int K3 = 20;
    public static final int K5 = 0;
    public static final int K6 = 13;
    public static final int K7 = 21;
    /**
     * K8 drops back to 0 right after I8 = 73, and L8 and M8 follow with 1 and 2. A value's size
     * gives no clue to which array it belongs with.
     */
    public static final int K8 = 0;
    public static final int L = 5;
    public static final int L0 = 18;
    public static final int L1 = 40;
    public static final int L3 = 21;
    public static final int L4 = 0;
    public static final int L5 = 1;
    public static final int L6 = 14;
    public static final int L7 = 22;
    public static final int L8 = 1;
    public static final int M = 6;
    public static final int M0 = 19;
    public static final int M1 = 41;
    public static final int M2 = 0;
    public static final int M4 = 1;
    public static final int M5 = 2;
    public static final int M6 = 15;
    public static final int M7 = 23;
    public static final int M8 = 2;
    public static final int N = 7;
    public static final int N0 = 20;
    public static final int N2 = 1;
    public static final int N3 = 0;
    public static final int N5 = 3;
    public static final int N6 = 16;
    public static final int N7 = 24;
    public static final int O = 8;
    public static final int O0 = 21;
    public static final int O2 = 2;
    public static final int O3 = 1;
    public static final int O4 = 0;
    public static final int O5 = 4;
    public static final int O6 = 17;
    public static final int O7 = 25;
    public static final int P = 9;
    /**
     * The capital suffix-0 run rises by one from A0 = 7 to O0 = 21, then P0 is 23. Right after
     * that, T0 = 3, V0 = 0 and Y0 = 0 start over near zero, so neighbouring names need not hold
     * neighbouring values.
     */
    public static final int P0 = 23;
    public static final int P1 = 0;
    public static final int P3 = 2;
    public static final int P4 = 1;
    public static final int P5 = 5;
    public static final int P6 = 18;
    public static final int P7 = 26;
    public static final int Q = 10;
    public static final int Q1 = 1;
    public static final int Q3 = 3;
    public static final int Q5 = 6;
    public static final int Q6 = 19;
    public static final int Q7 = 27;
    public static final int R = 11;
    public static final int R1 = 2;
    public static final int R5 = 7;
    public static final int R6 = 20;
    public static final int R7 = 28;
    public static final int S = 12;
    public static final int S3 = 1;
    public static final int S4 = 0;
    public static final int S5 = 8;
    public static final int S6 = 21;
    public static final int S7 = 29;
    public static final int T = 13;
    public static final int T0 = 3;
    public static final int T1 = 0;
    public static final int T3 = 2;
    public static final int T4 = 1;
    public static final int T5 = 9;
    public static final int T6 = 22;
    public static final int T7 = 30;
    public static final int U = 14;
    public static final int U1 = 1;
    public static final int U3 = 3;
    public static final int U4 = 2;
    public static final int U6 = 23;
    public static final int U7 = 31;
    public static final int V = 15;
    public static final int V0 = 0;
    public static final int V3 = 4;
    public static final int V6 = 24;
    public static final int V7 = 32;
    public static final int W = 16;
    public static final int W1 = 0;
    public static final int W3 = 5;
    public static final int W4 = 0;
    public static final int W5 = 2;
    public static final int W6 = 25;
    public static final int W7 = 33;
    public static final int X = 17;
    public static final int X1 = 1;
    public static final int X3 = 7;
    public static final int X4 = 1;
    public static final int X5 = 3;
    public static final int X6 = 26;
    public static final int X7 = 34;
    public static final int Y = 18;
    public static final int Y0 = 0;
    public static final int Y1 = 2;
    public static final int Y3 = 8;
    public static final int Y4 = 2;
    public static final int Y5 = 4;
    public static final int Y7 = 35;
    public static final int Z = 19;
    public static final int Z0 = 1;
    public static final int Z3 = 9;
    public static final int Z5 = 5;
    public static final int Z6 = 0;
    public static final int Z7 = 36;
    public static final int a0 = 20;
    public static final int a1 = 2;
    public static final int a4 = 10;
    public static final int a6 = 6;
    public static final int a7 = 1;
    public static final int a8 = 37;
    public static final int b0 = 21;
    public static final int b1 = 3;
    public static final int b5 = 0;
    public static final int b7 = 2;
    public static final int b8 = 38;
    public static final int c0 = 22;
    public static final int c1 = 4;
    public static final int c4 = 0;
    public static final int c5 = 1;
    public static final int c7 = 3;
    public static final int c8 = 39;
    public static final int d0 = 23;
    public static final int d1 = 5;
    public static final int d4 = 1;
    public static final int d5 = 2;
    public static final int d7 = 4;
    public static final int d8 = 40;
    public static final int e0 = 24;
    public static final int e1 = 6;
    public static final int e3 = 0;
    public static final int e4 = 2;
    public static final int e5 = 3;
    public static final int e6 = 0;
    public static final int e7 = 5;
    public static final int e8 = 41;
    public static final int f0 = 25;
    public static final int f1 = 7;
    public static final int f3 = 1;
    public static final int f4 = 3;
    public static final int f5 = 4;
    public static final int f6 = 1;
    public static final int f7 = 6;
    public static final int f8 = 42;
    public static final int g0 = 26;
    public static final int g1 = 8;
    public static final int g4 = 4;
    public static final int g6 = 2;
    public static final int g7 = 7;
    public static final int g8 = 43;
    public static final int h1 = 9;
    public static final int h4 = 5;
    public static final int h6 = 3;
    public static final int h7 = 8;
    public static final int h8 = 44;
    public static final int i0 = 1;
    public static final int i1 = 10;
    public static final int i4 = 6;
    public static final int i6 = 4;
    public static final int i7 = 9;
    public static final int i8 = 45;
    public static final int j0 = 2;
    public static final int j1 = 11;
    public static final int j4 = 7;
    public static final int j6 = 5;
    public static final int j7 = 10;
    public static final int j8 = 46;
    public static final int k0 = 3;
    public static final int k1 = 12;
    public static final int k3 = 0;
    public static final int k4 = 8;
    public static final int k6 = 6;
    public static final int k7 = 12;
    public static final int k8 = 47;
    /**
     * The lower-case single letters l through t hold 0 through 8, and w, x and y hold 0, 1 and 2.
     * So l, w and G all equal 0, and telling them apart only matters in the array each one is used
     * with.
     */
    public static final int l = 0;
    public static final int l0 = 4;
    public static final int l1 = 13;
    public static final int l3 = 1;
    public static final int l4 = 9;
    public static final int l6 = 7;
    public static final int l7 = 14;
    public static final int l8 = 48;
    public static final int m = 1;
    public static final int m0 = 5;
    public static final int m1 = 14;
    public static final int m3 = 2;
    public static final int m6 = 8;
    public static final int m8 = 49;
    public static final int n = 2;
    public static final int n0 = 6;
    public static final int n1 = 15;
    public static final int n3 = 3;
    public static final int n4 = 0;
    public static final int n6 = 9;
    public static final int n7 = 0;
    public static final int n8 = 50;
    public static final int o = 3;
    public static final int o0 = 7;
    public static final int o1 = 16;
    public static final int o2 = 0;
    public static final int o3 = 4;
    public static final int o4 = 1;
    public static final int o8 = 51;
    public static final int p = 4;
    public static final int p0 = 8;
    public static final int p1 = 17;
    public static final int p2 = 1;
    public static final int p3 = 5;
    public static final int p4 = 2;
    public static final int p7 = 0;
    public static final int p8 = 52;
    public static final int q = 5;
    public static final int q1 = 18;
    public static final int q3 = 6;
    public static final int q4 = 3;
    public static final int q7 = 1;
    public static final int q8 = 53;
    public static final int r = 6;
    public static final int r1 = 19;
    public static final int r2 = 0;
    public static final int r4 = 4;
    public static final int r7 = 2;
    public static final int r8 = 54;
    public static final int s = 7;
    public static final int s1 = 20;
    public static final int s2 = 1;
    public static final int s3 = 0;
    public static final int s4 = 5;
    public static final int s7 = 3;
    public static final int s8 = 55;
    public static final int t = 8;
    public static final int t0 = 0;
    public static final int t1 = 21;
    public static final int t2 = 2;
    public static final int t3 = 1;
    public static final int t4 = 6;
    public static final int t7 = 4;
    public static final int t8 = 56;
    public static final int u0 = 1;
    public static final int u1 = 22;
    public static final int u2 = 3;
    public static final int u3 = 2;
    public static final int u4 = 7;
    public static final int u7 = 5;
    public static final int u8 = 57;
    public static final int v0 = 2;
    public static final int v1 = 23;
    public static final int v2 = 4;
    public static final int v3 = 3;
    /**
     * v4 is 11 while u4 is 7, and w4 goes on at 12. The lower-case suffix-4 run here jumps by four
     * instead of one.
     */
    public static final int v4 = 11;
    public static final int v7 = 6;
    public static final int v8 = 58;
    public static final int w = 0;
    public static final int w0 = 3;
    public static final int w1 = 24;
    public static final int w2 = 5;
    public static final int w3 = 4;
    public static final int w4 = 12;
    public static final int w7 = 7;
    public static final int w8 = 59;
    public static final int x = 1;
    public static final int x0 = 4;
    public static final int x1 = 25;
    public static final int x2 = 6;
    public static final int x3 = 5;
    public static final int x6 = 0;
    public static final int x7 = 8;
    public static final int x8 = 60;
    public static final int y = 2;
    public static final int y0 = 5;
    public static final int y1 = 26;
    public static final int y2 = 7;
    public static final int y3 = 6;
    public static final int y4 = 0;
    public static final int y6 = 1;
    public static final int y7 = 9;
    public static final int y8 = 61;
    public static final int z0 = 6;
    public static final int z1 = 27;
    public static final int z2 = 8;
    public static final int z3 = 7;
    public static final int z4 = 1;
    public static final int z5 = 0;
    public static final int z6 = 2;
    public static final int z7 = 10;
    /**
     * z8 is 64 while y8 is 61. Checked across every constant above, no name in this class holds 62
     * or 63.
     */
    public static final int z8 = 64;

    /**
     * a holds 29 ids, so its valid indices are 0 to 28; for example, a[2] is 2130968664 and a[13]
     * is 2130969233. Only the reference is final. Code that can see the array can still overwrite
     * its elements. There is one shared array object, so such a write would be seen by every
     * reader for as long as the class stays loaded.
     */
    public static final int[] a = {2130968655, 2130968663, 2130968664, 2130968953, 2130968954, 2130968955, 2130968956,
            2130968957, 2130968958, 2130969046, 2130969071, 2130969072, 2130969106, 2130969233, 2130969241, 2130969247,
            2130969248, 2130969252, 2130969271, 2130969307, 2130969444, 2130969587, 2130969667, 2130969676,
            2130969677, 2130969809, 2130969813, 2130969947, 2130969961};

    /**
     * b has one element, so 0 is its only valid index and any other throws
     * ArrayIndexOutOfBoundsException. The same value, 16842931, is also the first element of i2,
     * c3 and s5.
     */
    public static final int[] b = {16842931};

    /**
     * c also has a single element. Its value, 16843071, appears at other positions in arrays such
     * as S0, d2 and o7, so a position valid here says nothing about those arrays.
     */
    public static final int[] c = {16843071};

    /**
     * d is empty. Reading any index, even 0, throws ArrayIndexOutOfBoundsException, and a loop
     * over its length runs zero times.
     */
    public static final int[] d = {};

    /**
     * Five of e's six ids also occur in a, but at different positions. For example, 2130969233 is
     * e[3] but a[13], and 2130968655 is index 0 in both. So an index picked for one array cannot
     * be reused for another, even when the same id is wanted.
     */
    public static final int[] e = {2130968655, 2130968663, 2130968853, 2130969233, 2130969813, 2130969961};

    public static final int[] f = {2130969137, 2130969277};

    /**
     * g lists its eight ids in ascending order, as a, e and most of the longer arrays do. The
     * first element is the only one below two billion.
     */
    public static final int[] g = {16842994, 2130968732, 2130968737, 2130969432, 2130969433, 2130969582, 2130969747,
            2130969757};

    /**
     * h has exactly the same six values, in the same order, as q6, yet they are two separate array
     * objects. A write into one is not seen through the other, h == q6 is false, and
     * java.util.Arrays.equals(h, q6) is true.
     */
    public static final int[] h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * The second element of i, 16843161, is also the first element of j and the only element of
     * r6. The same id thus sits at index 1 here and at index 0 in those two arrays.
     */
    public static final int[] i = {16842960, 16843161};

    public static final int[] j = {16843161, 16843849, 16843850, 16843851};

    /**
     * k has nine entries; k[3] is 2130969106. That id is a[12] and also the whole of l2, so its
     * index depends entirely on which array is read.
     */
    public static final int[] k = {16842964, 16843919, 16844096, 2130969106, 2130969138, 2130969419, 2130969420,
            2130969421, 2130969799};

    public static final int[] u = {2130969790, 2130969791, 2130969795, 2130969796};

    public static final int[] v = {2130969415, 2130969416, 2130969417};

    /**
     * z is a second empty array, distinct from d; reading any index of it throws. Since neither
     * has elements to change, the two can only be told apart by reference.
     */
    public static final int[] z = {};

    public static final int[] A = {16843033, 2130969778, 2130969944, 2130969945};

    public static final int[] B = {16843074, 2130969938, 2130969939, 2130969940};

    public static final int[] C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * D holds 22 ids, so indices run from 0 to 21. Its first value, 16842804, is also the first
     * element of C, X0, J8 and O8.
     */
    public static final int[] D = {16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130969084,
            2130969085, 2130969087, 2130969088, 2130969090, 2130969091, 2130969092, 2130969093, 2130969110, 2130969170,
            2130969207, 2130969216, 2130969338, 2130969424, 2130969856, 2130969911};

    /**
     * E holds 127 ids, so its valid indices are 0 to 126. Any constant in this class fits that
     * range, because the largest of them is 73. Counting by hand here is easy to get wrong; after
     * an edit, E.length is the reliable bound.
     */
    public static final int[] E = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968617, 2130968619, 2130968620, 2130968621, 2130968622, 2130968645,
            2130968704, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968739, 2130968740,
            2130968796, 2130968807, 2130968866, 2130968867, 2130968868, 2130968870, 2130968871, 2130968872,
            2130968873, 2130968898, 2130968900, 2130968922, 2130968968, 2130969068, 2130969069, 2130969070,
            2130969074, 2130969079, 2130969098, 2130969099, 2130969103, 2130969104, 2130969105, 2130969247,
            2130969265, 2130969428, 2130969429, 2130969430, 2130969431, 2130969434, 2130969435, 2130969436,
            2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969616, 2130969617,
            2130969618, 2130969666, 2130969668, 2130969684, 2130969686, 2130969687, 2130969688, 2130969717,
            2130969718, 2130969719, 2130969720, 2130969770, 2130969771, 2130969820, 2130969879, 2130969881,
            2130969882, 2130969883, 2130969885, 2130969886, 2130969887, 2130969888, 2130969899, 2130969900,
            2130969964, 2130969965, 2130969968, 2130969969, 2130970015, 2130970030, 2130970031, 2130970032,
            2130970033, 2130970034, 2130970035, 2130970036, 2130970037, 2130970038, 2130970039};

    /**
     * F holds 27 ids, so the valid indices are 0 to 26. Apart from its last few values, the ids
     * rise in small steps.
     */
    public static final int[] F = {2130968643, 2130968656, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671,
            2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681,
            2130968682, 2130968683, 2130969249, 2130969250, 2130969337, 2130969511, 2130969515, 2130969594,
            2130969596, 2130970013, 2130970014};

    public static final int[] h0 = {16843065, 2130969238, 2130969272, 2130969526, 2130969740, 2130969742, 2130969977,
            2130969980, 2130969985};

    /**
     * q0 has 17 entries. It contains 2130968665, which recurs across many arrays, such as s0, q2,
     * r3, H5, I5 and d6, each time at its own position.
     */
    public static final int[] q0 = {2130968618, 2130968665, 2130969106, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969242, 2130969521, 2130969586, 2130969608,
            2130969610, 2130969611, 2130969698};

    public static final int[] r0 = {16843072, 2130968943, 2130969301, 2130969724, 2130969732};

    /**
     * s0 has 24 entries. Its first three ids, 16843039, 16843040 and 16843840, also open V5, which
     * is much shorter, so the shared prefix has the same indices 0 to 2 in both.
     */
    public static final int[] s0 = {16843039, 16843040, 16843840, 2130968665, 2130968690, 2130968691, 2130968692,
            2130968693, 2130968694, 2130968696, 2130968697, 2130968698, 2130968699, 2130969225, 2130969451,
            2130969452, 2130969453, 2130969608, 2130969610, 2130969611, 2130969615, 2130969724, 2130969732,
            2130969736};

    /**
     * Q0 has a single id, so only index 0 is valid. The same holds for l2, G2, w5, y5, E5, F5, m7,
     * s6, u6, r6 and U8.
     */
    public static final int[] Q0 = {2130968623};

    public static final int[] R0 = {2130969683, 2130969735};

    public static final int[] S0 = {16843071, 16843072, 2130968767, 2130968768, 2130968769, 2130968773, 2130968774,
            2130968777, 2130968959, 2130968960, 2130968962, 2130968963, 2130968965};

    public static final int[] U0 = {2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785,
            2130968786, 2130968787, 2130968788, 2130968789, 2130968790};

    public static final int[] W0 = {16843016, 2130968793, 2130968794, 2130968795};

    /**
     * X0 holds 42 ids: seven small ones first, then 35 larger ones. The pair 2130969724 and
     * 2130969732 sits at indices 37 and 38.
     */
    public static final int[] X0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968799,
            2130968800, 2130968804, 2130968805, 2130968808, 2130968809, 2130968810, 2130968812, 2130968813,
            2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968823, 2130968824, 2130968825,
            2130968827, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852,
            2130969122, 2130969239, 2130969253, 2130969257, 2130969702, 2130969724, 2130969732, 2130969744,
            2130969901, 2130969916};

    /**
     * N1 and M3 share 2130969721 and 2130969759. In N1 they are at indices 4 and 6; in M3 they are
     * at 2 and 3.
     */
    public static final int[] N1 = {2130968798, 2130968819, 2130968820, 2130968821, 2130969721, 2130969758,
            2130969759};

    public static final int[] O1 = {2130969273, 2130969275, 2130969276};

    public static final int[] S1 = {2130968842, 2130968845};

    public static final int[] V1 = {2130968843, 2130969489, 2130969722};

    public static final int[] Z1 = {2130968857, 2130968858, 2130968859, 2130968966, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969155, 2130969218,
            2130969514, 2130969711, 2130969713, 2130969800, 2130969947, 2130969949, 2130969950, 2130969957,
            2130969960, 2130969963};

    public static final int[] a2 = {2130969353, 2130969354};

    public static final int[] b2 = {16843173, 16843551, 16844359, 2130968624, 2130969332};

    public static final int[] c2 = {16843015, 2130968729, 2130968741, 2130968742};

    /**
     * d2 holds 124 ids and overlaps heavily with e2, g2 and a3. Small differences move positions.
     * g2 has 16843189 and 16843190 where d2 does not, so 16843551 is index 13 in d2 but 15 in g2,
     * and later entries stay shifted accordingly.
     */
    public static final int[] d2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628,
            2130968631, 2130968685, 2130968686, 2130968687, 2130968792, 2130968948, 2130968949, 2130969083,
            2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969228, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
            2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375,
            2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383,
            2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391,
            2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399,
            2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408,
            2130969409, 2130969410, 2130969413, 2130969418, 2130969576, 2130969577, 2130969624, 2130969654,
            2130969659, 2130969678, 2130969679, 2130969680, 2130969988, 2130969990, 2130969992, 2130970021};

    /**
     * e2 starts with the same id as d2 but then lists 16842965 to 16842969, which d2 lacks. From
     * its second element on, e2's indices do not line up with d2 or g2.
     */
    public static final int[] e2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968685, 2130968686, 2130968687,
            2130968792, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968945, 2130968948,
            2130968949, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
            2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969228, 2130969347, 2130969355, 2130969356, 2130969357,
            2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
            2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373,
            2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
            2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389,
            2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397,
            2130969398, 2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406,
            2130969407, 2130969408, 2130969409, 2130969410, 2130969413, 2130969414, 2130969418};

    public static final int[] f2 = {2130968951, 2130969658};

    /**
     * g2 holds 122 ids. Compared with d2 it has two extra small ids near the start, and it leaves
     * out 2130969373 and 2130969396. Indices into the two arrays therefore drift apart in more
     * than one place.
     */
    public static final int[] g2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968628, 2130968631, 2130968685, 2130968686, 2130968687, 2130968792, 2130968944, 2130968948,
            2130968949, 2130969066, 2130969083, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969228, 2130969355, 2130969356,
            2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
            2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
            2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
            2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389,
            2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969397, 2130969398,
            2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407,
            2130969408, 2130969409, 2130969410, 2130969413, 2130969418, 2130969576, 2130969577, 2130969624,
            2130969654, 2130969659, 2130969680, 2130969990, 2130969992};

    public static final int[] h2 = {2130969331, 2130969798};

    public static final int[] i2 = {16842931, 2130969350, 2130969351, 2130969352, 2130969401, 2130969411,
            2130969412};

    public static final int[] j2 = {2130968642, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043,
            2130969045, 2130969047, 2130969048, 2130969049, 2130969523};

    public static final int[] k2 = {2130968640, 2130968641, 2130968684, 2130968865, 2130969089, 2130969224,
            2130969769, 2130969922};

    /**
     * l2 is just 2130969106, an id that also appears in a, k, q0, m2, q2, r3, q5, s5, H5 and d6 at
     * various positions.
     */
    public static final int[] l2 = {2130969106};

    public static final int[] m2 = {2130968856, 2130969106, 2130969148, 2130969149, 2130969239, 2130969744,
            2130969750};

    public static final int[] n2 = {2130968688, 2130968689};

    public static final int[] q2 = {16842766, 2130968665, 2130968666, 2130968703, 2130969106, 2130969122, 2130969163,
            2130969164, 2130969239, 2130969251, 2130969513, 2130969675, 2130969702, 2130969724, 2130969732,
            2130969744, 2130970008};

    public static final int[] G2 = {2130968688};

    public static final int[] I2 = {2130969319, 2130969425};

    public static final int[] J2 = {2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
            2130969214};

    public static final int[] K2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969206, 2130969215,
            2130969216, 2130969217, 2130969997};

    public static final int[] L2 = {16843017, 16843264, 2130969220};

    /**
     * P2 and Q2 differ only by P2's middle element. So 16842961 is P2[2] but Q2[1], while 16842755
     * is index 0 in both.
     */
    public static final int[] P2 = {16842755, 16842960, 16842961};

    public static final int[] Q2 = {16842755, 16842961};

    public static final int[] R2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};

    public static final int[] S2 = {16843173, 16844052};

    public static final int[] T2 = {2130968626, 2130968700, 2130968722, 2130968967, 2130969033, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969606, 2130969704, 2130969705, 2130969708, 2130970023};

    public static final int[] U2 = {2130969451, 2130969452, 2130969453, 2130969608, 2130969610, 2130969611,
            2130969613, 2130969615};

    public static final int[] V2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969038, 2130969223, 2130969576, 2130969578, 2130969988,
            2130969990, 2130969992};

    /**
     * W2 and Y2 both have 21 entries and agree on indices 0 to 15. After that, Y2 inserts
     * 2130970024 at 16, so 2130970025 is W2[16] but Y2[17]. W2's last id, 2130970029, is not in Y2
     * at all.
     */
    public static final int[] W2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969038, 2130969223, 2130969576, 2130969578, 2130969990, 2130969992, 2130970025,
            2130970026, 2130970027, 2130970028, 2130970029};

    public static final int[] X2 = {2130969038, 2130969083, 2130969223, 2130969329, 2130969578, 2130969624,
            2130969648, 2130969649, 2130969650, 2130969651, 2130969760, 2130969990};

    public static final int[] Y2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969038, 2130969223, 2130969576, 2130969578, 2130969990, 2130969992, 2130970024,
            2130970025, 2130970026, 2130970027, 2130970028};

    public static final int[] Z2 = {2130969223, 2130969578, 2130969579, 2130969580, 2130969597, 2130969599,
            2130969600, 2130969994, 2130969995, 2130969996, 2130970017, 2130970018, 2130970019};

    /**
     * a3 repeats the long middle run of d2 and e2 but with few of their small ids. Positions match
     * none of those arrays, so its indices must be taken on their own.
     */
    public static final int[] a3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
            16843702, 2130968685, 2130968686, 2130968687, 2130968792, 2130968948, 2130968949, 2130969228, 2130969355,
            2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
            2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
            2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
            2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
            2130969388, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396,
            2130969397, 2130969398, 2130969399, 2130969400, 2130969402, 2130969403, 2130969404, 2130969405,
            2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969413, 2130969418, 2130969512,
            2130969517, 2130969525, 2130969529};

    public static final int[] b3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969072, 2130969077,
            2130969519, 2130969743};

    public static final int[] c3 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] d3 = {2130969270, 2130969274};

    public static final int[] g3 = {16843436, 16843437};

    public static final int[] h3 = {2130968658, 2130968659, 2130968660, 2130968661, 2130968665};

    public static final int[] i3 = {2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466};

    public static final int[] j3 = {16843296, 16843916, 2130969097, 2130969753, 2130969754, 2130969755, 2130969756};

    public static final int[] r3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665,
            2130968666, 2130968976, 2130969106, 2130969252, 2130969254, 2130969255, 2130969256, 2130969258,
            2130969259, 2130969702, 2130969724, 2130969732, 2130969801, 2130969802, 2130969962};

    public static final int[] M3 = {16842766, 2130968797, 2130969721, 2130969759};

    public static final int[] R3 = {16843277, 2130968665, 2130969053, 2130969054, 2130969055, 2130969056, 2130969592,
            2130969685, 2130970041, 2130970042, 2130970043};

    public static final int[] b4 = {16843191, 16843192, 16843193, 16843194, 2130969298, 2130969312, 2130969313,
            2130969320, 2130969321, 2130969326};

    public static final int[] m4 = {16843237, 2130968770, 2130968799, 2130968801, 2130968802, 2130968803, 2130968804,
            2130969702, 2130969724, 2130969732, 2130969792, 2130969801, 2130969802};

    /**
     * x4 has 11 entries. Both ids of K4 appear in it: 2130968741 at index 5 and 2130970010 at
     * index 10. In K4 they are at 0 and 1.
     */
    public static final int[] x4 = {16843015, 2130968729, 2130968731, 2130968733, 2130968734, 2130968741, 2130968791,
            2130968806, 2130969125, 2130969133, 2130970010};

    public static final int[] I4 = {2130969793, 2130969794};

    public static final int[] J4 = {2130969073, 2130969075, 2130969076, 2130969078, 2130969339};

    public static final int[] K4 = {2130968741, 2130970010};

    /**
     * N4 is exactly the pair 2130969724 and 2130969732. These two ids also sit next to each other
     * in many arrays here, for example s0, X0, q2 and o7, always with the smaller one first.
     */
    public static final int[] N4 = {2130969724, 2130969732};

    public static final int[] Q4 = {2130969925, 2130969926, 2130969927, 2130969928, 2130969981, 2130969982,
            2130969983};

    /**
     * R4 and V4 differ only in their first element. Index 0 gives different ids, while indices 1
     * and 2 give the same two ids in both.
     */
    public static final int[] R4 = {16843958, 16844159, 2130969424};

    public static final int[] V4 = {16842804, 16844159, 2130969424};

    public static final int[] Z4 = {2130968665, 2130968844, 2130969330};

    public static final int[] a5 = {2130969445, 2130969447, 2130969586, 2130969810, 2130969948};

    public static final int[] g5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] h5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968625,
            2130968952, 2130969258, 2130969259, 2130969595, 2130969741, 2130969971};

    public static final int[] i5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969674,
            2130969803};

    public static final int[] j5 = {2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535};

    public static final int[] k5 = {2130968628, 2130968631, 2130969083, 2130969575, 2130969577, 2130969624,
            2130969678, 2130969679, 2130969680, 2130969990};

    public static final int[] l5 = {2130969598, 2130969601};

    public static final int[] m5 = {2130968637, 2130969034, 2130969347, 2130969536, 2130969576, 2130969745};

    public static final int[] n5 = {2130969057, 2130969348};

    public static final int[] o5 = {2130969853, 2130969854, 2130969855};

    public static final int[] p5 = {16843093, 16843097, 16843173, 2130969450, 2130969724};

    public static final int[] q5 = {2130968616, 2130968665, 2130969106, 2130969295, 2130969296, 2130969303,
            2130969304, 2130969308, 2130969309, 2130969311, 2130969323, 2130969324, 2130969325, 2130969326,
            2130969335, 2130969520};

    public static final int[] r5 = {2130969232, 2130969306, 2130969522, 2130969608, 2130969613, 2130969615,
            2130969724, 2130969732};

    public static final int[] s5 = {16842931, 16842964, 16842973, 16843039, 2130968706, 2130969075, 2130969076,
            2130969095, 2130969106, 2130969232, 2130969296, 2130969300, 2130969302, 2130969303, 2130969304,
            2130969305, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
            2130969318, 2130969322, 2130969324, 2130969326, 2130969327, 2130969520, 2130969724, 2130969732,
            2130969804, 2130969805, 2130969806, 2130969807, 2130969972};

    public static final int[] t5 = {2130968841, 2130969851};

    public static final int[] u5 = {2130968644, 2130969080, 2130969081, 2130969082, 2130969422, 2130969508,
            2130969516, 2130969581, 2130969590, 2130969603, 2130969703, 2130969773, 2130969774, 2130969775,
            2130969776, 2130969777, 2130969973, 2130969974, 2130969975};

    public static final int[] v5 = {16843126, 16843465, 2130969605};

    public static final int[] w5 = {2130969789};

    public static final int[] x5 = {16842972, 16843551, 2130969389, 2130969576, 2130970021};

    /**
     * y5 holds only 2130969489, which is also the middle element of V1. So index 0 here
     * corresponds to index 1 there.
     */
    public static final int[] y5 = {2130969489};

    public static final int[] A5 = {2130969527, 2130970012};

    public static final int[] B5 = {2130969607, 2130969614};

    public static final int[] C5 = {16842948, 16842987, 16842993, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969349, 2130969700, 2130969768, 2130969779};

    public static final int[] E5 = {2130969287};

    public static final int[] F5 = {2130968695};

    public static final int[] H5 = {16842804, 16843087, 16843088, 2130968665, 2130969059, 2130969062, 2130969106,
            2130969219, 2130969240, 2130969586, 2130969801, 2130969802, 2130969946};

    public static final int[] I5 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968629,
            2130968630, 2130968646, 2130968654, 2130968665, 2130968846, 2130968941, 2130969061, 2130969226,
            2130969232, 2130969240, 2130969260, 2130969346, 2130969681, 2130969682, 2130969714, 2130969715,
            2130969716, 2130969808, 2130969817, 2130970009, 2130970022};

    public static final int[] J5 = {2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968977,
            2130968978, 2130968979, 2130968980, 2130968981};

    public static final int[] U5 = {2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964,
            2130968965, 2130969724, 2130969732, 2130969801, 2130969802};

    public static final int[] V5 = {16843039, 16843040, 16843840, 2130968665, 2130968690, 2130968970, 2130969724,
            2130969732};

    public static final int[] b6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969229, 2130969230,
            2130969333, 2130969334, 2130969528, 2130969923, 2130969924, 2130969929, 2130969930, 2130969931,
            2130969935, 2130969936, 2130969937, 2130969941, 2130969942, 2130969943, 2130969977, 2130969978,
            2130969979, 2130969984};

    public static final int[] c6 = {2130969765, 2130969766, 2130969767};

    public static final int[] d6 = {16843039, 2130968613, 2130968633, 2130968662, 2130968665, 2130968666, 2130969106,
            2130969509, 2130969724, 2130969732};

    public static final int[] o6 = {16842930, 16843126, 16843131, 16843362, 2130969667};

    public static final int[] p6 = {16842960, 2130968950};

    /**
     * q6 repeats h element for element. Editing one does not change the other, so any change meant
     * for both has to be made in both places.
     */
    public static final int[] q6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] r6 = {16843161};

    public static final int[] s6 = {2130969063};

    public static final int[] t6 = {16843044, 16843045, 16843074, 2130969746, 2130969772, 2130969818, 2130969819,
            2130969821, 2130969932, 2130969933, 2130969934, 2130969976, 2130969986, 2130969987};

    /**
     * u6 is just 2130970010, the same id that ends x4 and K4.
     */
    public static final int[] u6 = {2130970010};

    public static final int[] v6 = {16842754, 16842994, 16843087};

    public static final int[] w6 = {2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827,
            2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835,
            2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843,
            2130969845, 2130969846, 2130969848, 2130969849, 2130969850};

    public static final int[] Y6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969207, 2130969216, 2130969856, 2130969911};

    public static final int[] m7 = {2130969906};

    /**
     * o7 holds 74 ids, so valid indices run from 0 to 73. Index 73, the largest value any constant
     * here holds, reaches exactly its last element, 2130969816.
     */
    public static final int[] o7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968711,
            2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719,
            2130968720, 2130968721, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987,
            2130969035, 2130969036, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
            2130969118, 2130969119, 2130969126, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
            2130969134, 2130969135, 2130969139, 2130969234, 2130969235, 2130969236, 2130969237, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623,
            2130969655, 2130969656, 2130969657, 2130969671, 2130969672, 2130969673, 2130969724, 2130969732,
            2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969814,
            2130969815, 2130969816};

    public static final int[] J8 = {16842804, 2130969120, 2130969121};

    /**
     * N8 has 30 entries. Several of them, 2130968953 to 2130968958, are also a[3] to a[8], but
     * here they sit at indices 5 to 10.
     */
    public static final int[] N8 = {16842927, 16843072, 2130968730, 2130968854, 2130968855, 2130968953, 2130968954,
            2130968955, 2130968956, 2130968957, 2130968958, 2130969444, 2130969446, 2130969510, 2130969520,
            2130969584, 2130969585, 2130969667, 2130969809, 2130969811, 2130969812, 2130969947, 2130969951,
            2130969952, 2130969953, 2130969954, 2130969955, 2130969956, 2130969958, 2130969959};

    public static final int[] O8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968665};

    public static final int[] P8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969988};

    public static final int[] Q8 = {16842960, 2130968652, 2130968946, 2130968947, 2130969101, 2130969348, 2130969573,
            2130969624, 2130969780, 2130969989, 2130969991};

    public static final int[] R8 = {2130968950, 2130969694, 2130969695, 2130969696, 2130969697};

    public static final int[] S8 = {16842752, 16842970, 2130969609, 2130969612, 2130969921};

    public static final int[] T8 = {16842964, 2130968665, 2130968666};

    /**
     * U8 holds only 16842948, which is also the first element of d2, e2, g2, a3 and C5, and the
     * second element of b3.
     */
    public static final int[] U8 = {16842948};

    /**
     * V8 is the last array. Its first id, 16842960, is also i[0], p6[0] and Q8[0], and P2[1].
     */
    public static final int[] V8 = {16842960, 16842994, 16842995};

}
