/*
 * Looks up local orders as single rows by order-center id, third-party id, purchase token, or user
 * plus product, and lists a user's orders by pay status, either newest first or filtered by
 * membership type.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 订单仓库类
 */
public interface OrderInfoRepository extends BasicRepository<OrderInfo> {

    /**
     * 按订单中心的订单号(不是主键)查询订单
     */
    @Query("SELECT o FROM OrderInfo o WHERE o.orderId = :orderId")
    OrderInfo find(@Param("orderId") String orderId);

    OrderInfo findByThirdPartOrderId(String thirdPartOrderId);

    OrderInfo findByPurchaseToken(String purchaseToken);

    OrderInfo findByUidAndProductId(String uid, Long productId);

    /**
     * A null payStatus becomes an IS NULL condition, which selects unpaid orders because SUCCESS
     * is the only defined status.
     */
    List<OrderInfo> findByUidAndPayStatusOrderByGmtCreatedDesc(String uid, PayStatusEnum payStatus);

    List<OrderInfo> findByUidAndPayStatusAndType(String uid, PayStatusEnum payStatus, PayTypeEnum type);
}
