/*
 * Renders NRPN records as readable log text and drives NRPNParser over MIDI short messages.
 * toNRPNData feeds control changes to one parser and returns its list. toLogMessage picks a text
 * layout by parameter msb, handing 0x50 to to0x50 and unknown ones to toDefault, while to0x50
 * branches again on the parameter lsb. toRealValue joins two data bytes into one number for the
 * delay and duration fields. Unmatched or out-of-range values fall back to toDefault's raw dump or
 * a short invalid marker.
 */
package vsq;

import java.util.List;

import javax.sound.midi.ShortMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NRPNUtils {
    
    /**
     * Shared commons-logging logger; toNRPNData writes each message that is not a control change
     * to it at info level.
     */
    public static Log log = LogFactory.getLog(NRPNUtils.class);

    public static String toLogMessage(NRPNData data) {
       return toLogMessage(data.getNrpnMsb(), data.getNrpnLsb(), data.getDataMsb(),data.getDataLsb());
    }
    
    
    /**
     * Handles parameter msb 0x50 only and chooses the text by parameter lsb; every branch assigns
     * message, and any lsb not listed ends in toDefault.
     */
    private static String to0x50(int nrpnMsb, int nrpnLsb, int dataMsb, int dataLsb){
        String message;
        String prefix = "Note Message:";
        if (nrpnLsb == 0) {
            message = prefix+"version number=" + dataMsb + ",device number="
                    + dataLsb;
        } else if (nrpnLsb == 1) {
            // delay
            int millsec = toRealValue(dataMsb, dataLsb);
            // Shows the combined delay followed by the raw bytes; msb 2 with lsb 5 reads 261ms.
            message = prefix+"delay in milisec=" + millsec + "ms "
                    + " data_msb:" + dataMsb + "," + " data_lsb:"
                    + dataLsb;
        } else if (nrpnLsb == 2) {
            // note number
            message = prefix+"note number=" + dataMsb;
        } else if (nrpnLsb == 3) {
            // velocity
            message = prefix+"velocity=" + dataMsb;
        } else if (nrpnLsb == 4) {
            // duration
            int millsec = toRealValue(dataMsb, dataLsb);
            // Unlike the delay, this prints the raw msb and lsb before the combined value, so msb
            // 0 with lsb 120 gives 0,120,120.
            message = prefix+"Note duration in millisec=" + dataMsb
                    + "," + dataLsb + "," + millsec;
        } else if (nrpnLsb == 5) {
            // note chunk
            if (dataMsb == 0) {
                // Only chunk position codes 0 to 3 get names; any other msb falls back to the raw
                // dump with an invalid tag.
                message = prefix+"Inside Note Chunk:" + dataMsb;
            } else if (dataMsb == 1) {
                message = prefix+"Top of Note Chunk:" + dataMsb;
            } else if (dataMsb == 2) {
                message = prefix+"End of Note Chunk:" + dataMsb;
            } else if (dataMsb == 3) {
                message = prefix+"Top and End of Note Chunk:"
                        + dataMsb;
            } else {
                // invalid
                message = prefix+"[invalid:data_msb]"
                        + toDefault(nrpnMsb, nrpnLsb, dataMsb, dataLsb);
            }
        } else if (nrpnLsb == 0x0012) {
            // Gives the byte count of the phonetic string whose characters are carried in lsb 0x13
            // through 0x4E.
            message = prefix+"number of phonetics symbols in bytes:" + dataMsb;
        } else if (nrpnLsb >= 0x0013 && nrpnLsb < 0x004F) {
            // Each lsb from 0x13 through 0x4E carries one character of the phonetic string as the
            // data msb, cast directly to a char; a data lsb, when present, is appended as the
            // adjustment.
            message = prefix+"phoneticSymbol:'" + (char)dataMsb + "'";
            if(dataLsb!=-1){
                message +=" consonalnt adjustment:"+dataLsb;
            }
        } else if (nrpnLsb == 0x004F) {
            // A value of 127 ends the phonetic string, 0 continues it, and anything else is shown
            // as reserved.
            if(dataMsb==127){
                message = prefix+"end of phonetic symbols:" + dataMsb;
            }else if(dataMsb==0){
                message = prefix+"continue:" + dataMsb;
            }else{
                message = prefix+"reserved:" + dataMsb;
            }
        } else if (nrpnLsb == 0x0050) {
            // Lsb 0x50 through 0x57 print the raw data msb; the unit appears only in the label and
            // is not applied.
            message = prefix+"v1mean in Cent/5:" + dataMsb;
        } else if (nrpnLsb == 0x0051) {
            message = prefix+"d1mean in millisec/5:" + dataMsb;
        } else if (nrpnLsb == 0x0052) {
            message = prefix+"d1meanFirstNote in millisec/5:"
                    + dataMsb;
        } else if (nrpnLsb == 0x0053) {
            message = prefix+"d2mean in millisec/5:" + dataMsb;
        } else if (nrpnLsb == 0x0054) {
            message = prefix+"d4mean in millisec/5:" + dataMsb;
        } else if (nrpnLsb == 0x0055) {
            message = prefix+"pMeanOnsetFirstNote in Cent/5:" + dataMsb;
        } else if (nrpnLsb == 0x0056) {
            message = prefix+"vMeanNoteTransition in Cent/5:" + dataMsb;
        } else if (nrpnLsb == 0x0057) {
            message = prefix+"pMeanEndingNote in Cent/5:" + dataMsb;
        } else if (nrpnLsb == 0x0058) {
            // Reads msb 0 to 3 as two flags, with bit 0 for scope and bit 1 for portamento down; 4
            // and above are invalid.
            if(dataMsb==0){
                message = prefix+"AddscopeToIntervals=false AddPortamentoDownIntervales=false:" + dataMsb;
            }else if(dataMsb==1){
                message = prefix+"AddscopeToIntervals=true AddPortamentoDownIntervales=false:"+dataMsb;
            }else if(dataMsb==2){
                message = prefix+"AddscopeToIntervals=false AddPortamentoDownIntervales=true:"+dataMsb;
            }else if(dataMsb==3){
                message = prefix+"AddscopeToIntervals=true AddPortamentoDownIntervales=true:"+dataMsb;
            }else{
                 message = prefix+"[invalid:data_msb]"
                        + toDefault(nrpnMsb, nrpnLsb, dataMsb, dataLsb);
            }
        } else if (nrpnLsb ==0x59) {
            
            // Scales as msb/64*0.5, so 64 gives 0.5 and 127 gives 0.9921875, followed by the raw
            // msb.
            message = prefix+"change after peak:" + (dataMsb/64f)*0.5+":"+dataMsb;
        } else if (nrpnLsb == 0x5A) {
            // Maps msb 50 to 0.0, 100 to 1.0 and 0 to -1.0, then appends the raw msb.
            message = prefix+"Accent=" + (dataMsb-50f)/50f+" :"+dataMsb;
        }else if(nrpnLsb == 0x7f){
            // Uses the same 127/0/other split as lsb 0x4F, here for the end-of-note marker that
            // NRPNParser also watches for.
            if(dataMsb==127){
                message = prefix+"end of note message:" + dataMsb;
            }else if(dataMsb==0){
                message = prefix+"continue:" + dataMsb;
            }else{
                message = prefix+"reserved:" + dataMsb;
            }
        }else {
            message = toDefault(nrpnMsb, nrpnLsb, dataMsb, dataLsb);
        }
        return message;
    }

    /**
     * Dispatches on parameter msb: 0x53, 0x60 and 99 (0x63) share layouts for lsb 0, 1 and 2 under
     * their own prefixes, and any other lsb there gives "[invalid:]" with the lsb alone rather
     * than the raw dump.
     */
    public static String toLogMessage(int nrpnMsb, int nrpnLsb, int dataMsb,
            int dataLsb) {
        String message = "";
        if (nrpnMsb == 0x50) {
            message = to0x50(nrpnMsb, nrpnLsb, dataMsb, dataLsb);
        } else if (nrpnMsb == 0x53) {
            String prefix = "Program Change:";
            if (nrpnLsb == 0) {
                message = prefix+"version number=" + dataMsb + ",device number="
                        + dataLsb;
            } else if (nrpnLsb == 1) {
                int millsec = toRealValue(dataMsb, dataLsb);
                message = prefix+"delay in milisec=" + millsec + "ms "
                        + " data_msb:" + dataMsb + "," + " data_lsb:"
                        + dataLsb;
            } else if (nrpnLsb == 2) {
                message = prefix+"voice type=" + dataMsb;
            } else {
                message = "[invalid:]" + nrpnLsb;
            }
        } else if (nrpnMsb == 0x60) {
            String prefix = "Bank Select:";
            if (nrpnLsb == 0) {
                message = prefix+"version number=" + dataMsb + ",device number="
                        + dataLsb;
            } else if (nrpnLsb == 1) {
                int millsec = toRealValue(dataMsb, dataLsb);
                message = prefix+"delay in milisec=" + millsec + "ms "
                        + " data_msb:" + dataMsb + "," + " data_lsb:"
                        + dataLsb;
            } else if (nrpnLsb == 2) {
                message = prefix+"bank select msb=" + dataMsb;
                if(dataLsb!=-1){
                    message += ", bank select lsb=" + dataLsb;
                    
                }
            } else {
                message = "[invalid:]" + nrpnLsb;
            }
        }
        else if (nrpnMsb == 99) {
            String prefix = "Expression:";
            if (nrpnLsb == 0) {
                message = prefix+"version number=" + dataMsb + ",device number="
                        + dataLsb;
            } else if (nrpnLsb == 1) {
                int millsec = toRealValue(dataMsb, dataLsb);
                message = prefix+"delay in milisec=" + millsec + "ms "
                        + " data_msb:" + dataMsb + "," + " data_lsb:"
                        + dataLsb;
            } else if (nrpnLsb == 2) {
                message = prefix+"Expression value=" + dataMsb;
                if(dataLsb!=-1){
                    message += ", invalid=" + dataLsb;
                }
            } else {
                message = "[invalid:]" + nrpnLsb;
            }
        } else {
            message = toDefault(nrpnMsb, nrpnLsb, dataMsb, dataLsb);
        }
        return message;
    }

    /**
     * Raw fallback that lists each byte in decimal and hex, so msb 80 gives "nrpn msb=80(0x50)";
     * the parameter and data lsb parts are left out when they are -1.
     */
    private static String toDefault(int nrpnMsb, int nrpnLsb, int dataMsb,
            int dataLsb) {
        String message;
        message = "nrpn msb=" + nrpnMsb + "(0x" + Integer.toHexString(nrpnMsb)
                + ")";
        if (nrpnLsb != -1) {
            message += ",nrpn lsb=" + nrpnLsb + "(0x"
                    + Integer.toHexString(nrpnLsb) + ")";
        }
        message += ",data msb=" + dataMsb + "(0x"
                + Integer.toHexString(dataMsb) + ")";
        if (dataLsb != -1) {
            message += ",data lsb=" + dataLsb + "(0x"
                    + Integer.toHexString(dataLsb) + ")";
        }
        return message;
    }

    /**
     * Joins two 7-bit bytes into a 14-bit value: msb 1 and lsb 16 give 144, and the maximum
     * 127,127 gives 16383. An lsb of -1 (not received) counts as 0.
     */
    private static int toRealValue(int msb, int lsb) {
        // (msb<<7)|-1 is -1 whatever the msb, so a missing lsb is replaced by 0 first.
        if (lsb == -1) {
            lsb = 0;
        }
        // combines the 7-bit msb and lsb
        return (msb<<7)| lsb;
    }
    
    /**
     * Feeds control changes to one fresh parser in array order, so parameter selects and data
     * entries must appear in stream order; the returned list is the parser's own.
     */
    public static List<NRPNData> toNRPNData(ShortMessage[] messages){
        NRPNParser nrpnParser = new NRPNParser();
        for (int i = 0; i < messages.length; i++) {
            ShortMessage aShortMessage = messages[i];
            // getStatus includes the channel, so only control changes whose status byte is exactly
            // 0xB0, the lowest channel, reach the parser; control changes on other channels are
            // logged like any other message.
            if (aShortMessage.getStatus() == ShortMessage.CONTROL_CHANGE) {
                int nrpncontroller=messages[i].getData1();
                int controllervalue=messages[i].getData2();
                nrpnParser.addData(nrpncontroller,controllervalue);
            }else{
                // Each other message is logged with its status in hex and both data bytes in
                // decimal and hex.
                String message = "othermessage:"
                    + Integer.toHexString(messages[i]
                            .getStatus()) + ","
                    + messages[i].getData1()
                    + "("
                    + Integer.toHexString(messages[i]
                            .getData1()) + ")" + ","
                    + messages[i].getData2()
                    + "("
                    + Integer.toHexString(messages[i]
                        .getData2()) + ")";
                message+="\n";
                log.info(message);
            }
        }
        return nrpnParser.getNRPNDatas();
    }
}
