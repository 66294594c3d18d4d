/*
 * Holds one NRPN parameter (msb, lsb) and its data entry msb and lsb, as built by NRPNParser;
 * toString renders it through NRPNUtils.toLogMessage.
 */
package vsq;

/**
 * NRPNの値クラス
 */
public class NRPNData {
  /**
   * The value -1 marks a byte never received; log formatting leaves out an lsb of -1.
   */
  private int nrpnMsb = -1;
  private int nrpnLsb = -1;
  private int dataMsb = -1;
  private int dataLsb = -1;
  
  public NRPNData(int nrpnMsb,int nrpnLsb){
      this.nrpnMsb=nrpnMsb;
      this.nrpnLsb=nrpnLsb;
  }
  
  
  public int getNrpnMsb() {
    return nrpnMsb;
  }

  public void setNrpnMsb(int nrpnMsb) {
    this.nrpnMsb = nrpnMsb;
  }

  public int getNrpnLsb() {
    return nrpnLsb;
  }

  public void setNrpnLsb(int nrpnLsb) {
    this.nrpnLsb = nrpnLsb;
  }

  public int getDataMsb() {
    return dataMsb;
  }

  public void setDataMsb(int dataMsb) {
    this.dataMsb = dataMsb;
  }

  public int getDataLsb() {
    return dataLsb;
  }

  public void setDataLsb(int dataLsb) {
    this.dataLsb = dataLsb;
  }

  public String toString(){
      return NRPNUtils.toLogMessage(this);
  }
}
