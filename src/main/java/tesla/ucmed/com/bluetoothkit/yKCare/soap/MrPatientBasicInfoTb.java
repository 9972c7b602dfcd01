/*
 * Plain data holder for a patient's basic record details, with public fields only.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 病历-患者基本信息表
 */
public class MrPatientBasicInfoTb extends Reflectable {
    public String userId;
    public String patientName;//姓名
    public String sex;//性别，字典Sex
    public String birthday;//出生日期
    public String address;
}
