/*
 * Persists one resource of a home feed block, joined through homeFeedId, with an image URL and its
 * width and height, a click link and a display order.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 首页feed的资源
 */
@Data
@Entity
public class HomeFeedResource extends BaseEntity {

    private Long homeFeedId;

    private String title;

    private String imageUrl;

    private Integer width;

    private Integer height;

    private String linkClick;

    private Integer sort;
}
