/*
 * Persists one courseware item under a category course through courseId, holding a play URL and a
 * separate MP4 URL, with order and status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 分类课程课件
 */
@Data
@Entity
public class CategoryCourseWare extends BaseEntity {

    private Long courseId;

    private String title;

    private String playUrl;

    private String playUrlMp4;

    private Integer sort;

    private BaseStatusEnum status;
}
