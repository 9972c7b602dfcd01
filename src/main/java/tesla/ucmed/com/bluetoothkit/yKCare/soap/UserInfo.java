/*
 * Plain data holder for a user's ids, name, sex and mobile number.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * 用户信息
 */
public class UserInfo extends Reflectable {
    public String userId;
    public String userLoginId;//登录名
    public String userName;//姓名
    public String sex;//性别，字典Sex
    public String mobile;
}
