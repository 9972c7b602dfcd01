/*
 * Plain data holder for one monitoring report addressed to a user, with public fields only.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 远程监护-报告表
 */
public class TelemonitorReportTb extends Reflectable {
    public String serialNo;//报告编号
    public String userId;
    public String reportContent;//报告内容
    public long reportTime;//报告时间
    public int status;//状态，0为未读
}
