/*
 * Edit data for a ware: id, WareTypeEnum type and video, with questionList and crossQuestion as
 * plain strings plus three fixed question and time slots.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * 单元素材编辑数据; crossQuestion 的前三项拆成 videoQuestion1-3 与 time1-3
 */
@Data
public class WareReq implements Serializable {

    private static final long serialVersionUID = 6604918372250183547L;

    private Long id;
    private WareTypeEnum type;
    private String video;
    private String questionList;
    private String crossQuestion;
    /**
     * There are only three slots, so any crossQuestion item after the third has no field here.
     */
    private String videoQuestion1;
    private String time1;
    private String videoQuestion2;
    private String time2;
    private String videoQuestion3;
    private String time3;
}
