/*
 * Blood pressure record mapped, field by field, to SOAP elements of the same names through
 * Reflectable.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-血压记录表
 */
public class TelemonitorBphTb extends Reflectable {
    public String deviceId;
    public String patientId;
    public int systolic;//收缩压
    public int diastolic;//舒张压
    public int pulse;//脉率
    public String unit;//单位
    public int status;//状态
    public String remark;//备注
    public String measureTime;//测量时间
    public String note; //标签

    public long createTime; //创建时间
    public short flag;
    public long updateTime;

    /**
     * Returns a new record holding the reading fields and createTime. deviceId, patientId, flag
     * and updateTime stay at null or zero.
     */
    public TelemonitorBphTb copy() {
        TelemonitorBphTb tb = new TelemonitorBphTb();
        tb.measureTime = this.measureTime;
        tb.systolic = this.systolic;
        tb.pulse = this.pulse;
        tb.diastolic = this.diastolic;
        tb.unit = this.unit;
        tb.status = this.status;
        tb.remark = this.remark;
        tb.note = this.note;
        tb.createTime = this.createTime;
        return tb;
    }
}
