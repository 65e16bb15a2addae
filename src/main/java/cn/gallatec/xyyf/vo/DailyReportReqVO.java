/*
 * Holds the parameters of a daily report request, all kept as strings, the timestamp included.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DailyReportReqVO implements Serializable {
    private String dumiId;
    private String botIds;
    private String timestamp;
}
