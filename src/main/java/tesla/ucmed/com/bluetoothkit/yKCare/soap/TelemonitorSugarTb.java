/*
 * Blood glucose record that Reflectable fills from and writes to SOAP, using field names as
 * element names.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-血糖记录表
 */
public class TelemonitorSugarTb extends Reflectable {
    public String deviceId;
    public String patientId;
    public double bloodSugar;//血糖浓度
    public String measureType;//测量类型
    public String remark;//备注
    public String note;
    public String  status;//状态值
    public long measureTime;//测量时间

    public short flag;
    public long createTime; //记录创建的时间


    /**
     * Copies the reading fields and measureTime only. deviceId, patientId, flag and createTime
     * stay null or zero.
     */
    public TelemonitorSugarTb copy() {
        TelemonitorSugarTb tb = new TelemonitorSugarTb();
        tb.note = this.note;


        tb.remark = this.remark;
        tb.bloodSugar = this.bloodSugar;
        tb.measureType = this.measureType;
        tb.status = this.status;
        tb.measureTime = this.measureTime;
        return tb;
    }
}
