/*
 * Plain data holder for one contact's call summary: number, icon address, display name, call count
 * and call type, all public with no behaviour.
 */
package clean;

public class ContactRecord {

    /**
     * 电话号码
     */
    public String number;
    /**
     * 联系人头像
     */
    public String iconUrl;
    /**
     * 联系人名称
     */
    public String title;
    /**
     * 呼叫次数
     */
    public int count;
    /**
     * 呼叫类型
     */
    public int type;

}
