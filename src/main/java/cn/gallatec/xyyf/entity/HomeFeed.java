/*
 * Persists a home feed block with a title, a hint, a background and a template string; resources
 * point back to it through homeFeedId.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 首页feed
 */
@Data
@Entity
public class HomeFeed extends BaseEntity {

    private String title;

    private String hint;

    private String background;

    private String template;
}
