/*
 * Holds fixed tables of int ids as public static final arrays, attrSet1 through attrSet201, with
 * no methods and no other state, so other code can reach them only through static field access
 * such as StyleableAttrs.attrSet12. Each array is built once when the class initializes, and
 * because the class is abstract it cannot be created with new. Within each array the values rise
 * strictly with no repeats, and each value starts with either 0x0101 or 0x7f04, so the 0x0101
 * entries come first. One id often occurs in several arrays at different indexes, so an index
 * means something only for the array it was taken from.
 */
package com.jalnoria.eber.driver;

// Styleable attribute id arrays.
public abstract class StyleableAttrs {
    /**
     * Holds 29 entries, indexes 0 to 28. Five of the six values of attrSet5 recur here at other
     * positions: 0x7f040291 is index 13 here but index 3 there, and 0x7f040569 is index 28 here
     * but index 5 there. The six consecutive ids 0x7f040179 to 0x7f04017e at indexes 3 to 8 also
     * form an unbroken run inside attrSet179.
     */
    public static final int[] attrSet1 = {
            0x7f04004f, 0x7f040057, 0x7f040058, 0x7f040179,
            0x7f04017a, 0x7f04017b, 0x7f04017c, 0x7f04017d,
            0x7f04017e, 0x7f0401d6, 0x7f0401ef, 0x7f0401f0,
            0x7f040212, 0x7f040291, 0x7f040299, 0x7f04029f,
            0x7f0402a0, 0x7f0402a4, 0x7f0402b7, 0x7f0402db,
            0x7f040364, 0x7f0403f3, 0x7f040443, 0x7f04044c,
            0x7f04044d, 0x7f0404d1, 0x7f0404d5, 0x7f04055b,
            0x7f040569
    };

    /**
     * The single id here also opens attrSet51, attrSet86 and attrSet130, where it is index 0
     * because no smaller value is present in those arrays.
     */
    public static final int[] attrSet2 = {
            0x010100b3
    };

    /**
     * This lone id reappears inside several larger arrays, for example at index 0 of attrSet31 and
     * index 4 of attrSet180.
     */
    public static final int[] attrSet3 = {
            0x0101013f
    };

    /**
     * Zero-length array: a loop over it runs no iterations, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException. attrSet15, attrSet78, attrSet79 and attrSet80 are empty too,
     * yet each array initializer creates its own object, so these fields do not share one
     * reference.
     */
    public static final int[] attrSet4 = {};

    /**
     * Six entries; all but 0x7f040115 also occur in attrSet1, which places most of them at later
     * indexes because of its extra entries.
     */
    public static final int[] attrSet5 = {
            0x7f04004f, 0x7f040057, 0x7f040115, 0x7f040291,
            0x7f0404d5, 0x7f040569
    };

    public static final int[] attrSet6 = {
            0x7f040231, 0x7f0402bd
    };

    /**
     * Five entries. The leading 0x01010003 is also the only value of attrSet57 and attrSet71 and
     * the first value of attrSet69, attrSet70 and attrSet121.
     */
    public static final int[] attrSet7 = {
            0x01010003, 0x7f040002, 0x7f0401db, 0x7f0401dc,
            0x7f0404fc
    };

    /**
     * Eight entries; the leading 0x010100f2 also appears at index 1 of both attrSet172 and
     * attrSet187.
     */
    public static final int[] attrSet8 = {
            0x010100f2, 0x7f04009c, 0x7f0400a1, 0x7f040358,
            0x7f040359, 0x7f0403ee, 0x7f040493, 0x7f04049d
    };

    /**
     * Holds exactly the same six values in the same order as attrSet164. They are still two
     * separate arrays, so == between them is false while java.util.Arrays.equals returns true, and
     * writing an element of one leaves the other unchanged.
     */
    public static final int[] attrSet9 = {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196,
            0x0101030c, 0x0101030d
    };

    /**
     * Two entries; 0x01010199 is index 1 here, index 0 in attrSet11 and the whole of attrSet165.
     */
    public static final int[] attrSet10 = {
            0x010100d0, 0x01010199
    };

    public static final int[] attrSet11 = {
            0x01010199, 0x01010449, 0x0101044a, 0x0101044b
    };

    /**
     * Nine entries: three 0x0101 values at indexes 0 to 2, then 0x7f040212 at index 3, with the
     * run 0x7f04034b to 0x7f04034d at indexes 5 to 7.
     */
    public static final int[] attrSet12 = {
            0x010100d4, 0x0101048f, 0x01010540, 0x7f040212,
            0x7f040232, 0x7f04034b, 0x7f04034c, 0x7f04034d,
            0x7f0404c7
    };

    /**
     * Four ids from 0x7f0404be to 0x7f0404c4 with a gap in the middle: 0x7f0404c0 sits in
     * attrSet98, and 0x7f0404c1 and 0x7f0404c2 make up attrSet100.
     */
    public static final int[] attrSet13 = {
            0x7f0404be, 0x7f0404bf, 0x7f0404c3, 0x7f0404c4
    };

    /**
     * Three consecutive ids, so index k holds 0x7f040347 + k for k from 0 to 2.
     */
    public static final int[] attrSet14 = {
            0x7f040347, 0x7f040348, 0x7f040349
    };

    /**
     * Another empty array; reading any index throws, as with attrSet4.
     */
    public static final int[] attrSet15 = {};

    public static final int[] attrSet16 = {
            0x01010119, 0x7f0404b2, 0x7f040558, 0x7f040559
    };

    /**
     * The three 0x7f04 values here, 0x7f040552 to 0x7f040554, fill exactly the gap attrSet159
     * leaves between its 0x7f040551 and 0x7f040555.
     */
    public static final int[] attrSet17 = {
            0x01010142, 0x7f040552, 0x7f040553, 0x7f040554
    };

    /**
     * Seven entries, all with the 0x0101 prefix; 0x01010034 at index 0 also opens attrSet19,
     * attrSet106, attrSet152, attrSet153, attrSet178 and attrSet180.
     */
    public static final int[] attrSet18 = {
            0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
            0x01010170, 0x01010392, 0x01010393
    };

    /**
     * 22 entries. 0x7f040277, 0x7f040280, 0x7f040500 and 0x7f040537, the last four entries of
     * attrSet174, sit here at indexes 16, 17, 20 and 21, so the same ids take different positions
     * in the two arrays.
     */
    public static final int[] attrSet19 = {
            0x01010034, 0x7f040047, 0x7f040048, 0x7f040049,
            0x7f04004a, 0x7f04004b, 0x7f0401fc, 0x7f0401fd,
            0x7f0401ff, 0x7f040200, 0x7f040202, 0x7f040203,
            0x7f040204, 0x7f040205, 0x7f040216, 0x7f040252,
            0x7f040277, 0x7f040280, 0x7f0402fa, 0x7f040350,
            0x7f040500, 0x7f040537
    };

    /**
     * The longest array here, 127 entries at indexes 0 to 126. Only indexes 0 and 1 hold 0x0101
     * values, so 0x7f040003 is index 2. The opening run from 0x7f040003 skips 0x7f040010, which
     * appears instead in attrSet110, so 0x7f040011 is index 15 rather than the 16 a gap-free run
     * would give.
     */
    public static final int[] attrSet20 = {
            0x01010057, 0x010100ae, 0x7f040003, 0x7f040004,
            0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008,
            0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c,
            0x7f04000d, 0x7f04000e, 0x7f04000f, 0x7f040011,
            0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015,
            0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019,
            0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d,
            0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040021,
            0x7f040022, 0x7f040023, 0x7f040029, 0x7f04002b,
            0x7f04002c, 0x7f04002d, 0x7f04002e, 0x7f040045,
            0x7f040080, 0x7f040094, 0x7f040095, 0x7f040096,
            0x7f040097, 0x7f040098, 0x7f0400a3, 0x7f0400a4,
            0x7f0400dc, 0x7f0400e7, 0x7f040122, 0x7f040123,
            0x7f040124, 0x7f040126, 0x7f040127, 0x7f040128,
            0x7f040129, 0x7f040142, 0x7f040144, 0x7f04015a,
            0x7f040188, 0x7f0401ec, 0x7f0401ed, 0x7f0401ee,
            0x7f0401f2, 0x7f0401f7, 0x7f04020a, 0x7f04020b,
            0x7f04020f, 0x7f040210, 0x7f040211, 0x7f04029f,
            0x7f0402b1, 0x7f040354, 0x7f040355, 0x7f040356,
            0x7f040357, 0x7f04035a, 0x7f04035b, 0x7f04035c,
            0x7f04035d, 0x7f04035e, 0x7f04035f, 0x7f040360,
            0x7f040361, 0x7f040362, 0x7f040410, 0x7f040411,
            0x7f040412, 0x7f040442, 0x7f040444, 0x7f040454,
            0x7f040456, 0x7f040457, 0x7f040458, 0x7f040475,
            0x7f040476, 0x7f040477, 0x7f040478, 0x7f0404aa,
            0x7f0404ab, 0x7f0404dc, 0x7f040517, 0x7f040519,
            0x7f04051a, 0x7f04051b, 0x7f04051d, 0x7f04051e,
            0x7f04051f, 0x7f040520, 0x7f04052b, 0x7f04052c,
            0x7f04056c, 0x7f04056d, 0x7f040570, 0x7f040571,
            0x7f04059f, 0x7f0405ae, 0x7f0405af, 0x7f0405b0,
            0x7f0405b1, 0x7f0405b2, 0x7f0405b3, 0x7f0405b4,
            0x7f0405b5, 0x7f0405b6, 0x7f0405b7
    };

    /**
     * 27 entries. Indexes 2 to 17 hold the run 0x7f04005b to 0x7f04006b with 0x7f040060 left out,
     * so 0x7f040061 follows 0x7f04005f directly at index 7.
     */
    public static final int[] attrSet21 = {
            0x7f040043, 0x7f040050, 0x7f04005b, 0x7f04005c,
            0x7f04005d, 0x7f04005e, 0x7f04005f, 0x7f040061,
            0x7f040062, 0x7f040063, 0x7f040064, 0x7f040065,
            0x7f040066, 0x7f040067, 0x7f040068, 0x7f040069,
            0x7f04006a, 0x7f04006b, 0x7f0402a1, 0x7f0402a2,
            0x7f0402f9, 0x7f0403a7, 0x7f0403ab, 0x7f0403fa,
            0x7f0403fc, 0x7f04059d, 0x7f04059e
    };

    public static final int[] attrSet22 = {
            0x01010139, 0x7f040296, 0x7f0402b8, 0x7f0403b6,
            0x7f04048c, 0x7f04048e, 0x7f040579, 0x7f04057c,
            0x7f040581
    };

    public static final int[] attrSet23 = {
            0x7f04016e
    };

    /**
     * 17 entries, with 0x7f040244 to 0x7f04024a as an unbroken run at indexes 3 to 9.
     */
    public static final int[] attrSet24 = {
            0x7f04002a, 0x7f040059, 0x7f040212, 0x7f040244,
            0x7f040245, 0x7f040246, 0x7f040247, 0x7f040248,
            0x7f040249, 0x7f04024a, 0x7f04029a, 0x7f0403b1,
            0x7f0403f2, 0x7f040408, 0x7f04040a, 0x7f04040b,
            0x7f040462
    };

    /**
     * Its last two entries are the whole of attrSet103; that same pair recurs in attrSet26,
     * attrSet34, attrSet63, attrSet155 and others, each time at different indexes.
     */
    public static final int[] attrSet25 = {
            0x01010140, 0x7f04016f, 0x7f0402d5, 0x7f04047c,
            0x7f040484
    };

    /**
     * 24 entries. Seven of the eight values of attrSet75 also occur here, all but 0x7f04040d.
     */
    public static final int[] attrSet26 = {
            0x0101011f, 0x01010120, 0x01010440, 0x7f040059,
            0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075,
            0x7f040076, 0x7f040078, 0x7f040079, 0x7f04007a,
            0x7f04007b, 0x7f040289, 0x7f04036b, 0x7f04036c,
            0x7f04036d, 0x7f040408, 0x7f04040a, 0x7f04040b,
            0x7f04040f, 0x7f04047c, 0x7f040484, 0x7f040488
    };

    public static final int[] attrSet27 = {
            0x7f04002f
    };

    public static final int[] attrSet28 = {
            0x7f040453, 0x7f040487
    };

    public static final int[] attrSet29 = {
            0x7f040489, 0x7f04048a, 0x7f04048b
    };

    public static final int[] attrSet30 = {
            0x01010544, 0x7f0400c4, 0x7f0400c7, 0x7f0400c8
    };

    /**
     * 13 entries. The tail holds 0x7f04017f, 0x7f040180, 0x7f040182, 0x7f040183 and 0x7f040185,
     * while attrSet155 holds the full run 0x7f04017f to 0x7f040185, including the two ids absent
     * here.
     */
    public static final int[] attrSet31 = {
            0x0101013f, 0x01010140, 0x7f0400bf, 0x7f0400c0,
            0x7f0400c1, 0x7f0400c5, 0x7f0400c6, 0x7f0400c9,
            0x7f04017f, 0x7f040180, 0x7f040182, 0x7f040183,
            0x7f040185
    };

    /**
     * Eleven consecutive ids with no gap, so index k holds 0x7f0400cc + k; for example index 10 is
     * 0x7f0400d6.
     */
    public static final int[] attrSet32 = {
            0x7f0400cc, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf,
            0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3,
            0x7f0400d4, 0x7f0400d5, 0x7f0400d6
    };

    public static final int[] attrSet33 = {
            0x01010108, 0x7f0400d9, 0x7f0400da, 0x7f0400db
    };

    /**
     * 42 entries: seven 0x0101 values at indexes 0 to 6, then 0x7f0400df at index 7. The unbroken
     * run 0x7f04010e to 0x7f040114 occupies indexes 25 to 31.
     */
    public static final int[] attrSet34 = {
            0x01010034, 0x01010095, 0x01010098, 0x010100ab,
            0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400df,
            0x7f0400e0, 0x7f0400e4, 0x7f0400e5, 0x7f0400e8,
            0x7f0400e9, 0x7f0400ea, 0x7f0400ec, 0x7f0400ed,
            0x7f0400ee, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1,
            0x7f0400f2, 0x7f0400f7, 0x7f0400f8, 0x7f0400f9,
            0x7f0400fb, 0x7f04010e, 0x7f04010f, 0x7f040110,
            0x7f040111, 0x7f040112, 0x7f040113, 0x7f040114,
            0x7f040222, 0x7f040297, 0x7f0402a5, 0x7f0402a9,
            0x7f040466, 0x7f04047c, 0x7f040484, 0x7f040490,
            0x7f04052d, 0x7f04053c
    };

    /**
     * Seven entries; 0x7f040479 and 0x7f04049f also occur in attrSet95, at indexes 2 and 3 there
     * compared with 4 and 6 here.
     */
    public static final int[] attrSet35 = {
            0x7f0400de, 0x7f0400f3, 0x7f0400f4, 0x7f0400f5,
            0x7f040479, 0x7f04049e, 0x7f04049f
    };

    public static final int[] attrSet36 = {
            0x7f040104, 0x7f040105, 0x7f040106, 0x7f040107
    };

    /**
     * Three ids between 0x7f0402b9 and 0x7f0402bc; the absent 0x7f0402ba is in attrSet87 together
     * with 0x7f0402b6.
     */
    public static final int[] attrSet37 = {
            0x7f0402b9, 0x7f0402bb, 0x7f0402bc
    };

    /**
     * Two ids; 0x7f04010b, which lies between them in value, is in attrSet39 instead.
     */
    public static final int[] attrSet38 = {
            0x7f04010a, 0x7f04010d
    };

    public static final int[] attrSet39 = {
            0x7f04010b, 0x7f040391, 0x7f04047a
    };

    /**
     * 24 entries; indexes 4 to 11 hold the unbroken run 0x7f040234 to 0x7f04023b.
     */
    public static final int[] attrSet40 = {
            0x7f040119, 0x7f04011a, 0x7f04011b, 0x7f040186,
            0x7f040234, 0x7f040235, 0x7f040236, 0x7f040237,
            0x7f040238, 0x7f040239, 0x7f04023a, 0x7f04023b,
            0x7f040243, 0x7f040282, 0x7f0403aa, 0x7f04046f,
            0x7f040471, 0x7f0404c8, 0x7f04055b, 0x7f04055d,
            0x7f04055e, 0x7f040565, 0x7f040568, 0x7f04056b
    };

    public static final int[] attrSet41 = {
            0x7f040309, 0x7f04030a
    };

    /**
     * Five entries; 0x010101a5 at index 0 also leads attrSet73 and appears at index 2 of
     * attrSet127.
     */
    public static final int[] attrSet42 = {
            0x010101a5, 0x0101031f, 0x01010647, 0x7f040030,
            0x7f0402f4
    };

    /**
     * Four entries; the first two also open attrSet99, and 0x7f0400a5 appears there too, but at
     * index 5 instead of 2.
     */
    public static final int[] attrSet43 = {
            0x01010107, 0x7f040099, 0x7f0400a5, 0x7f0400a6
    };

    /**
     * 124 entries, the second longest array here. attrSet48 and attrSet49 repeat most of its
     * values, but each drops or adds a few, so a given id can sit at a different index in each of
     * the three.
     */
    public static final int[] attrSet44 = {
            0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
            0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
            0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
            0x01010140, 0x0101031f, 0x01010320, 0x01010321,
            0x01010322, 0x01010323, 0x01010324, 0x01010325,
            0x01010326, 0x01010327, 0x01010328, 0x010103b5,
            0x010103b6, 0x010103fa, 0x01010440, 0x7f040034,
            0x7f040037, 0x7f04006d, 0x7f04006e, 0x7f04006f,
            0x7f0400d8, 0x7f040174, 0x7f040175, 0x7f0401fb,
            0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265,
            0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269,
            0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d,
            0x7f04026e, 0x7f040270, 0x7f040271, 0x7f040272,
            0x7f040273, 0x7f040274, 0x7f04028c, 0x7f04030b,
            0x7f04030c, 0x7f04030d, 0x7f04030e, 0x7f04030f,
            0x7f040310, 0x7f040311, 0x7f040312, 0x7f040313,
            0x7f040314, 0x7f040315, 0x7f040316, 0x7f040317,
            0x7f040318, 0x7f040319, 0x7f04031a, 0x7f04031b,
            0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f04031f,
            0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323,
            0x7f040324, 0x7f040325, 0x7f040326, 0x7f040327,
            0x7f040328, 0x7f040329, 0x7f04032a, 0x7f04032b,
            0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f,
            0x7f040330, 0x7f040331, 0x7f040332, 0x7f040333,
            0x7f040334, 0x7f040335, 0x7f040336, 0x7f040337,
            0x7f040338, 0x7f04033a, 0x7f04033b, 0x7f04033c,
            0x7f04033d, 0x7f04033e, 0x7f04033f, 0x7f040340,
            0x7f040341, 0x7f040342, 0x7f040345, 0x7f04034a,
            0x7f0403e8, 0x7f0403e9, 0x7f040418, 0x7f040436,
            0x7f04043b, 0x7f04044e, 0x7f04044f, 0x7f040450,
            0x7f040584, 0x7f040586, 0x7f040588, 0x7f0405a5
    };

    /**
     * 115 entries. Unlike attrSet44 it includes 0x7f040346, and its 0x7f040171 is the sole value
     * of attrSet197.
     */
    public static final int[] attrSet45 = {
            0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7,
            0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4,
            0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8,
            0x010100f9, 0x010100fa, 0x0101011f, 0x01010120,
            0x0101013f, 0x01010140, 0x010103b3, 0x010103b4,
            0x010103b5, 0x010103b6, 0x01010440, 0x0101053b,
            0x0101053c, 0x7f04006d, 0x7f04006e, 0x7f04006f,
            0x7f0400d8, 0x7f0400ff, 0x7f040100, 0x7f040101,
            0x7f040102, 0x7f040103, 0x7f040171, 0x7f040174,
            0x7f040175, 0x7f040262, 0x7f040263, 0x7f040264,
            0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268,
            0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c,
            0x7f04026d, 0x7f04026e, 0x7f040270, 0x7f040271,
            0x7f040272, 0x7f040273, 0x7f040274, 0x7f04028c,
            0x7f040303, 0x7f04030b, 0x7f04030c, 0x7f04030d,
            0x7f04030e, 0x7f04030f, 0x7f040310, 0x7f040311,
            0x7f040312, 0x7f040313, 0x7f040314, 0x7f040315,
            0x7f040316, 0x7f040317, 0x7f040318, 0x7f040319,
            0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f04031d,
            0x7f04031e, 0x7f04031f, 0x7f040320, 0x7f040321,
            0x7f040322, 0x7f040323, 0x7f040324, 0x7f040325,
            0x7f040326, 0x7f040327, 0x7f040328, 0x7f040329,
            0x7f04032a, 0x7f04032b, 0x7f04032c, 0x7f04032d,
            0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331,
            0x7f040332, 0x7f040333, 0x7f040334, 0x7f040335,
            0x7f040336, 0x7f040337, 0x7f040338, 0x7f04033a,
            0x7f04033b, 0x7f04033c, 0x7f04033d, 0x7f04033e,
            0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342,
            0x7f040345, 0x7f040346, 0x7f04034a
    };

    public static final int[] attrSet46 = {
            0x7f040459, 0x7f04045a, 0x7f04045b, 0x7f04045c
    };

    public static final int[] attrSet47 = {
            0x7f040177, 0x7f04043a
    };

    /**
     * 108 entries. Compared with attrSet44 it omits part of the 0x7f04030b block, for example
     * 0x7f04030e to 0x7f040310, and adds 0x7f0403ea, which attrSet44 lacks.
     */
    public static final int[] attrSet48 = {
            0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
            0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
            0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
            0x01010140, 0x0101031f, 0x01010320, 0x01010321,
            0x01010322, 0x01010323, 0x01010324, 0x01010325,
            0x01010326, 0x01010327, 0x01010328, 0x010103b5,
            0x010103b6, 0x010103fa, 0x01010440, 0x7f040034,
            0x7f040037, 0x7f04006d, 0x7f04006e, 0x7f04006f,
            0x7f0400d8, 0x7f040174, 0x7f0401fb, 0x7f040262,
            0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266,
            0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a,
            0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e,
            0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273,
            0x7f040274, 0x7f04028c, 0x7f04030b, 0x7f04030c,
            0x7f04030d, 0x7f040311, 0x7f040315, 0x7f040316,
            0x7f040317, 0x7f04031a, 0x7f04031b, 0x7f04031c,
            0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320,
            0x7f040321, 0x7f040322, 0x7f040323, 0x7f040324,
            0x7f040325, 0x7f040328, 0x7f04032d, 0x7f04032e,
            0x7f040331, 0x7f040332, 0x7f040333, 0x7f040334,
            0x7f040335, 0x7f040336, 0x7f040337, 0x7f040338,
            0x7f04033a, 0x7f04033b, 0x7f04033c, 0x7f04033d,
            0x7f04033e, 0x7f04033f, 0x7f040340, 0x7f040341,
            0x7f040342, 0x7f040345, 0x7f04034a, 0x7f0403e8,
            0x7f0403e9, 0x7f0403ea, 0x7f040418, 0x7f040436,
            0x7f04043b, 0x7f04044e, 0x7f04044f, 0x7f040450,
            0x7f040584, 0x7f040586, 0x7f040588, 0x7f0405a5
    };

    /**
     * 122 entries. Among attrSet44, attrSet48 and attrSet49 only this one holds 0x010101b5 and
     * 0x010101b6, at indexes 13 and 14, so 0x0101031f is index 15 here against 13 in attrSet44. It
     * also drops 0x7f04031d and 0x7f040334.
     */
    public static final int[] attrSet49 = {
            0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
            0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
            0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
            0x01010140, 0x010101b5, 0x010101b6, 0x0101031f,
            0x01010320, 0x01010321, 0x01010322, 0x01010323,
            0x01010324, 0x01010325, 0x01010326, 0x01010327,
            0x01010328, 0x010103b5, 0x010103b6, 0x010103fa,
            0x01010440, 0x7f040034, 0x7f040037, 0x7f04006d,
            0x7f04006e, 0x7f04006f, 0x7f0400d8, 0x7f040170,
            0x7f040174, 0x7f040175, 0x7f0401ea, 0x7f0401fb,
            0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265,
            0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269,
            0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d,
            0x7f04026e, 0x7f040270, 0x7f040271, 0x7f040272,
            0x7f040273, 0x7f040274, 0x7f04028c, 0x7f04030b,
            0x7f04030c, 0x7f04030d, 0x7f04030e, 0x7f04030f,
            0x7f040310, 0x7f040311, 0x7f040312, 0x7f040313,
            0x7f040314, 0x7f040315, 0x7f040316, 0x7f040317,
            0x7f040318, 0x7f040319, 0x7f04031a, 0x7f04031b,
            0x7f04031c, 0x7f04031e, 0x7f04031f, 0x7f040320,
            0x7f040321, 0x7f040322, 0x7f040323, 0x7f040324,
            0x7f040325, 0x7f040326, 0x7f040327, 0x7f040328,
            0x7f040329, 0x7f04032a, 0x7f04032b, 0x7f04032c,
            0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330,
            0x7f040331, 0x7f040332, 0x7f040333, 0x7f040335,
            0x7f040336, 0x7f040337, 0x7f040338, 0x7f04033a,
            0x7f04033b, 0x7f04033c, 0x7f04033d, 0x7f04033e,
            0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342,
            0x7f040345, 0x7f04034a, 0x7f0403e8, 0x7f0403e9,
            0x7f040418, 0x7f040436, 0x7f04043b, 0x7f040450,
            0x7f040586, 0x7f040588
    };

    public static final int[] attrSet50 = {
            0x7f0402f3, 0x7f0404c6
    };

    public static final int[] attrSet51 = {
            0x010100b3, 0x7f040306, 0x7f040307, 0x7f040308,
            0x7f040339, 0x7f040343, 0x7f040344
    };

    /**
     * 32 consecutive ids with no gap, so index k holds 0x7f0401a9 + k; index 10 is 0x7f0401b3 and
     * index 31 is 0x7f0401c8. The run picks up right after attrSet54, whose last value is
     * 0x7f0401a8.
     */
    public static final int[] attrSet52 = {
            0x7f0401a9, 0x7f0401aa, 0x7f0401ab, 0x7f0401ac,
            0x7f0401ad, 0x7f0401ae, 0x7f0401af, 0x7f0401b0,
            0x7f0401b1, 0x7f0401b2, 0x7f0401b3, 0x7f0401b4,
            0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b8,
            0x7f0401b9, 0x7f0401ba, 0x7f0401bb, 0x7f0401bc,
            0x7f0401bd, 0x7f0401be, 0x7f0401bf, 0x7f0401c0,
            0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4,
            0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8
    };

    /**
     * Eleven entries; indexes 1 to 5 are the run 0x7f0401cf to 0x7f0401d3. The absent 0x7f0401d4
     * sits in attrSet191, and the absent 0x7f0401d6 sits in attrSet1.
     */
    public static final int[] attrSet53 = {
            0x7f040042, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1,
            0x7f0401d2, 0x7f0401d3, 0x7f0401d5, 0x7f0401d7,
            0x7f0401d8, 0x7f0401d9, 0x7f0403b3
    };

    /**
     * Eleven consecutive ids, index k holding 0x7f04019e + k, ending at 0x7f0401a8 just before
     * attrSet52 begins; attrSet168 holds the two ids just below, 0x7f04019c and 0x7f04019d.
     */
    public static final int[] attrSet54 = {
            0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0401a1,
            0x7f0401a2, 0x7f0401a3, 0x7f0401a4, 0x7f0401a5,
            0x7f0401a6, 0x7f0401a7, 0x7f0401a8
    };

    /**
     * Each value here also occurs in attrSet19, at indexes 6, 8, 9 and 13 there.
     */
    public static final int[] attrSet55 = {
            0x7f0401fc, 0x7f0401ff, 0x7f040200, 0x7f040205
    };

    public static final int[] attrSet56 = {
            0x7f0401da, 0x7f04056f, 0x7f0405b8
    };

    /**
     * Same single value as attrSet71, though the two fields hold distinct array objects.
     */
    public static final int[] attrSet57 = {
            0x01010003
    };

    public static final int[] attrSet58 = {
            0x7f04020c
    };

    public static final int[] attrSet59 = {
            0x7f040040, 0x7f040041, 0x7f04006c, 0x7f040121,
            0x7f040201, 0x7f040288, 0x7f0404a9, 0x7f040542
    };

    /**
     * Its lone value also appears in many larger arrays, among them attrSet1 at index 12,
     * attrSet12 at index 3, attrSet24 at index 2 and attrSet61 at index 1.
     */
    public static final int[] attrSet60 = {
            0x7f040212
    };

    public static final int[] attrSet61 = {
            0x7f040118, 0x7f040212, 0x7f04023c, 0x7f04023d,
            0x7f040297, 0x7f040490, 0x7f040496
    };

    /**
     * Two consecutive ids; attrSet64 holds only the first of them.
     */
    public static final int[] attrSet62 = {
            0x7f040070, 0x7f040071
    };

    /**
     * 17 entries, with 0x0101000e at index 0 as the only 0x0101 value.
     */
    public static final int[] attrSet63 = {
            0x0101000e, 0x7f040059, 0x7f04005a, 0x7f04007f,
            0x7f040212, 0x7f040222, 0x7f04024b, 0x7f04024c,
            0x7f040297, 0x7f0402a3, 0x7f0403a9, 0x7f04044b,
            0x7f040466, 0x7f04047c, 0x7f040484, 0x7f040490,
            0x7f040598
    };

    public static final int[] attrSet64 = {
            0x7f040070
    };

    public static final int[] attrSet65 = {
            0x7f0402e7, 0x7f040351
    };

    /**
     * Seven consecutive ids, index k holding 0x7f040278 + k. attrSet67 holds the neighbours on
     * both sides: 0x7f040276 below, and 0x7f04027f to 0x7f040281 above.
     */
    public static final int[] attrSet66 = {
            0x7f040278, 0x7f040279, 0x7f04027a, 0x7f04027b,
            0x7f04027c, 0x7f04027d, 0x7f04027e
    };

    public static final int[] attrSet67 = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f040276, 0x7f04027f, 0x7f040280,
            0x7f040281, 0x7f04058d
    };

    public static final int[] attrSet68 = {
            0x01010109, 0x01010200, 0x7f040284
    };

    /**
     * Together with attrSet70 and attrSet71 it forms a shrinking series: all three start with
     * 0x01010003, but attrSet70 drops 0x010100d0, so 0x010100d1 is index 2 here and index 1 there,
     * and attrSet71 keeps only the first value.
     */
    public static final int[] attrSet69 = {
            0x01010003, 0x010100d0, 0x010100d1
    };

    public static final int[] attrSet70 = {
            0x01010003, 0x010100d1
    };

    public static final int[] attrSet71 = {
            0x01010003
    };

    /**
     * Twelve entries, all 0x0101 values; the last four are the consecutive 0x01010510 to
     * 0x01010513 at indexes 8 to 11.
     */
    public static final int[] attrSet72 = {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
            0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
            0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    public static final int[] attrSet73 = {
            0x010101a5, 0x01010514
    };

    /**
     * 14 entries; indexes 5 to 8 hold the run 0x7f0402b2 to 0x7f0402b5.
     */
    public static final int[] attrSet74 = {
            0x7f040032, 0x7f04007c, 0x7f040092, 0x7f040187,
            0x7f0401c9, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4,
            0x7f0402b5, 0x7f040406, 0x7f040468, 0x7f040469,
            0x7f04046c, 0x7f0405a7
    };

    /**
     * Eight entries; all but 0x7f04040d at index 6 also appear in attrSet26.
     */
    public static final int[] attrSet75 = {
            0x7f04036b, 0x7f04036c, 0x7f04036d, 0x7f040408,
            0x7f04040a, 0x7f04040b, 0x7f04040d, 0x7f04040f
    };

    /**
     * 19 entries. It contains each value of attrSet181, plus 0x0101031f and the six ids
     * 0x7f0401ce, 0x7f040287, 0x7f0403e8, 0x7f0403ea, 0x7f040586 and 0x7f040588.
     */
    public static final int[] attrSet76 = {
            0x0101031f, 0x01010320, 0x01010321, 0x01010322,
            0x01010323, 0x01010324, 0x01010325, 0x01010326,
            0x01010327, 0x01010328, 0x010103fa, 0x01010440,
            0x7f0401ce, 0x7f040287, 0x7f0403e8, 0x7f0403ea,
            0x7f040584, 0x7f040586, 0x7f040588
    };

    /**
     * 21 entries that match attrSet82 at indexes 0 to 15; only the tail differs, 0x7f0405a9 to
     * 0x7f0405ad here against 0x7f0405a8 to 0x7f0405ac there. So 0x7f0405a9 is index 16 here but
     * index 17 in attrSet82.
     */
    public static final int[] attrSet77 = {
            0x0101031f, 0x01010322, 0x01010323, 0x01010324,
            0x01010325, 0x01010326, 0x01010327, 0x01010328,
            0x010103fa, 0x01010440, 0x7f0401ce, 0x7f040287,
            0x7f0403e8, 0x7f0403ea, 0x7f040586, 0x7f040588,
            0x7f0405a9, 0x7f0405aa, 0x7f0405ab, 0x7f0405ac,
            0x7f0405ad
    };

    /**
     * Three empty arrays in a row; as with attrSet4, iteration does nothing and any index read
     * throws.
     */
    public static final int[] attrSet78 = {};

    public static final int[] attrSet79 = {};

    public static final int[] attrSet80 = {};

    /**
     * Twelve entries; indexes 6 to 9 hold the run 0x7f040430 to 0x7f040433.
     */
    public static final int[] attrSet81 = {
            0x7f0401ce, 0x7f0401fb, 0x7f040287, 0x7f0402f1,
            0x7f0403ea, 0x7f040418, 0x7f040430, 0x7f040431,
            0x7f040432, 0x7f040433, 0x7f0404a0, 0x7f040586
    };

    /**
     * Identical to attrSet77 through index 15, after which the tail is shifted down by one id.
     */
    public static final int[] attrSet82 = {
            0x0101031f, 0x01010322, 0x01010323, 0x01010324,
            0x01010325, 0x01010326, 0x01010327, 0x01010328,
            0x010103fa, 0x01010440, 0x7f0401ce, 0x7f040287,
            0x7f0403e8, 0x7f0403ea, 0x7f040586, 0x7f040588,
            0x7f0405a8, 0x7f0405a9, 0x7f0405aa, 0x7f0405ab,
            0x7f0405ac
    };

    /**
     * 13 entries; indexes 7 to 9 hold 0x7f04058a to 0x7f04058c, and indexes 10 to 12 hold
     * 0x7f0405a1 to 0x7f0405a3.
     */
    public static final int[] attrSet83 = {
            0x7f040287, 0x7f0403ea, 0x7f0403eb, 0x7f0403ec,
            0x7f0403fd, 0x7f0403ff, 0x7f040400, 0x7f04058a,
            0x7f04058b, 0x7f04058c, 0x7f0405a1, 0x7f0405a2,
            0x7f0405a3
    };

    /**
     * 76 entries. Its 0x7f04030b block matches the one in attrSet44 except that 0x7f04032d is left
     * out, so 0x7f04032e and everything after it in that block sit one place nearer the block's
     * start than in attrSet44.
     */
    public static final int[] attrSet84 = {
            0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7,
            0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5,
            0x010103b6, 0x7f04006d, 0x7f04006e, 0x7f04006f,
            0x7f0400d8, 0x7f040174, 0x7f040175, 0x7f04028c,
            0x7f04030b, 0x7f04030c, 0x7f04030d, 0x7f04030e,
            0x7f04030f, 0x7f040310, 0x7f040311, 0x7f040312,
            0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316,
            0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a,
            0x7f04031b, 0x7f04031c, 0x7f04031d, 0x7f04031e,
            0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322,
            0x7f040323, 0x7f040324, 0x7f040325, 0x7f040326,
            0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a,
            0x7f04032b, 0x7f04032c, 0x7f04032e, 0x7f04032f,
            0x7f040330, 0x7f040331, 0x7f040332, 0x7f040333,
            0x7f040334, 0x7f040335, 0x7f040336, 0x7f040337,
            0x7f040338, 0x7f04033a, 0x7f04033b, 0x7f04033c,
            0x7f04033d, 0x7f04033e, 0x7f04033f, 0x7f040340,
            0x7f040341, 0x7f040342, 0x7f040345, 0x7f04034a,
            0x7f0403a8, 0x7f0403ad, 0x7f0403b5, 0x7f0403b9
    };

    public static final int[] attrSet85 = {
            0x010100af, 0x010100c4, 0x01010126, 0x01010127,
            0x01010128, 0x7f0401f0, 0x7f0401f5, 0x7f0403af,
            0x7f04048f
    };

    public static final int[] attrSet86 = {
            0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };

    public static final int[] attrSet87 = {
            0x7f0402b6, 0x7f0402ba
    };

    public static final int[] attrSet88 = {
            0x010102ac, 0x010102ad
    };

    public static final int[] attrSet89 = {
            0x7f0400fc, 0x7f0402af, 0x7f0402b0
    };

    /**
     * 26 entries; indexes 2 to 8 hold 0x7f0400b8 to 0x7f0400be, continuing upward from the ids
     * 0x7f0400b4 to 0x7f0400b7 that open attrSet190, and indexes 16 to 23 hold the run 0x7f04058e
     * to 0x7f040595.
     */
    public static final int[] attrSet90 = {
            0x7f040033, 0x7f040050, 0x7f0400b8, 0x7f0400b9,
            0x7f0400ba, 0x7f0400bb, 0x7f0400bc, 0x7f0400bd,
            0x7f0400be, 0x7f0402fd, 0x7f0402fe, 0x7f0402ff,
            0x7f040300, 0x7f040363, 0x7f040368, 0x7f040369,
            0x7f04058e, 0x7f04058f, 0x7f040590, 0x7f040591,
            0x7f040592, 0x7f040593, 0x7f040594, 0x7f040595,
            0x7f04059b, 0x7f0405bc
    };

    public static final int[] attrSet91 = {
            0x7f040052, 0x7f040053, 0x7f040054, 0x7f040055,
            0x7f040059
    };

    /**
     * Six consecutive ids, index k holding 0x7f040375 + k.
     */
    public static final int[] attrSet92 = {
            0x7f040375, 0x7f040376, 0x7f040377, 0x7f040378,
            0x7f040379, 0x7f04037a
    };

    public static final int[] attrSet93 = {
            0x01010220, 0x0101048c, 0x7f040209, 0x7f040499,
            0x7f04049a, 0x7f04049b, 0x7f04049c
    };

    /**
     * 22 entries; indexes 1 to 4 hold 0x010101b7 to 0x010101ba, the same four values that
     * attrSet97 keeps at indexes 0 to 3.
     */
    public static final int[] attrSet94 = {
            0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9,
            0x010101ba, 0x010101e5, 0x7f040059, 0x7f04005a,
            0x7f040190, 0x7f040212, 0x7f0402a4, 0x7f0402a6,
            0x7f0402a7, 0x7f0402a8, 0x7f0402aa, 0x7f0402ab,
            0x7f040466, 0x7f04047c, 0x7f040484, 0x7f0404c9,
            0x7f0404ca, 0x7f04056a
    };

    public static final int[] attrSet95 = {
            0x0101000e, 0x7f0400dd, 0x7f040479, 0x7f04049f
    };

    public static final int[] attrSet96 = {
            0x0101020d, 0x7f040059, 0x7f0401dd, 0x7f0401de,
            0x7f0401df, 0x7f0401e0, 0x7f0403f8, 0x7f040455,
            0x7f0405b9, 0x7f0405ba, 0x7f0405bb
    };

    public static final int[] attrSet97 = {
            0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba,
            0x7f0402d2, 0x7f0402e0, 0x7f0402e1, 0x7f0402e8,
            0x7f0402e9, 0x7f0402ee
    };

    /**
     * 13 entries; its 0x7f0404c0 is the id missing between attrSet13 and attrSet100.
     */
    public static final int[] attrSet98 = {
            0x010101e5, 0x7f0400c2, 0x7f0400df, 0x7f0400e1,
            0x7f0400e2, 0x7f0400e3, 0x7f0400e4, 0x7f040466,
            0x7f04047c, 0x7f040484, 0x7f0404c0, 0x7f0404c9,
            0x7f0404ca
    };

    /**
     * Eleven entries that include both values of attrSet102 and the single value of attrSet171:
     * 0x7f0400a5 at index 5 and 0x7f04059a at index 10.
     */
    public static final int[] attrSet99 = {
            0x01010107, 0x7f040099, 0x7f04009b, 0x7f04009d,
            0x7f04009e, 0x7f0400a5, 0x7f0400d7, 0x7f0400e6,
            0x7f040225, 0x7f04022d, 0x7f04059a
    };

    public static final int[] attrSet100 = {
            0x7f0404c1, 0x7f0404c2
    };

    public static final int[] attrSet101 = {
            0x7f0401f1, 0x7f0401f3, 0x7f0401f4, 0x7f0401f6,
            0x7f0402fb
    };

    public static final int[] attrSet102 = {
            0x7f0400a5, 0x7f04059a
    };

    public static final int[] attrSet103 = {
            0x7f04047c, 0x7f040484
    };

    /**
     * Seven entries in two runs: 0x7f040545 to 0x7f040548 at indexes 0 to 3, and 0x7f04057d to
     * 0x7f04057f at indexes 4 to 6.
     */
    public static final int[] attrSet104 = {
            0x7f040545, 0x7f040546, 0x7f040547, 0x7f040548,
            0x7f04057d, 0x7f04057e, 0x7f04057f
    };

    /**
     * Differs from attrSet106 only at index 0; indexes 1 and 2 hold the same two values in both
     * arrays.
     */
    public static final int[] attrSet105 = {
            0x010104b6, 0x0101057f, 0x7f040350
    };

    public static final int[] attrSet106 = {
            0x01010034, 0x0101057f, 0x7f040350
    };

    public static final int[] attrSet107 = {
            0x7f040059, 0x7f04010c, 0x7f0402f2
    };

    public static final int[] attrSet108 = {
            0x7f040365, 0x7f040367, 0x7f0403f2, 0x7f0404d2,
            0x7f04055c
    };

    /**
     * Six 0x0101 values. attrSet110 contains the first five but not 0x010101e0, and places them at
     * other indexes because of its own extra entries.
     */
    public static final int[] attrSet109 = {
            0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
            0x010101df, 0x010101e0
    };

    /**
     * 23 entries: thirteen 0x0101 values at indexes 0 to 12, then ten 0x7f04 values. Its
     * 0x7f040010 at index 13 is the id that the long run in attrSet20 skips.
     */
    public static final int[] attrSet110 = {
            0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
            0x01010194, 0x010101de, 0x010101df, 0x010101e1,
            0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
            0x0101026f, 0x7f040010, 0x7f040024, 0x7f040026,
            0x7f040031, 0x7f040178, 0x7f0402aa, 0x7f0402ab,
            0x7f0403fb, 0x7f04048d, 0x7f040573
    };

    /**
     * Nine entries; indexes 1 to 6 hold the consecutive 0x0101012c to 0x01010131.
     */
    public static final int[] attrSet111 = {
            0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
            0x0101012f, 0x01010130, 0x01010131, 0x7f04044a,
            0x7f0404cb
    };

    /**
     * Six consecutive ids, index k holding 0x7f0403ba + k.
     */
    public static final int[] attrSet112 = {
            0x7f0403ba, 0x7f0403bb, 0x7f0403bc, 0x7f0403bd,
            0x7f0403be, 0x7f0403bf
    };

    public static final int[] attrSet113 = {
            0x7f040034, 0x7f040037, 0x7f0401fb, 0x7f0403e7,
            0x7f0403e9, 0x7f040418, 0x7f04044e, 0x7f04044f,
            0x7f040450, 0x7f040586
    };

    /**
     * Eight consecutive ids, index k holding 0x7f0403dd + k, so index 7 is 0x7f0403e4.
     */
    public static final int[] attrSet114 = {
            0x7f0403dd, 0x7f0403de, 0x7f0403df, 0x7f0403e0,
            0x7f0403e1, 0x7f0403e2, 0x7f0403e3, 0x7f0403e4
    };

    public static final int[] attrSet115 = {
            0x7f0403fe, 0x7f040401
    };

    /**
     * 25 entries: nine 0x0101 values at indexes 0 to 8, then 0x7f04007d at index 9; indexes 12 to
     * 16 hold the run 0x7f040526 to 0x7f04052a.
     */
    public static final int[] attrSet116 = {
            0x01010095, 0x01010096, 0x01010097, 0x01010098,
            0x010100af, 0x0101014f, 0x01010164, 0x010103ac,
            0x01010535, 0x7f04007d, 0x7f04007e, 0x7f04046d,
            0x7f040526, 0x7f040527, 0x7f040528, 0x7f040529,
            0x7f04052a, 0x7f040538, 0x7f040539, 0x7f04053a,
            0x7f04053b, 0x7f04053d, 0x7f04053e, 0x7f04053f,
            0x7f040540
    };

    public static final int[] attrSet117 = {
            0x7f04003d, 0x7f0401ca, 0x7f040303, 0x7f0403c0,
            0x7f0403e8, 0x7f040491
    };

    public static final int[] attrSet118 = {
            0x7f0401e1, 0x7f040304
    };

    public static final int[] attrSet119 = {
            0x7f0404fd, 0x7f0404fe, 0x7f0404ff
    };

    /**
     * Eleven entries; indexes 5 to 9 hold the run 0x7f04043c to 0x7f040440.
     */
    public static final int[] attrSet120 = {
            0x010100d0, 0x7f0401eb, 0x7f040223, 0x7f040230,
            0x7f040301, 0x7f04043c, 0x7f04043d, 0x7f04043e,
            0x7f04043f, 0x7f040440, 0x7f040463
    };

    public static final int[] attrSet121 = {
            0x01010003, 0x010101ed, 0x7f04003f, 0x7f0403f9
    };

    public static final int[] attrSet122 = {
            0x010104ee, 0x7f040002, 0x7f0403b4, 0x7f040597
    };

    public static final int[] attrSet123 = {
            0x7f0404b5
    };

    public static final int[] attrSet124 = {
            0x7f0403ef
    };

    public static final int[] attrSet125 = {
            0x7f0401e4
    };

    public static final int[] attrSet126 = {
            0x7f04028b
    };

    public static final int[] attrSet127 = {
            0x01010155, 0x01010159, 0x010101a5, 0x7f04036a,
            0x7f04047c
    };

    /**
     * 16 entries, with 0x7f0402eb to 0x7f0402ee consecutive at indexes 10 to 13.
     */
    public static final int[] attrSet128 = {
            0x7f040028, 0x7f040059, 0x7f040212, 0x7f0402cf,
            0x7f0402d0, 0x7f0402d7, 0x7f0402d8, 0x7f0402dc,
            0x7f0402dd, 0x7f0402df, 0x7f0402eb, 0x7f0402ec,
            0x7f0402ed, 0x7f0402ee, 0x7f0402f7, 0x7f0403b0
    };

    public static final int[] attrSet129 = {
            0x7f040290, 0x7f0402da, 0x7f0403b2, 0x7f040408,
            0x7f04040d, 0x7f04040f, 0x7f04047c, 0x7f040484
    };

    /**
     * 36 entries; indexes 16 to 23 hold the run 0x7f0402df to 0x7f0402e6, and the 0x7f04047c and
     * 0x7f040484 pair sits at indexes 29 and 30.
     */
    public static final int[] attrSet130 = {
            0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f,
            0x7f040082, 0x7f0401f3, 0x7f0401f4, 0x7f040207,
            0x7f040212, 0x7f040290, 0x7f0402d0, 0x7f0402d4,
            0x7f0402d6, 0x7f0402d7, 0x7f0402d8, 0x7f0402d9,
            0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2,
            0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e6,
            0x7f0402ea, 0x7f0402ec, 0x7f0402ee, 0x7f0402ef,
            0x7f0403b0, 0x7f04047c, 0x7f040484, 0x7f0404cc,
            0x7f0404cd, 0x7f0404ce, 0x7f0404cf, 0x7f040574
    };

    public static final int[] attrSet131 = {
            0x01010001, 0x010100d0, 0x7f04046b
    };

    public static final int[] attrSet132 = {
            0x7f040109, 0x7f0404fb
    };

    /**
     * 19 entries; indexes 11 to 15 hold 0x7f0404ad to 0x7f0404b1, and indexes 16 to 18 hold
     * 0x7f040575 to 0x7f040577.
     */
    public static final int[] attrSet133 = {
            0x7f040044, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa,
            0x7f04034e, 0x7f0403a4, 0x7f0403ac, 0x7f0403ed,
            0x7f0403f6, 0x7f040403, 0x7f040467, 0x7f0404ad,
            0x7f0404ae, 0x7f0404af, 0x7f0404b0, 0x7f0404b1,
            0x7f040575, 0x7f040576, 0x7f040577
    };

    /**
     * attrSet134, attrSet135, attrSet136, attrSet139 and attrSet140 split the 22 ids from
     * 0x7f04041a to 0x7f04042f among them, with no id repeated and none left out; this array takes
     * 0x7f040426 to 0x7f040428.
     */
    public static final int[] attrSet134 = {
            0x7f040426, 0x7f040427, 0x7f040428
    };

    /**
     * From that shared range it takes 0x7f040429 and the range's top value 0x7f04042f.
     */
    public static final int[] attrSet135 = {
            0x7f040429, 0x7f04042f
    };

    /**
     * Holds the one id of the shared range that falls between the last value of attrSet140 and the
     * 0x7f04042f of attrSet135.
     */
    public static final int[] attrSet136 = {
            0x7f04042e
    };

    public static final int[] attrSet137 = {
            0x01010150, 0x01010160, 0x01010168, 0x01010220,
            0x7f04004d, 0x7f0401e2, 0x7f0401fe, 0x7f040227,
            0x7f040275, 0x7f04046a
    };

    public static final int[] attrSet138 = {
            0x0101014f, 0x7f0400a9, 0x7f0400b0
    };

    /**
     * Holds 0x7f04041e and 0x7f04041f, the gap in attrSet140 between its 0x7f04041d and
     * 0x7f040420.
     */
    public static final int[] attrSet139 = {
            0x7f04041e, 0x7f04041f
    };

    /**
     * 14 entries in three runs: 0x7f04041a to 0x7f04041d at indexes 0 to 3, 0x7f040420 to
     * 0x7f040425 at indexes 4 to 9, and 0x7f04042a to 0x7f04042d at indexes 10 to 13. The gaps are
     * filled by attrSet139, by attrSet134 with attrSet135, and by attrSet136.
     */
    public static final int[] attrSet140 = {
            0x7f04041a, 0x7f04041b, 0x7f04041c, 0x7f04041d,
            0x7f040420, 0x7f040421, 0x7f040422, 0x7f040423,
            0x7f040424, 0x7f040425, 0x7f04042a, 0x7f04042b,
            0x7f04042c, 0x7f04042d
    };

    public static final int[] attrSet141 = {
            0x01010152, 0x7f0401cb, 0x7f0401cd, 0x7f0402d1,
            0x7f0402d3, 0x7f0402de, 0x7f0402e7, 0x7f0402f0,
            0x7f04034f, 0x7f040352, 0x7f0405a4
    };

    public static final int[] attrSet142 = {
            0x7f040435
    };

    public static final int[] attrSet143 = {
            0x01010176, 0x010102c9, 0x7f040405
    };

    public static final int[] attrSet144 = {
            0x7f0404bd
    };

    /**
     * Each value here also occurs in attrSet44, which spreads them from index 2 up to its last
     * index, 123.
     */
    public static final int[] attrSet145 = {
            0x010100dc, 0x0101031f, 0x7f04032d, 0x7f0403e8,
            0x7f0405a5
    };

    /**
     * Its only value is also the middle entry of attrSet39.
     */
    public static final int[] attrSet146 = {
            0x7f040391
    };

    public static final int[] attrSet147 = {
            0x7f0403b7, 0x7f04059c
    };

    public static final int[] attrSet148 = {
            0x7f040407, 0x7f04040e
    };

    /**
     * Twelve entries; indexes 3 to 7 hold the run 0x7f04024d to 0x7f040251.
     */
    public static final int[] attrSet149 = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f04024d,
            0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251,
            0x7f040305, 0x7f040464, 0x7f0404a8, 0x7f0404b3
    };

    public static final int[] attrSet150 = {
            0x7f0402c7
    };

    public static final int[] attrSet151 = {
            0x7f040077
    };

    public static final int[] attrSet152 = {
            0x01010034, 0x0101014f, 0x01010150, 0x7f040059,
            0x7f0401e3, 0x7f0401e6, 0x7f040212, 0x7f040283,
            0x7f040298, 0x7f0403f2, 0x7f0404c9, 0x7f0404ca,
            0x7f04055a
    };

    /**
     * 29 entries; seven 0x0101 values fill indexes 0 to 6, so 0x7f040035 is index 7.
     */
    public static final int[] attrSet153 = {
            0x01010034, 0x010100da, 0x0101011f, 0x0101014f,
            0x01010150, 0x01010220, 0x01010264, 0x7f040035,
            0x7f040036, 0x7f040046, 0x7f04004e, 0x7f040059,
            0x7f04010e, 0x7f04016d, 0x7f0401e5, 0x7f04028a,
            0x7f040290, 0x7f040298, 0x7f0402ac, 0x7f040302,
            0x7f040451, 0x7f040452, 0x7f040472, 0x7f040473,
            0x7f040474, 0x7f0404d0, 0x7f0404d9, 0x7f040599,
            0x7f0405a6
    };

    /**
     * Ten ids from 0x7f04018b to 0x7f040195 with only 0x7f040190 left out, and that id appears in
     * attrSet94; 0x7f040191 therefore sits at index 5 rather than 6.
     */
    public static final int[] attrSet154 = {
            0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f04018e,
            0x7f04018f, 0x7f040191, 0x7f040192, 0x7f040193,
            0x7f040194, 0x7f040195
    };

    /**
     * Eleven entries; indexes 0 to 6 are the full run 0x7f04017f to 0x7f040185, so index k there
     * holds 0x7f04017f + k. The 0x7f04047c and 0x7f040484 pair follows.
     */
    public static final int[] attrSet155 = {
            0x7f04017f, 0x7f040180, 0x7f040181, 0x7f040182,
            0x7f040183, 0x7f040184, 0x7f040185, 0x7f04047c,
            0x7f040484, 0x7f0404c9, 0x7f0404ca
    };

    /**
     * Matches attrSet26 at indexes 0 to 4, then adds 0x7f04018a and the 0x7f04047c and 0x7f040484
     * pair.
     */
    public static final int[] attrSet156 = {
            0x0101011f, 0x01010120, 0x01010440, 0x7f040059,
            0x7f040072, 0x7f04018a, 0x7f04047c, 0x7f040484
    };

    public static final int[] attrSet157 = {
            0x7f0400a2, 0x7f04014a, 0x7f04046e
    };

    /**
     * Nine entries; indexes 5 to 7 hold 0x7f0404a1 to 0x7f0404a3, while 0x7f0404a5 to 0x7f0404a7
     * form attrSet160 and 0x7f0404a4 is in neither array.
     */
    public static final int[] attrSet158 = {
            0x7f040038, 0x7f040093, 0x7f04009f, 0x7f0400a0,
            0x7f040465, 0x7f0404a1, 0x7f0404a2, 0x7f0404a3,
            0x7f0404c9
    };

    /**
     * 25 entries: five 0x0101 values at indexes 0 to 4, then twenty 0x7f04 values.
     */
    public static final int[] attrSet159 = {
            0x0101000e, 0x01010024, 0x01010146, 0x010102de,
            0x010102df, 0x7f04028d, 0x7f04028e, 0x7f0402f5,
            0x7f0402f6, 0x7f0403b8, 0x7f040543, 0x7f040544,
            0x7f040549, 0x7f04054a, 0x7f04054b, 0x7f04054f,
            0x7f040550, 0x7f040551, 0x7f040555, 0x7f040556,
            0x7f040557, 0x7f040579, 0x7f04057a, 0x7f04057b,
            0x7f040580
    };

    public static final int[] attrSet160 = {
            0x7f0404a5, 0x7f0404a6, 0x7f0404a7
    };

    public static final int[] attrSet161 = {
            0x0101011f, 0x7f040025, 0x7f040039, 0x7f040056,
            0x7f040059, 0x7f04005a, 0x7f040212, 0x7f0403a5,
            0x7f04047c, 0x7f040484
    };

    public static final int[] attrSet162 = {
            0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
            0x7f040443
    };

    /**
     * Its second value also opens attrSet183.
     */
    public static final int[] attrSet163 = {
            0x010100d0, 0x7f040176
    };

    /**
     * Same six values as attrSet9, held in a separate array object.
     */
    public static final int[] attrSet164 = {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196,
            0x0101030c, 0x0101030d
    };

    public static final int[] attrSet165 = {
            0x01010199
    };

    public static final int[] attrSet166 = {
            0x7f0401e7
    };

    public static final int[] attrSet167 = {
            0x7f040051, 0x7f0400c3
    };

    /**
     * Holds the two ids directly below 0x7f04019e, the first value of attrSet54.
     */
    public static final int[] attrSet168 = {
            0x7f04019c, 0x7f04019d
    };

    /**
     * 22 entries; indexes 13 to 21 are the unbroken run 0x7f0402be to 0x7f0402c6.
     */
    public static final int[] attrSet169 = {
            0x7f040027, 0x7f0400a7, 0x7f0400a8, 0x7f0400aa,
            0x7f0400ab, 0x7f0400ac, 0x7f0400ad, 0x7f0400ae,
            0x7f0400af, 0x7f0400b1, 0x7f0400b2, 0x7f0400b3,
            0x7f04028f, 0x7f0402be, 0x7f0402bf, 0x7f0402c0,
            0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4,
            0x7f0402c5, 0x7f0402c6
    };

    public static final int[] attrSet170 = {
            0x01010124, 0x01010125, 0x01010142, 0x7f040492,
            0x7f0404ac, 0x7f0404da, 0x7f0404db, 0x7f0404dd,
            0x7f04054c, 0x7f04054d, 0x7f04054e, 0x7f040578,
            0x7f040582, 0x7f040583
    };

    public static final int[] attrSet171 = {
            0x7f04059a
    };

    public static final int[] attrSet172 = {
            0x01010002, 0x010100f2, 0x0101014f
    };

    /**
     * 27 ids from 0x7f0404de to 0x7f0404fa with 0x7f0404f4 and 0x7f0404f7 left out, so index k
     * holds 0x7f0404de + k only up to index 21; 0x7f0404f5 is index 22 and 0x7f0404f8 is index 24.
     */
    public static final int[] attrSet173 = {
            0x7f0404de, 0x7f0404df, 0x7f0404e0, 0x7f0404e1,
            0x7f0404e2, 0x7f0404e3, 0x7f0404e4, 0x7f0404e5,
            0x7f0404e6, 0x7f0404e7, 0x7f0404e8, 0x7f0404e9,
            0x7f0404ea, 0x7f0404eb, 0x7f0404ec, 0x7f0404ed,
            0x7f0404ee, 0x7f0404ef, 0x7f0404f0, 0x7f0404f1,
            0x7f0404f2, 0x7f0404f3, 0x7f0404f5, 0x7f0404f6,
            0x7f0404f8, 0x7f0404f9, 0x7f0404fa
    };

    /**
     * 16 entries: twelve 0x0101 values, then four 0x7f04 values that also appear in attrSet19.
     */
    public static final int[] attrSet174 = {
            0x01010095, 0x01010096, 0x01010097, 0x01010098,
            0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
            0x01010163, 0x01010164, 0x010103ac, 0x01010585,
            0x7f040277, 0x7f040280, 0x7f040500, 0x7f040537
    };

    /**
     * 14 entries; indexes 9 and 10 hold 0x7f04007d and 0x7f04007e, which are also indexes 9 and 10
     * of attrSet116.
     */
    public static final int[] attrSet175 = {
            0x01010095, 0x01010096, 0x01010097, 0x0101014f,
            0x01010161, 0x01010162, 0x01010163, 0x01010164,
            0x010103ac, 0x7f04007d, 0x7f04007e, 0x7f04052e,
            0x7f040538, 0x7f040539
    };

    public static final int[] attrSet176 = {
            0x7f040532
    };

    /**
     * 74 entries; seven 0x0101 values at indexes 0 to 6, then the unbroken run 0x7f040087 to
     * 0x7f040091 at indexes 7 to 17.
     */
    public static final int[] attrSet177 = {
            0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f,
            0x01010150, 0x01010157, 0x0101015a, 0x7f040087,
            0x7f040088, 0x7f040089, 0x7f04008a, 0x7f04008b,
            0x7f04008c, 0x7f04008d, 0x7f04008e, 0x7f04008f,
            0x7f040090, 0x7f040091, 0x7f040196, 0x7f040197,
            0x7f040198, 0x7f040199, 0x7f04019a, 0x7f04019b,
            0x7f0401cb, 0x7f0401cc, 0x7f040218, 0x7f040219,
            0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f04021d,
            0x7f04021e, 0x7f04021f, 0x7f040226, 0x7f040228,
            0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c,
            0x7f04022e, 0x7f04022f, 0x7f040233, 0x7f040292,
            0x7f040293, 0x7f040294, 0x7f040295, 0x7f04029b,
            0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f040413,
            0x7f040414, 0x7f040415, 0x7f040416, 0x7f040417,
            0x7f040437, 0x7f040438, 0x7f040439, 0x7f040447,
            0x7f040448, 0x7f040449, 0x7f04047c, 0x7f040484,
            0x7f0404b6, 0x7f0404b7, 0x7f0404b8, 0x7f0404b9,
            0x7f0404ba, 0x7f0404bb, 0x7f0404bc, 0x7f0404d6,
            0x7f0404d7, 0x7f0404d8
    };

    public static final int[] attrSet178 = {
            0x01010034, 0x7f040220, 0x7f040221
    };

    /**
     * 30 entries; the run 0x7f040179 to 0x7f04017e sits at indexes 5 to 10, and 0x7f04055f to
     * 0x7f040564 at indexes 22 to 27.
     */
    public static final int[] attrSet179 = {
            0x010100af, 0x01010140, 0x7f04009a, 0x7f040116,
            0x7f040117, 0x7f040179, 0x7f04017a, 0x7f04017b,
            0x7f04017c, 0x7f04017d, 0x7f04017e, 0x7f040364,
            0x7f040366, 0x7f0403a6, 0x7f0403b0, 0x7f0403f0,
            0x7f0403f1, 0x7f040443, 0x7f0404d1, 0x7f0404d3,
            0x7f0404d4, 0x7f04055b, 0x7f04055f, 0x7f040560,
            0x7f040561, 0x7f040562, 0x7f040563, 0x7f040564,
            0x7f040566, 0x7f040567
    };

    public static final int[] attrSet180 = {
            0x01010034, 0x01010098, 0x010100d5, 0x010100f6,
            0x0101013f, 0x01010140, 0x0101014f, 0x7f040059
    };

    /**
     * Twelve entries, each also in attrSet76 and in the same relative order there; because
     * attrSet76 opens with 0x0101031f, 0x01010320 is index 0 here but index 1 there.
     */
    public static final int[] attrSet181 = {
            0x01010320, 0x01010321, 0x01010322, 0x01010323,
            0x01010324, 0x01010325, 0x01010326, 0x01010327,
            0x01010328, 0x010103fa, 0x01010440, 0x7f040584
    };

    public static final int[] attrSet182 = {
            0x010100d0, 0x7f04004c, 0x7f040172, 0x7f040173,
            0x7f04020d, 0x7f040304, 0x7f0403e5, 0x7f040418,
            0x7f0404b4, 0x7f040585, 0x7f040587
    };

    public static final int[] attrSet183 = {
            0x7f040176, 0x7f04045e, 0x7f04045f, 0x7f040460,
            0x7f040461
    };

    /**
     * 0x01010000 at index 0 is the lowest value in any of these arrays.
     */
    public static final int[] attrSet184 = {
            0x01010000, 0x010100da, 0x7f040409, 0x7f04040c,
            0x7f040541
    };

    public static final int[] attrSet185 = {
            0x010100d4, 0x7f040059, 0x7f04005a
    };

    public static final int[] attrSet186 = {
            0x010100c4
    };

    public static final int[] attrSet187 = {
            0x010100d0, 0x010100f2, 0x010100f3
    };

    /**
     * 15 entries; 0x010100d0 is the only 0x0101 value, so 0x7f040000 and 0x7f040001 follow at
     * indexes 1 and 2.
     */
    public static final int[] attrSet188 = {
            0x010100d0, 0x7f040000, 0x7f040001, 0x7f040108,
            0x7f04020d, 0x7f0402ad, 0x7f0402ae, 0x7f0403e5,
            0x7f0403ea, 0x7f040402, 0x7f040418, 0x7f04047b,
            0x7f040585, 0x7f040596, 0x7f0405a0
    };

    public static final int[] attrSet189 = {
            0x7f04003b, 0x7f040224, 0x7f040285, 0x7f040286
    };

    /**
     * Eleven entries in two runs: 0x7f0400b4 to 0x7f0400b7 at indexes 0 to 3, and 0x7f04036e to
     * 0x7f040374 at indexes 4 to 10.
     */
    public static final int[] attrSet190 = {
            0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7,
            0x7f04036e, 0x7f04036f, 0x7f040370, 0x7f040371,
            0x7f040372, 0x7f040373, 0x7f040374
    };

    public static final int[] attrSet191 = {
            0x7f0401d4, 0x7f040445, 0x7f040446
    };

    /**
     * attrSet192, attrSet200 and attrSet201 each hold one of the three consecutive ids 0x7f0402cc
     * to 0x7f0402ce; this one holds the middle id.
     */
    public static final int[] attrSet192 = {
            0x7f0402cd
    };

    public static final int[] attrSet193 = {
            0x7f0402f8
    };

    /**
     * attrSet194, attrSet195 and attrSet196 split the 14 ids from 0x7f04015f to 0x7f04016c among
     * them, six, six and two, with no id shared and none skipped.
     */
    public static final int[] attrSet194 = {
            0x7f04015f, 0x7f040161, 0x7f040162, 0x7f040168,
            0x7f040169, 0x7f04016b
    };

    public static final int[] attrSet195 = {
            0x7f040160, 0x7f040164, 0x7f040165, 0x7f040166,
            0x7f040167, 0x7f04016c
    };

    public static final int[] attrSet196 = {
            0x7f040163, 0x7f04016a
    };

    /**
     * Its only value also sits inside attrSet45.
     */
    public static final int[] attrSet197 = {
            0x7f040171
    };

    public static final int[] attrSet198 = {
            0x7f0403ae
    };

    public static final int[] attrSet199 = {
            0x7f0400cb, 0x7f0402fc, 0x7f040404, 0x7f040494,
            0x7f040495
    };

    public static final int[] attrSet200 = {
            0x7f0402ce
    };

    public static final int[] attrSet201 = {
            0x7f0402cc
    };
}
