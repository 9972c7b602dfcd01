/*
 * Application info bean that Reflectable maps to SOAP elements named like its fields.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 应用信息表
 *
 */
public class AppInfoTb extends Reflectable {

    public int appId;
    public int appVersion;//版本号
    public String appName;
    public String appCode;
    public String appDescription; //描述
    public String appUrl;

}
