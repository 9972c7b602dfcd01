/*
 * Blood oxygen record whose field names double as SOAP element names through Reflectable, so
 * renaming a field changes the mapping.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-血氧记录表
 */
public class TelemonitorSpo2Tb extends Reflectable {
    public String deviceId;
    public String patientId;
    public int spo2Value;//血氧值,血氧饱和度
    public String pulseRate;//脉率
    public int status;//状态
    public String remark;//备注
    public String  note;
    public String unit;//单位
    public long measureTime;//测量时间

    public short flag;
    public long createTime;//创建时间

    /**
     * The copy keeps the reading and measureTime but leaves deviceId, patientId, flag and
     * createTime at null or zero.
     */
    public TelemonitorSpo2Tb copy() {
        TelemonitorSpo2Tb tb = new TelemonitorSpo2Tb();
        tb.note = this.note;
        tb.pulseRate = this.pulseRate;
        tb.spo2Value = this.spo2Value;
        tb.status = this.status;
        tb.remark = this.remark;
        tb.unit = this.unit;
        tb.measureTime = this.measureTime;
        return tb;
    }
}
