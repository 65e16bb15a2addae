/*
 * JPA entity for a unit material of one ware type, holding a video, comma-separated question ids
 * and a JSON cross-question list stored as text.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import lombok.Data;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * 单元素材
 */
@Data
@Entity
public class Ware extends BaseEntity {

    private WareTypeEnum type;

    private String video;

    /** 逗号分隔的题目ID */
    private String questionList;

    /** JSON数组, 每项含 question 与 time */
    @Column(columnDefinition = "text")
    private String crossQuestion;
}
