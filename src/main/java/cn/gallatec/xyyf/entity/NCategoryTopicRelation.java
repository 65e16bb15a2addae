/*
 * Links a topic, by topicId, to content named by targetName.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 专题关联内容
 */
@Data
@Entity
public class NCategoryTopicRelation extends BaseEntity {

    private Long topicId;

    private String targetName;
}
