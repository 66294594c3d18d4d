/*
 * Assembles NRPNData records from control change pairs: 99 and 98 pick the parameter and close any
 * open record, 6 opens one, and 38 sets its lsb.
 */
package vsq;

import java.util.ArrayList;
import java.util.List;

public class NRPNParser {
    private List<NRPNData> datas=new ArrayList<NRPNData>();
    private int nrpn_msb;
    private int nrpn_lsb;
    private NRPNData data;
    /**
     * @param controller control change number (99, 98, 6 or 38)
     * @param value control change value
     */
    public void addData(int controller,int value){
        if(controller==99){
            if(data!=null){
                datas.add(data);
                data=null;
            }
            nrpn_msb=value;
            // The lsb reads -1 until a 98 follows.
            nrpn_lsb=-1;
        }else if(controller==98){
            if(data!=null){
                datas.add(data);
                data=null;
            }
            nrpn_lsb=value;
        }else if(controller==6){
            // Later 6 values are dropped while a record is open; before any 99 or 98 the parameter
            // reads 0,0.
            if(data==null){
                data=new NRPNData(nrpn_msb,nrpn_lsb);
                data.setDataMsb(value);
            }
            // Only parameter 0x50/0x7F with value 0x7F closes a record here; other records wait
            // for the next 99 or 98.
            if(nrpn_msb == 0x50 && nrpn_lsb== 0x7f && value == 0x7f){
                // end of note message
                datas.add(data);
                data=null;
            }
        }else if(controller==38){
            if(data==null){
                // data lsb without a preceding data msb
                return;
            }
            data.setDataLsb(value);
        }
    }
    
    public List<NRPNData> getNRPNDatas(){
        return datas;
    }
}
