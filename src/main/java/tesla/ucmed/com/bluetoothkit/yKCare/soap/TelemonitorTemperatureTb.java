/*
 * Body temperature record exchanged with SOAP by Reflectable, using field names as element names.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-体温记录表
 */
public class TelemonitorTemperatureTb extends Reflectable {
    public String deviceId;
    public String patientId;
    public double temperature;//体温
    public String measureType;//测量方式
    public String remark;//备注
    public String note;
    public long measureTime;//测量时间

    public short flag;
    public long createTime;


    /**
     * The copy omits deviceId, patientId, flag and createTime, which stay null or zero.
     */
    public TelemonitorTemperatureTb copy() {
        TelemonitorTemperatureTb tb = new TelemonitorTemperatureTb();
        tb.remark = this.remark;
        tb.temperature = this.temperature;
        tb.measureType = this.measureType;
        tb.note = this.note;
        tb.measureTime = this.measureTime;
        return tb;
    }
}
