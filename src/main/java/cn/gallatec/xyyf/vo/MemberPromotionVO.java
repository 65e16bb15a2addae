/*
 * Wraps a single MemberPromotion entity, serialized under the field name promotion.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.MemberPromotion;
import lombok.Data;

import java.io.Serializable;

@Data
public class MemberPromotionVO implements Serializable {

    private static final long serialVersionUID = 3174130676816175670L;

    private MemberPromotion promotion;
}
