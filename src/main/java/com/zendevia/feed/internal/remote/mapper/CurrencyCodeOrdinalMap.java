/*
 * Builds a lookup table once, when the class is first initialized, that turns each
 * CurrencyCodeRemoteModel constant into a small positive case number. The static initializer
 * allocates an int array sized to the enum's constant count. It then writes one number per listed
 * constant into the slot at that constant's ordinal, counting 1 through 305 in the alphabetical
 * order the names appear below. Each write sits in its own try, so a constant missing from the
 * enum at run time only leaves its slot at zero. The finished array is published through the
 * single public static final field, which is the only state the class holds.
 */
package com.zendevia.feed.internal.remote.mapper;

import com.zendevia.feed.internal.remote.model.CurrencyCodeRemoteModel;

/**
 * Maps {@link CurrencyCodeRemoteModel} ordinals to switch case indexes.
 */
public abstract class CurrencyCodeOrdinalMap {
    /**
     * Read as
     * $SwitchMap$com$firework$feed$internal$remote$model$CurrencyCodeRemoteModel[constant.ordinal()],
     * this gives the case number written for that constant, from 1 to 305, or zero for any
     * constant the initializer did not set. Its length equals
     * CurrencyCodeRemoteModel.values().length, so every ordinal of the loaded enum is a valid
     * index. Because the field is final, the reference is assigned exactly once. Because it is
     * public and static, callers read it directly without creating an instance of this abstract
     * class.
     */
    public static final int[] $SwitchMap$com$firework$feed$internal$remote$model$CurrencyCodeRemoteModel;

    static {
        // Sizing by values().length rather than by the 305 entries below ties the table to the
        // enum actually loaded. If the enum has more constants than are listed here, the extra
        // slots keep Java's default of zero. Since an ordinal is always below the constant count,
        // no store below can go out of bounds. Calling values() here also makes
        // CurrencyCodeRemoteModel initialize before any entry is written, so every ordinal() call
        // below works on a fully set up enum.
        int[] is = new int[CurrencyCodeRemoteModel.values().length];
        // Every entry repeats one pattern: resolve the constant, take its ordinal, then store the
        // case number at that index. Giving each entry its own try keeps one failure from skipping
        // the rest; if ADP could not be resolved, AED would still receive 2. The A codes take
        // numbers 1 through 22, twenty-two entries in all.
        try {
            // ordinal() is the zero-based declaration position in the enum, which need not match
            // the case number written here. For example, if ADP were declared third, this line
            // would set is[2] = 1, leaving is[0] for whichever constant is declared first.
            is[CurrencyCodeRemoteModel.ADP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AFA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AFN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ALK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ALL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AMD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ANG.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AOA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AOK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AON.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AOR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ARA.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ARL.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ARM.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ARP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ARS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ATS.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AUD.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AWG.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AZM.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.AZN.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        // The B codes take 23 through 57, thirty-five entries, the largest group by initial letter
        // in the table. BAD at 23 follows directly on AZN at 22, so there is no gap between letter
        // groups.
        try {
            is[CurrencyCodeRemoteModel.BAD.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BAM.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BAN.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BBD.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BDT.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BEC.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BEF.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BEL.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BGL.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BGM.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BGN.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BGO.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BHD.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BIF.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BMD.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BND.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BOB.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BOL.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BOP.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BOV.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BRB.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BRC.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BRE.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BRL.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BRN.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BRR.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BRZ.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BSD.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BTN.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BUK.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BWP.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BYB.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BYN.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BYR.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.BZD.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        // The C codes run 58 through 78, twenty-one entries. CAD gets 58 whatever its ordinal is,
        // because the numbers follow this list and not the enum's declaration order.
        try {
            is[CurrencyCodeRemoteModel.CAD.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CDF.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CHE.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CHF.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CHW.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CLE.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CLF.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CLP.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CNH.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CNX.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CNY.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.COP.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.COU.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CRC.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CSD.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CSK.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CUC.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CUP.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CVE.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CYP.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.CZK.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        // The D codes take 79 through 84, six entries. A constant reference that cannot be
        // resolved against the loaded enum raises NoSuchFieldError before the store runs, so the
        // empty catch below leaves that slot at zero.
        try {
            is[CurrencyCodeRemoteModel.DDM.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.DEM.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.DJF.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.DKK.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.DOP.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.DZD.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        // The E codes take 85 through 94, ten entries, ending with EUR. After initialization,
        // reading the table at EUR's ordinal yields 94.
        try {
            is[CurrencyCodeRemoteModel.ECS.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ECV.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.EEK.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.EGP.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ERN.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ESA.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ESB.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ESP.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ETB.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.EUR.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        // The F codes take 95 through 98, only four entries. FRF at 98 is the last of them before
        // G begins at 99.
        try {
            is[CurrencyCodeRemoteModel.FIM.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.FJD.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.FKP.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.FRF.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        // The G codes take 99 through 113, fifteen entries. GBP at 99 is the last two-digit case
        // number, and GEK at 100 is the first three-digit one.
        try {
            is[CurrencyCodeRemoteModel.GBP.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GEK.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GEL.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GHC.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GHS.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GIP.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GMD.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GNF.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GNS.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GQE.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GRD.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GTQ.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GWE.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GWP.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.GYD.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        // The H codes take 114 through 119, six entries. The catch blocks are empty and log
        // nothing, so a missing constant shows up only as a zero read back from the table.
        try {
            is[CurrencyCodeRemoteModel.HKD.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.HNL.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.HRD.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.HRK.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.HTG.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.HUF.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.IDR.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.IEP.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ILP.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ILR.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ILS.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.INR.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.IQD.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.IRR.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ISJ.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ISK.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ITL.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        // The J codes take 131 through 133, three entries, with JPY at 133.
        try {
            is[CurrencyCodeRemoteModel.JMD.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.JOD.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.JPY.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        // The K codes take 134 through 144, eleven entries, with KRW at 141 among them.
        try {
            is[CurrencyCodeRemoteModel.KES.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KGS.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KHR.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KMF.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KPW.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KRH.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KRO.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KRW.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KWD.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KYD.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.KZT.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        // The L codes take 145 through 157, thirteen entries, from LAK to LYD.
        try {
            is[CurrencyCodeRemoteModel.LAK.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LBP.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LKR.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LRD.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LSL.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LTL.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LTT.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LUC.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LUF.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LUL.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LVL.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LVR.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.LYD.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        // The M codes take 158 through 185, twenty-eight entries, the second largest group after
        // B. MXN, for example, receives 179.
        try {
            is[CurrencyCodeRemoteModel.MAD.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MAF.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MCF.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MDC.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MDL.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MGA.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MGF.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MKD.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MKN.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MLF.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MMK.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MNT.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MOP.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MRO.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MRU.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MTL.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MTP.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MUR.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MVP.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MVR.ordinal()] = 177;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MWK.ordinal()] = 178;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MXN.ordinal()] = 179;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MXP.ordinal()] = 180;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MXV.ordinal()] = 181;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MYR.ordinal()] = 182;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MZE.ordinal()] = 183;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MZM.ordinal()] = 184;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.MZN.ordinal()] = 185;
        } catch (NoSuchFieldError e) {}
        // The N codes take 186 through 193, eight entries, ending with NZD.
        try {
            is[CurrencyCodeRemoteModel.NAD.ordinal()] = 186;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.NGN.ordinal()] = 187;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.NIC.ordinal()] = 188;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.NIO.ordinal()] = 189;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.NLG.ordinal()] = 190;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.NOK.ordinal()] = 191;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.NPR.ordinal()] = 192;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.NZD.ordinal()] = 193;
        } catch (NoSuchFieldError e) {}
        // OMR is the only O code and takes 194 by itself.
        try {
            is[CurrencyCodeRemoteModel.OMR.ordinal()] = 194;
        } catch (NoSuchFieldError e) {}
        // The P codes take 195 through 205, eleven entries, from PAB to PYG.
        try {
            is[CurrencyCodeRemoteModel.PAB.ordinal()] = 195;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PEI.ordinal()] = 196;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PEN.ordinal()] = 197;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PES.ordinal()] = 198;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PGK.ordinal()] = 199;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PHP.ordinal()] = 200;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PKR.ordinal()] = 201;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PLN.ordinal()] = 202;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PLZ.ordinal()] = 203;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PTE.ordinal()] = 204;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.PYG.ordinal()] = 205;
        } catch (NoSuchFieldError e) {}
        // QAR is the only Q code and takes 206.
        try {
            is[CurrencyCodeRemoteModel.QAR.ordinal()] = 206;
        } catch (NoSuchFieldError e) {}
        // The R codes take 207 through 213, seven entries, with RUB at 211.
        try {
            is[CurrencyCodeRemoteModel.RHD.ordinal()] = 207;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ROL.ordinal()] = 208;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.RON.ordinal()] = 209;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.RSD.ordinal()] = 210;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.RUB.ordinal()] = 211;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.RUR.ordinal()] = 212;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.RWF.ordinal()] = 213;
        } catch (NoSuchFieldError e) {}
        // The S codes take 214 through 236, twenty-three entries, the third largest group.
        try {
            is[CurrencyCodeRemoteModel.SAR.ordinal()] = 214;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SBD.ordinal()] = 215;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SCR.ordinal()] = 216;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SDD.ordinal()] = 217;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SDG.ordinal()] = 218;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SDP.ordinal()] = 219;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SEK.ordinal()] = 220;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SGD.ordinal()] = 221;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SHP.ordinal()] = 222;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SIT.ordinal()] = 223;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SKK.ordinal()] = 224;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SLE.ordinal()] = 225;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SLL.ordinal()] = 226;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SOS.ordinal()] = 227;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SRD.ordinal()] = 228;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SRG.ordinal()] = 229;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SSP.ordinal()] = 230;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.STD.ordinal()] = 231;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.STN.ordinal()] = 232;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SUR.ordinal()] = 233;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SVC.ordinal()] = 234;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SYP.ordinal()] = 235;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.SZL.ordinal()] = 236;
        } catch (NoSuchFieldError e) {}
        // The T codes take 237 through 249, thirteen entries, from THB to TZS.
        try {
            is[CurrencyCodeRemoteModel.THB.ordinal()] = 237;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TJR.ordinal()] = 238;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TJS.ordinal()] = 239;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TMM.ordinal()] = 240;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TMT.ordinal()] = 241;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TND.ordinal()] = 242;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TOP.ordinal()] = 243;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TPE.ordinal()] = 244;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TRL.ordinal()] = 245;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TRY.ordinal()] = 246;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TTD.ordinal()] = 247;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TWD.ordinal()] = 248;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.TZS.ordinal()] = 249;
        } catch (NoSuchFieldError e) {}
        // The U codes take 250 through 261, twelve entries, from UAH to UZS.
        try {
            is[CurrencyCodeRemoteModel.UAH.ordinal()] = 250;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UAK.ordinal()] = 251;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UGS.ordinal()] = 252;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UGX.ordinal()] = 253;
        } catch (NoSuchFieldError e) {}
        // A lookup for USD returns 254 regardless of where USD is declared in the enum. The table
        // is indexed by ordinal, but the number stored there is the one fixed on this line.
        try {
            is[CurrencyCodeRemoteModel.USD.ordinal()] = 254;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.USN.ordinal()] = 255;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.USS.ordinal()] = 256;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UYI.ordinal()] = 257;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UYP.ordinal()] = 258;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UYU.ordinal()] = 259;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UYW.ordinal()] = 260;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.UZS.ordinal()] = 261;
        } catch (NoSuchFieldError e) {}
        // The V codes take 262 through 268, seven entries, from VEB to VUV.
        try {
            is[CurrencyCodeRemoteModel.VEB.ordinal()] = 262;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.VED.ordinal()] = 263;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.VEF.ordinal()] = 264;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.VES.ordinal()] = 265;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.VND.ordinal()] = 266;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.VNN.ordinal()] = 267;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.VUV.ordinal()] = 268;
        } catch (NoSuchFieldError e) {}
        // WST is the only W code and takes 269.
        try {
            is[CurrencyCodeRemoteModel.WST.ordinal()] = 269;
        } catch (NoSuchFieldError e) {}
        // The X codes take 270 through 290, twenty-one entries, ending with XXX at 290.
        try {
            is[CurrencyCodeRemoteModel.XAF.ordinal()] = 270;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XAG.ordinal()] = 271;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XAU.ordinal()] = 272;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XBA.ordinal()] = 273;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XBB.ordinal()] = 274;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XBC.ordinal()] = 275;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XBD.ordinal()] = 276;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XCD.ordinal()] = 277;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XDR.ordinal()] = 278;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XEU.ordinal()] = 279;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XFO.ordinal()] = 280;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XFU.ordinal()] = 281;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XOF.ordinal()] = 282;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XPD.ordinal()] = 283;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XPF.ordinal()] = 284;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XPT.ordinal()] = 285;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XRE.ordinal()] = 286;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XSU.ordinal()] = 287;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XTS.ordinal()] = 288;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XUA.ordinal()] = 289;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.XXX.ordinal()] = 290;
        } catch (NoSuchFieldError e) {}
        // The Y codes take 291 through 296, six entries, from YDD to YUR.
        try {
            is[CurrencyCodeRemoteModel.YDD.ordinal()] = 291;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.YER.ordinal()] = 292;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.YUD.ordinal()] = 293;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.YUM.ordinal()] = 294;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.YUN.ordinal()] = 295;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.YUR.ordinal()] = 296;
        } catch (NoSuchFieldError e) {}
        // The Z codes take 297 through 305, nine entries, and close the table.
        try {
            is[CurrencyCodeRemoteModel.ZAL.ordinal()] = 297;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ZAR.ordinal()] = 298;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ZMK.ordinal()] = 299;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ZMW.ordinal()] = 300;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ZRN.ordinal()] = 301;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ZRZ.ordinal()] = 302;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ZWD.ordinal()] = 303;
        } catch (NoSuchFieldError e) {}
        try {
            is[CurrencyCodeRemoteModel.ZWL.ordinal()] = 304;
        } catch (NoSuchFieldError e) {}
        // ZWR receives 305, the highest number. When every listed constant resolves, the table
        // therefore holds the values 1 to 305, each exactly once, plus zero in any slot for a
        // constant not named in this list.
        try {
            is[CurrencyCodeRemoteModel.ZWR.ordinal()] = 305;
        } catch (NoSuchFieldError e) {}
        // The array reaches the static final field only after all 305 entries have been attempted.
        // Class initialization finishes before another thread can read the field, so readers see
        // the filled table rather than a partial one. Reordering or inserting entries changes
        // which number each constant gets, so any code that compares against these numbers has to
        // change with them.
        $SwitchMap$com$firework$feed$internal$remote$model$CurrencyCodeRemoteModel = is;
    }
}
