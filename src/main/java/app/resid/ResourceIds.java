/*
 * Declares a fixed table of int constants in groups A to Z, each pairing resIdX names with
 * resIdLowerX names, unsuffixed and with suffixes 0 to 6. Every field is a static final int set
 * from a literal, so each is a compile-time constant that javac copies into every class that reads
 * it, and a changed value reaches callers only after they are recompiled. The class has no state
 * and no methods, and being abstract it cannot be created with new. Ordered by value, the fields
 * form sixteen runs, each climbing strictly from A to Z, so no two fields share a value and any of
 * them can stand together as case labels in one switch.
 */
package app.resid;

/**
 * Raw resource ids.
 */
public abstract class ResourceIds {
	/**
	 * The unsuffixed upper run climbs from resIdA at 2131231013 to resIdZ at 2131231155, and each
	 * name is strictly larger than the one in the group before it.
	 */
	public static final int resIdA = 2131231013;
	/**
	 * The resIdLower run of each column lies wholly below that column's upper run: resIdLowerA at
	 * 2131230824 is the smallest value in the class, and resIdLowerZ at 2131231012 is exactly one
	 * less than resIdA.
	 */
	public static final int resIdLowerA = 2131230824;
	/**
	 * Each numbered column starts above the column before it: resIdLowerA0 at 2131231157 follows
	 * resIdZ at 2131231155, and resIdA0 at 2131231236 follows resIdLowerZ0 at 2131231235.
	 */
	public static final int resIdA0 = 2131231236;
	public static final int resIdLowerA0 = 2131231157;
	/**
	 * Column 1 keeps the same order: resIdLowerA1 2131231376 up to resIdLowerZ1 2131231407, then
	 * resIdA1 2131231408 up to resIdZ1 2131231707.
	 */
	public static final int resIdA1 = 2131231408;
	public static final int resIdLowerA1 = 2131231376;
	/**
	 * From column 1 to column 2 the values jump from resIdZ1 at 2131231707 to resIdLowerA2 at
	 * 2131232069, a gap of 362, so no id here can be reached by counting up from a neighbour; read
	 * each one by name.
	 */
	public static final int resIdA2 = 2131232221;
	public static final int resIdLowerA2 = 2131232069;
	/**
	 * Column 3 begins at resIdLowerA3 = 2131232305, one above resIdZ2 = 2131232304, and resIdA3 =
	 * 2131232395 is one above resIdLowerZ3 = 2131232394.
	 */
	public static final int resIdA3 = 2131232395;
	public static final int resIdLowerA3 = 2131232305;
	/**
	 * Column 4 begins at resIdLowerA4 = 2131232463, eight above resIdZ3 = 2131232455, while
	 * resIdA4 = 2131232599 again sits one above resIdLowerZ4.
	 */
	public static final int resIdA4 = 2131232599;
	public static final int resIdLowerA4 = 2131232463;
	/**
	 * Column 5 begins at resIdLowerA5 = 2131232634, one above resIdZ4 = 2131232633, and resIdA5 =
	 * 2131232676 is one above resIdLowerZ5 = 2131232675.
	 */
	public static final int resIdA5 = 2131232676;
	public static final int resIdLowerA5 = 2131232634;
	/**
	 * Only groups A to F declare an upper-case name with suffix 6; from group G on, a group ends
	 * with its resIdLower name for suffix 6 alone, so a reference such as ResourceIds.resIdG6 does
	 * not compile.
	 */
	public static final int resIdA6 = 2131232794;
	/**
	 * resIdLowerA6 at 2131232749 is one above resIdZ5 at 2131232748, and the suffix-6 runs hold
	 * the largest values in the class.
	 */
	public static final int resIdLowerA6 = 2131232749;

	/**
	 * The step from group A to group B differs per column: resIdB = 2131231014 is resIdA + 1, but
	 * resIdB0 = 2131231245 is resIdA0 + 9.
	 */
	public static final int resIdB = 2131231014;
	public static final int resIdLowerB = 2131230825;
	public static final int resIdB0 = 2131231245;
	public static final int resIdLowerB0 = 2131231158;
	public static final int resIdB1 = 2131231409;
	public static final int resIdLowerB1 = 2131231377;
	public static final int resIdB2 = 2131232222;
	public static final int resIdLowerB2 = 2131232155;
	public static final int resIdB3 = 2131232396;
	public static final int resIdLowerB3 = 2131232306;
	public static final int resIdB4 = 2131232600;
	public static final int resIdLowerB4 = 2131232468;
	public static final int resIdB5 = 2131232682;
	public static final int resIdLowerB5 = 2131232635;
	public static final int resIdB6 = 2131232795;
	public static final int resIdLowerB6 = 2131232750;

	/**
	 * In every group the upper name of a column is larger than its resIdLower partner, for example
	 * resIdC 2131231015 against resIdLowerC 2131230826; this follows from the run order, not from
	 * any fixed offset.
	 */
	public static final int resIdC = 2131231015;
	public static final int resIdLowerC = 2131230826;
	public static final int resIdC0 = 2131231248;
	public static final int resIdLowerC0 = 2131231159;
	public static final int resIdC1 = 2131231410;
	public static final int resIdLowerC1 = 2131231382;
	public static final int resIdC2 = 2131232223;
	public static final int resIdLowerC2 = 2131232156;
	public static final int resIdC3 = 2131232397;
	public static final int resIdLowerC3 = 2131232309;
	public static final int resIdC4 = 2131232601;
	public static final int resIdLowerC4 = 2131232469;
	public static final int resIdC5 = 2131232684;
	public static final int resIdLowerC5 = 2131232638;
	public static final int resIdC6 = 2131232796;
	public static final int resIdLowerC6 = 2131232751;

	/**
	 * resIdD = 2131231020 is five above resIdC = 2131231015, so no id may be computed by adding a
	 * group index to resIdA.
	 */
	public static final int resIdD = 2131231020;
	public static final int resIdLowerD = 2131230827;
	public static final int resIdD0 = 2131231249;
	public static final int resIdLowerD0 = 2131231160;
	public static final int resIdD1 = 2131231411;
	public static final int resIdLowerD1 = 2131231383;
	public static final int resIdD2 = 2131232224;
	public static final int resIdLowerD2 = 2131232157;
	public static final int resIdD3 = 2131232420;
	public static final int resIdLowerD3 = 2131232310;
	public static final int resIdD4 = 2131232602;
	public static final int resIdLowerD4 = 2131232470;
	public static final int resIdD5 = 2131232685;
	public static final int resIdLowerD5 = 2131232640;
	public static final int resIdD6 = 2131232797;
	public static final int resIdLowerD6 = 2131232752;

	/**
	 * resIdE3 = 2131232421 is one above resIdD3 = 2131232420, while resIdC3 to resIdD3 jumps 23,
	 * from 2131232397 to 2131232420.
	 */
	public static final int resIdE = 2131231028;
	public static final int resIdLowerE = 2131230832;
	public static final int resIdE0 = 2131231250;
	public static final int resIdLowerE0 = 2131231161;
	public static final int resIdE1 = 2131231412;
	public static final int resIdLowerE1 = 2131231384;
	public static final int resIdE2 = 2131232225;
	public static final int resIdLowerE2 = 2131232158;
	public static final int resIdE3 = 2131232421;
	public static final int resIdLowerE3 = 2131232311;
	public static final int resIdE4 = 2131232603;
	public static final int resIdLowerE4 = 2131232478;
	public static final int resIdE5 = 2131232686;
	public static final int resIdLowerE5 = 2131232641;
	public static final int resIdE6 = 2131232802;
	public static final int resIdLowerE6 = 2131232753;

	/**
	 * resIdLowerF = 2131230877 is 45 above resIdLowerE = 2131230832, the second widest step in the
	 * unsuffixed lower run.
	 */
	public static final int resIdF = 2131231029;
	public static final int resIdLowerF = 2131230877;
	public static final int resIdF0 = 2131231251;
	public static final int resIdLowerF0 = 2131231162;
	public static final int resIdF1 = 2131231413;
	public static final int resIdLowerF1 = 2131231385;
	public static final int resIdF2 = 2131232226;
	public static final int resIdLowerF2 = 2131232159;
	public static final int resIdF3 = 2131232422;
	public static final int resIdLowerF3 = 2131232355;
	public static final int resIdF4 = 2131232604;
	public static final int resIdLowerF4 = 2131232524;
	public static final int resIdF5 = 2131232687;
	public static final int resIdLowerF5 = 2131232642;
	/**
	 * resIdF6 = 2131232803 is the largest value in the class and still 16250844 below
	 * Integer.MAX_VALUE (2147483647), so every value is a positive int.
	 */
	public static final int resIdF6 = 2131232803;
	public static final int resIdLowerF6 = 2131232754;

	/**
	 * Group G is the first of twenty groups with fifteen fields instead of sixteen; its
	 * resIdLowerG6 = 2131232756 skips 2131232755 after resIdLowerF6 = 2131232754.
	 */
	public static final int resIdG = 2131231030;
	public static final int resIdLowerG = 2131230878;
	public static final int resIdG0 = 2131231254;
	public static final int resIdLowerG0 = 2131231163;
	public static final int resIdG1 = 2131231414;
	public static final int resIdLowerG1 = 2131231387;
	public static final int resIdG2 = 2131232227;
	public static final int resIdLowerG2 = 2131232160;
	public static final int resIdG3 = 2131232423;
	public static final int resIdLowerG3 = 2131232356;
	public static final int resIdG4 = 2131232605;
	public static final int resIdLowerG4 = 2131232529;
	public static final int resIdG5 = 2131232688;
	public static final int resIdLowerG5 = 2131232643;
	public static final int resIdLowerG6 = 2131232756;

	public static final int resIdH = 2131231031;
	public static final int resIdLowerH = 2131230879;
	public static final int resIdH0 = 2131231255;
	/**
	 * resIdLowerH0 = 2131231187 is 24 above resIdLowerG0 = 2131231163, and resIdLowerI0 =
	 * 2131231208 adds 21 more; from there the run moves in steps of one up to resIdLowerW0 =
	 * 2131231222.
	 */
	public static final int resIdLowerH0 = 2131231187;
	public static final int resIdH1 = 2131231415;
	public static final int resIdLowerH1 = 2131231388;
	public static final int resIdH2 = 2131232228;
	public static final int resIdLowerH2 = 2131232161;
	public static final int resIdH3 = 2131232424;
	public static final int resIdLowerH3 = 2131232357;
	public static final int resIdH4 = 2131232607;
	public static final int resIdLowerH4 = 2131232530;
	public static final int resIdH5 = 2131232689;
	public static final int resIdLowerH5 = 2131232644;
	public static final int resIdLowerH6 = 2131232757;

	public static final int resIdI = 2131231032;
	public static final int resIdLowerI = 2131230880;
	public static final int resIdI0 = 2131231258;
	public static final int resIdLowerI0 = 2131231208;
	public static final int resIdI1 = 2131231417;
	public static final int resIdLowerI1 = 2131231389;
	public static final int resIdI2 = 2131232229;
	public static final int resIdLowerI2 = 2131232164;
	public static final int resIdI3 = 2131232425;
	public static final int resIdLowerI3 = 2131232358;
	public static final int resIdI4 = 2131232608;
	public static final int resIdLowerI4 = 2131232537;
	public static final int resIdI5 = 2131232690;
	public static final int resIdLowerI5 = 2131232645;
	public static final int resIdLowerI6 = 2131232758;

	/**
	 * resIdJ1 = 2131231440 is 23 above resIdI1 = 2131231417.
	 */
	public static final int resIdJ = 2131231037;
	public static final int resIdLowerJ = 2131230881;
	public static final int resIdJ0 = 2131231259;
	public static final int resIdLowerJ0 = 2131231209;
	public static final int resIdJ1 = 2131231440;
	public static final int resIdLowerJ1 = 2131231390;
	public static final int resIdJ2 = 2131232241;
	public static final int resIdLowerJ2 = 2131232171;
	public static final int resIdJ3 = 2131232427;
	public static final int resIdLowerJ3 = 2131232359;
	public static final int resIdJ4 = 2131232610;
	public static final int resIdLowerJ4 = 2131232538;
	public static final int resIdJ5 = 2131232697;
	public static final int resIdLowerJ5 = 2131232646;
	public static final int resIdLowerJ6 = 2131232759;

	public static final int resIdK = 2131231038;
	public static final int resIdLowerK = 2131230885;
	public static final int resIdK0 = 2131231263;
	public static final int resIdLowerK0 = 2131231210;
	/**
	 * resIdK1 = 2131231663 is 223 above resIdJ1 = 2131231440, the widest step inside the upper run
	 * of column 1.
	 */
	public static final int resIdK1 = 2131231663;
	public static final int resIdLowerK1 = 2131231391;
	public static final int resIdK2 = 2131232242;
	public static final int resIdLowerK2 = 2131232172;
	public static final int resIdK3 = 2131232428;
	public static final int resIdLowerK3 = 2131232360;
	public static final int resIdK4 = 2131232616;
	public static final int resIdLowerK4 = 2131232539;
	public static final int resIdK5 = 2131232698;
	public static final int resIdLowerK5 = 2131232647;
	public static final int resIdLowerK6 = 2131232760;

	/**
	 * resIdLowerL = 2131230977 is 92 above resIdLowerK = 2131230885, the widest step in the
	 * unsuffixed lower run.
	 */
	public static final int resIdL = 2131231054;
	public static final int resIdLowerL = 2131230977;
	public static final int resIdL0 = 2131231264;
	public static final int resIdLowerL0 = 2131231211;
	public static final int resIdL1 = 2131231664;
	public static final int resIdLowerL1 = 2131231392;
	public static final int resIdL2 = 2131232243;
	public static final int resIdLowerL2 = 2131232173;
	public static final int resIdL3 = 2131232429;
	public static final int resIdLowerL3 = 2131232361;
	public static final int resIdL4 = 2131232617;
	public static final int resIdLowerL4 = 2131232540;
	public static final int resIdL5 = 2131232701;
	public static final int resIdLowerL5 = 2131232648;
	public static final int resIdLowerL6 = 2131232761;

	/**
	 * From resIdL = 2131231054 to resIdU = 2131231063 the unsuffixed upper run moves in steps of
	 * one.
	 */
	public static final int resIdM = 2131231055;
	public static final int resIdLowerM = 2131230978;
	public static final int resIdM0 = 2131231267;
	public static final int resIdLowerM0 = 2131231212;
	public static final int resIdM1 = 2131231665;
	public static final int resIdLowerM1 = 2131231393;
	public static final int resIdM2 = 2131232244;
	public static final int resIdLowerM2 = 2131232174;
	public static final int resIdM3 = 2131232430;
	public static final int resIdLowerM3 = 2131232362;
	public static final int resIdM4 = 2131232618;
	public static final int resIdLowerM4 = 2131232541;
	public static final int resIdM5 = 2131232703;
	public static final int resIdLowerM5 = 2131232651;
	public static final int resIdLowerM6 = 2131232762;

	/**
	 * resIdLowerN2 = 2131232190 is 16 above resIdLowerM2 = 2131232174.
	 */
	public static final int resIdN = 2131231056;
	public static final int resIdLowerN = 2131230979;
	public static final int resIdN0 = 2131231268;
	public static final int resIdLowerN0 = 2131231213;
	public static final int resIdN1 = 2131231666;
	public static final int resIdLowerN1 = 2131231395;
	public static final int resIdN2 = 2131232245;
	public static final int resIdLowerN2 = 2131232190;
	public static final int resIdN3 = 2131232431;
	public static final int resIdLowerN3 = 2131232369;
	public static final int resIdN4 = 2131232619;
	public static final int resIdLowerN4 = 2131232542;
	public static final int resIdN5 = 2131232704;
	public static final int resIdLowerN5 = 2131232653;
	public static final int resIdLowerN6 = 2131232766;

	/**
	 * resIdLowerO4 = 2131232569 is 27 above resIdLowerN4 = 2131232542.
	 */
	public static final int resIdO = 2131231057;
	public static final int resIdLowerO = 2131230980;
	public static final int resIdO0 = 2131231270;
	public static final int resIdLowerO0 = 2131231214;
	public static final int resIdO1 = 2131231671;
	public static final int resIdLowerO1 = 2131231396;
	public static final int resIdO2 = 2131232246;
	public static final int resIdLowerO2 = 2131232192;
	public static final int resIdO3 = 2131232432;
	public static final int resIdLowerO3 = 2131232370;
	public static final int resIdO4 = 2131232620;
	public static final int resIdLowerO4 = 2131232569;
	public static final int resIdO5 = 2131232717;
	public static final int resIdLowerO5 = 2131232654;
	public static final int resIdLowerO6 = 2131232767;

	/**
	 * resIdP5 = 2131232733 is 16 above resIdO5 = 2131232717, which is itself 13 above resIdN5 =
	 * 2131232704.
	 */
	public static final int resIdP = 2131231058;
	public static final int resIdLowerP = 2131230983;
	public static final int resIdP0 = 2131231271;
	public static final int resIdLowerP0 = 2131231215;
	public static final int resIdP1 = 2131231692;
	public static final int resIdLowerP1 = 2131231397;
	public static final int resIdP2 = 2131232247;
	public static final int resIdLowerP2 = 2131232198;
	public static final int resIdP3 = 2131232433;
	public static final int resIdLowerP3 = 2131232373;
	public static final int resIdP4 = 2131232621;
	public static final int resIdLowerP4 = 2131232574;
	public static final int resIdP5 = 2131232733;
	public static final int resIdLowerP5 = 2131232663;
	public static final int resIdLowerP6 = 2131232768;

	/**
	 * resIdQ0 = 2131231283 is 12 above resIdP0 = 2131231271.
	 */
	public static final int resIdQ = 2131231059;
	public static final int resIdLowerQ = 2131230997;
	public static final int resIdQ0 = 2131231283;
	public static final int resIdLowerQ0 = 2131231216;
	public static final int resIdQ1 = 2131231693;
	public static final int resIdLowerQ1 = 2131231398;
	public static final int resIdQ2 = 2131232248;
	public static final int resIdLowerQ2 = 2131232200;
	public static final int resIdQ3 = 2131232434;
	public static final int resIdLowerQ3 = 2131232375;
	public static final int resIdQ4 = 2131232624;
	public static final int resIdLowerQ4 = 2131232576;
	public static final int resIdQ5 = 2131232735;
	public static final int resIdLowerQ5 = 2131232664;
	public static final int resIdLowerQ6 = 2131232769;

	/**
	 * resIdR2 = 2131232286 is 38 above resIdQ2 = 2131232248.
	 */
	public static final int resIdR = 2131231060;
	public static final int resIdLowerR = 2131231002;
	public static final int resIdR0 = 2131231284;
	public static final int resIdLowerR0 = 2131231217;
	public static final int resIdR1 = 2131231694;
	public static final int resIdLowerR1 = 2131231399;
	public static final int resIdR2 = 2131232286;
	public static final int resIdLowerR2 = 2131232201;
	public static final int resIdR3 = 2131232435;
	public static final int resIdLowerR3 = 2131232376;
	public static final int resIdR4 = 2131232625;
	public static final int resIdLowerR4 = 2131232577;
	public static final int resIdR5 = 2131232736;
	public static final int resIdLowerR5 = 2131232665;
	public static final int resIdLowerR6 = 2131232772;

	/**
	 * resIdLowerS3 = 2131232387 is 11 above resIdLowerR3 = 2131232376, and resIdLowerS4 =
	 * 2131232591 is 14 above resIdLowerR4 = 2131232577.
	 */
	public static final int resIdS = 2131231061;
	public static final int resIdLowerS = 2131231005;
	public static final int resIdS0 = 2131231285;
	public static final int resIdLowerS0 = 2131231218;
	public static final int resIdS1 = 2131231695;
	public static final int resIdLowerS1 = 2131231400;
	public static final int resIdS2 = 2131232287;
	public static final int resIdLowerS2 = 2131232203;
	public static final int resIdS3 = 2131232437;
	public static final int resIdLowerS3 = 2131232387;
	public static final int resIdS4 = 2131232626;
	public static final int resIdLowerS4 = 2131232591;
	public static final int resIdS5 = 2131232739;
	public static final int resIdLowerS5 = 2131232666;
	public static final int resIdLowerS6 = 2131232773;

	/**
	 * resIdLowerT6 = 2131232775 skips 2131232774 after resIdLowerS6 = 2131232773.
	 */
	public static final int resIdT = 2131231062;
	public static final int resIdLowerT = 2131231006;
	public static final int resIdT0 = 2131231286;
	public static final int resIdLowerT0 = 2131231219;
	public static final int resIdT1 = 2131231696;
	public static final int resIdLowerT1 = 2131231401;
	public static final int resIdT2 = 2131232288;
	public static final int resIdLowerT2 = 2131232204;
	public static final int resIdT3 = 2131232438;
	public static final int resIdLowerT3 = 2131232388;
	public static final int resIdT4 = 2131232627;
	public static final int resIdLowerT4 = 2131232592;
	public static final int resIdT5 = 2131232740;
	public static final int resIdLowerT5 = 2131232667;
	public static final int resIdLowerT6 = 2131232775;

	/**
	 * resIdLowerU6 = 2131232787 is 12 above resIdLowerT6 = 2131232775.
	 */
	public static final int resIdU = 2131231063;
	public static final int resIdLowerU = 2131231007;
	public static final int resIdU0 = 2131231287;
	public static final int resIdLowerU0 = 2131231220;
	public static final int resIdU1 = 2131231697;
	public static final int resIdLowerU1 = 2131231402;
	public static final int resIdU2 = 2131232289;
	public static final int resIdLowerU2 = 2131232205;
	public static final int resIdU3 = 2131232439;
	public static final int resIdLowerU3 = 2131232389;
	public static final int resIdU4 = 2131232628;
	public static final int resIdLowerU4 = 2131232593;
	public static final int resIdU5 = 2131232741;
	public static final int resIdLowerU5 = 2131232668;
	public static final int resIdLowerU6 = 2131232787;

	/**
	 * resIdV = 2131231134 is 71 above resIdU = 2131231063, ending the run of single steps in the
	 * unsuffixed upper names.
	 */
	public static final int resIdV = 2131231134;
	public static final int resIdLowerV = 2131231008;
	public static final int resIdV0 = 2131231288;
	public static final int resIdLowerV0 = 2131231221;
	public static final int resIdV1 = 2131231703;
	public static final int resIdLowerV1 = 2131231403;
	public static final int resIdV2 = 2131232290;
	public static final int resIdLowerV2 = 2131232209;
	public static final int resIdV3 = 2131232440;
	public static final int resIdLowerV3 = 2131232390;
	public static final int resIdV4 = 2131232629;
	public static final int resIdLowerV4 = 2131232594;
	public static final int resIdV5 = 2131232742;
	public static final int resIdLowerV5 = 2131232669;
	public static final int resIdLowerV6 = 2131232788;

	/**
	 * resIdW3 = 2131232447 is seven above resIdV3 = 2131232440.
	 */
	public static final int resIdW = 2131231135;
	public static final int resIdLowerW = 2131231009;
	public static final int resIdW0 = 2131231289;
	public static final int resIdLowerW0 = 2131231222;
	public static final int resIdW1 = 2131231704;
	public static final int resIdLowerW1 = 2131231404;
	public static final int resIdW2 = 2131232291;
	public static final int resIdLowerW2 = 2131232210;
	public static final int resIdW3 = 2131232447;
	public static final int resIdLowerW3 = 2131232391;
	public static final int resIdW4 = 2131232630;
	public static final int resIdLowerW4 = 2131232595;
	public static final int resIdW5 = 2131232743;
	public static final int resIdLowerW5 = 2131232671;
	public static final int resIdLowerW6 = 2131232790;

	/**
	 * resIdX0 = 2131231372 is 83 above resIdW0 = 2131231289.
	 */
	public static final int resIdX = 2131231153;
	public static final int resIdLowerX = 2131231010;
	public static final int resIdX0 = 2131231372;
	public static final int resIdLowerX0 = 2131231233;
	public static final int resIdX1 = 2131231705;
	public static final int resIdLowerX1 = 2131231405;
	public static final int resIdX2 = 2131232292;
	public static final int resIdLowerX2 = 2131232211;
	public static final int resIdX3 = 2131232453;
	public static final int resIdLowerX3 = 2131232392;
	public static final int resIdX4 = 2131232631;
	public static final int resIdLowerX4 = 2131232596;
	public static final int resIdX5 = 2131232746;
	public static final int resIdLowerX5 = 2131232672;
	public static final int resIdLowerX6 = 2131232791;

	/**
	 * resIdY2 = 2131232303 is 11 above resIdX2 = 2131232292.
	 */
	public static final int resIdY = 2131231154;
	public static final int resIdLowerY = 2131231011;
	public static final int resIdY0 = 2131231373;
	public static final int resIdLowerY0 = 2131231234;
	public static final int resIdY1 = 2131231706;
	public static final int resIdLowerY1 = 2131231406;
	public static final int resIdY2 = 2131232303;
	public static final int resIdLowerY2 = 2131232212;
	public static final int resIdY3 = 2131232454;
	public static final int resIdLowerY3 = 2131232393;
	public static final int resIdY4 = 2131232632;
	public static final int resIdLowerY4 = 2131232597;
	public static final int resIdY5 = 2131232747;
	public static final int resIdLowerY5 = 2131232674;
	public static final int resIdLowerY6 = 2131232792;

	/**
	 * Group Z tops every run: resIdLowerZ is one below resIdA, resIdLowerZ0 one below resIdA0, and
	 * resIdZ5 = 2131232748 one below resIdLowerA6.
	 */
	public static final int resIdZ = 2131231155;
	public static final int resIdLowerZ = 2131231012;
	public static final int resIdZ0 = 2131231375;
	public static final int resIdLowerZ0 = 2131231235;
	public static final int resIdZ1 = 2131231707;
	public static final int resIdLowerZ1 = 2131231407;
	public static final int resIdZ2 = 2131232304;
	public static final int resIdLowerZ2 = 2131232220;
	public static final int resIdZ3 = 2131232455;
	public static final int resIdLowerZ3 = 2131232394;
	public static final int resIdZ4 = 2131232633;
	public static final int resIdLowerZ4 = 2131232598;
	public static final int resIdZ5 = 2131232748;
	public static final int resIdLowerZ5 = 2131232675;
	/**
	 * resIdLowerZ6 = 2131232793 is the last field declared but not the largest value, since
	 * resIdA6 to resIdF6 (2131232794 to 2131232803) lie above it.
	 */
	public static final int resIdLowerZ6 = 2131232793;
}
