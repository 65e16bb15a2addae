/*
 * Returns a Member with a list of order entries, each pairing an OrderInfo with its Product.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Product;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MemberInfoVO implements Serializable {

    private static final long serialVersionUID = 7719402265803915531L;

    private Member member;
    private List<OrderInfoVO> orderInfoList;

    /**
     * This nested OrderInfoVO is distinct from the top-level OrderInfoVO, which also has endTime
     * and alive, so an import must pick the right one.
     */
    @Data
    public static class OrderInfoVO implements Serializable {

        private static final long serialVersionUID = 3385016279140472716L;

        private OrderInfo orderInfo;
        private Product product;
    }
}
