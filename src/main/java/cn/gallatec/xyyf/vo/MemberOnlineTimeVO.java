/*
 * One day's record: the day as a String, a MemberOnlineTime row and a MemberEventStatistics row.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.MemberEventStatistics;
import cn.gallatec.xyyf.entity.MemberOnlineTime;
import lombok.Data;

import java.io.Serializable;

@Data
public class MemberOnlineTimeVO implements Serializable {

    private static final long serialVersionUID = 895476744968129084L;

    private String day;
    private MemberOnlineTime memberOnlineTime;
    private MemberEventStatistics memberEventStatistics;
}
