/*
 * Plain data holder for one ECG recording: raw and standard sample bytes, heart rate, lead count,
 * recording start and length, measured intervals and axis, with no logic.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-心电记录表
 */
public class TelemonitorEcgTb extends Reflectable {
    public String userId;
    public int isUpload;//是否已上传
    public int heartRate;//心率
    public int leadsNumber;//导联数
    public String deviceName;
    public byte[] ecgRawOriginal;//原始心电数据
    public byte[] ecgRawStandard;//标准心电数据
    public long recordStartDatetime;//记录开始时间
    public int recordDuration;//记录时长
    public short state;
    public int prInterval;
    public int qrsDuration;
    public int qtInterval;
    public int qtcInterval;
    public String axis;//P/QRS/T电轴
}
