/*
 * Manages membership purchase orders, keeping a local OrderInfo record alongside an order held by
 * a remote order service reached through OrderRepo. Orders either start unpaid (create, then
 * createOrder, then fillOrderParam with status "0") and are marked paid later by updateOrder or
 * updateEfunPayOrder, or they arrive already paid from an outside platform (orderCompleted,
 * createSubscriptionOrder). In that case the remote order is created with status "2" and the local
 * record is saved as paid and synced in one step. Marking an order paid upgrades the member's vip
 * type for LIFELONG products, and the updateOrder variants also retire the voucher the order used.
 * Vouchers lower the price of YEAR products only, both in the product list and when an order is
 * created.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.enums.SyncStatusEnum;
import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.MemberVoucherRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.ProductRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.vo.BdUnShippingVO;
import cn.gallatec.xyyf.vo.OrderInfoVO;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements OrderService {


	private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

	/**
	 * Number of days of access granted by orderCompleted, and also the length used by record to
	 * work out each paid order's end time, whatever the product's own day count is.
	 */
	@Value("${course.auth.days}")
	private Integer addDays;

	/**
	 * Length in days of the free membership that giveFreeVip grants.
	 */
	private static final int MEMBER_FREE_DAYS = 31;

	@Autowired
	private OrderRepo orderRepo;

	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Autowired
	private ProductRepository productRepository;

	@Autowired
	private ChannelRepository channelRepository;

	@Autowired
	private MemberVoucherRepository memberVoucherRepository;

	@Autowired
	MemberRepository memberRepository;

	/**
	 * 更新订单状态
	 *
	 * @param orderId
	 * @param thirdPartOrderId
	 * @return
	 */
	@Override
	public ApiResult updateOrder(String orderId, String thirdPartOrderId) {
		// Orders with no local record are passed straight to the remote update, and its result is
		// returned unchanged. An order already marked paid returns ok at once, so a repeated
		// callback does nothing.
		OrderInfo orderInfo = orderInfoRepository.find(orderId);
		if (Objects.isNull(orderInfo)) {
			return orderRepo.update(orderId, thirdPartOrderId);
		}
		if (PayStatusEnum.SUCCESS.equals(orderInfo.getPayStatus())) {
			return ApiResult.ok();
		}
		// The local pay status becomes success even if the remote update below fails. Only a
		// successful remote update also sets the sync status and stores the third-party id, so a
		// failed sync keeps its old sync status.
		orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
		ApiResult apiResult = orderRepo.update(orderId, thirdPartOrderId);
		if (apiResult.getSuccess()) {
			orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
			orderInfo.setThirdPartOrderId(thirdPartOrderId);
		}
		// The repository returns null when the save fails. That case is reported as a failure
		// before any membership or voucher side effects run.
		orderInfo = orderInfoRepository.update(orderInfo);
		if (Objects.isNull(orderInfo)) {
			return ApiResult.error(ApiCode.OPERATION_FAIL);
		}
		Product product = productRepository.find(orderInfo.getProductId());

		// The pay type is matched by its enum constant name. A LIFELONG purchase sets the member's
		// vip type to 1. Other pay types leave the member unchanged.
		if (product.getPayType().name().equals("LIFELONG")) {
			Member member = memberRepository.getByUid(orderInfo.getUid());
			member.setVipType(1);
			memberRepository.update(member);
		}

		// Only orders created with a voucher carry a voucher id. saveOrderInfo sets it when
		// createOrder applied a discount.
		if (Objects.nonNull(orderInfo.getVoucherId())) {
			updateVoucher(orderInfo.getVoucherId());
		}

		return ApiResult.ok();
	}

	/**
	 * 使用优惠券
	 *
	 * @param voucherId
	 */
	private void updateVoucher(Long voucherId) {
		// Marks the voucher ABNORMAL, the status that excludes it from the NORMAL-status voucher
		// lookups in memberProduct and createOrder, so it cannot discount another order.
		MemberVoucher memberVoucher = memberVoucherRepository.find(voucherId);
		memberVoucher.setStatus(BaseStatusEnum.ABNORMAL);
		memberVoucherRepository.update(memberVoucher);
	}

	/**
	 * Records an order that was paid on an outside platform. Each step that stops early returns ok
	 * with no change, so repeated notifications are harmless.
	 */
	@Override
	public ApiResult orderCompleted(BdUnShippingVO bdUnShippingVO, String uid) {
		// Only notifications with isPaid equal to 1 and status equal to 0 go on. Any other pair,
		// such as isPaid 1 with status 1, is acknowledged and ignored.
		if (1 != bdUnShippingVO.getIsPaid() || 0 != bdUnShippingVO.getStatus()) {
			return ApiResult.ok();
		}

		// The outside reference id serves as the third-party order id. If a local order already
		// has it, the notification was handled before.
		OrderInfo orderInfo = orderInfoRepository.findByThirdPartOrderId(bdUnShippingVO.getBaiduOrderReferenceId());
		if (Objects.nonNull(orderInfo)) {
			return ApiResult.ok();
		}

		Product product = productRepository.findByBdPid(bdUnShippingVO.getProductId());
		if (Objects.isNull(product)) {
			return ApiResult.error(ApiCode.NOT_RESOURSE);
		}

		Map<String, Object> param = new HashMap<>();
		param.put("bizCode", BaseConstant.BIZ_CODE);
		param.put("uid", uid);
		param.put("pid", BaseConstant.PRODUCT_ID);
		param.put("gid", BaseConstant.PROJECT_ID);
		param.put("price", product.getPrice());
		param.put("title", product.getTitle());
		param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
		param.put("addDays", addDays);
		// Status "2" and insertAuth "true" ask the remote service to create the order as already
		// paid and to insert the access rows in authList. Each row grants addDays days.
		param.put("status", "2");
		param.put("thirdPartOrderId", bdUnShippingVO.getBaiduOrderReferenceId());
		param.put("insertAuth", "true");

		Map<String, Object> authParam = new HashMap<>();
		authParam.put("bizCode", BaseConstant.BIZ_CODE);
		authParam.put("uid", uid);
		authParam.put("pid", BaseConstant.PRODUCT_ID);
		authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
		authParam.put("title", product.getTitle());
		authParam.put("addDays", addDays);
		// same source as the order saved by saveOutSideOrderInfo
		authParam.put("channelCode", BaseConstant.DIST);
		param.put("authList", Collections.singletonList(authParam));
		log.info("createOrderParam:{}", JSONObject.toJSONString(authParam));

		// The remote order is created under the DIST channel, the same source saved on the local
		// record.
		ApiResult apiResult = orderRepo.create(param, BaseConstant.DIST);

		if (apiResult.getSuccess()) {
			// The remote service returns the new order as a map whose "id" entry becomes the local
			// orderId. The outside reference is kept separately as the third-party id.
			Map<String, Object> orderMap = (Map<String, Object>) apiResult.getData();
			OrderInfo dbOrderInfo = saveOutSideOrderInfo(uid, bdUnShippingVO, product, orderMap.get("id").toString());
			return ApiResult.ok(dbOrderInfo);
		}

		return ApiResult.error(ApiCode.OPERATION_FAIL);
	}

	/**
	 * 获取商品列表
	 *
	 * @param channel
	 * @param uid
	 * @return
	 */
	@Override
	public ApiResult memberProduct(String channel, String uid) {
		// Lists the channel's NORMAL products in their sort order. If the user holds an unexpired
		// NORMAL voucher, its price is taken off each YEAR product's price in the returned list.
		List<Product> productList = productRepository.findByChannelCodeAndStatusOrderBySort(channel, BaseStatusEnum.NORMAL);
		// Only vouchers whose end time is still after now count. With no such voucher, the list is
		// returned with list prices.
		MemberVoucher voucher = memberVoucherRepository.findByUidAndStatusAndEndTimeGreaterThan(uid, BaseStatusEnum.NORMAL, new Date());
		if (Objects.isNull(voucher))
			return ApiResult.ok(productList);

		// Example: a YEAR product priced 9800 with a voucher worth 2000 is listed at 7800.
		// Products of other pay types keep their price.
		productList.forEach(product -> {
			if (Objects.equals(PayTypeEnum.YEAR, product.getPayType())) {
				product.setPrice(product.getPrice() - voucher.getPrice());
			}
		});
		return ApiResult.ok(productList);
	}


	/**
	 * 查询订单状态
	 *
	 * @param orderId
	 * @return
	 */
	@Override
	public ApiResult orderInfo(String orderId) {
		// Returns ok even when no order matches, with null as the data.
		OrderInfo orderInfo = orderInfoRepository.find(orderId);
		return ApiResult.ok(orderInfo);
	}


	/**
	 * Builds the local record for an outside-paid order. It is saved as paid and synced at once,
	 * because the remote order was already created with paid status.
	 */
	private OrderInfo saveOutSideOrderInfo(String uid, BdUnShippingVO bdUnShippingVO, Product product, String orderId) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setUid(uid);
		orderInfo.setProductId(product.getId());
		orderInfo.setType(product.getPayType());
		orderInfo.setOrderId(orderId);
		orderInfo.setThirdPartOrderId(bdUnShippingVO.getBaiduOrderReferenceId());
		// The whole notification is kept as JSON in the feature field, so its details stay with
		// the order.
		orderInfo.setFeature(JSON.toJSONString(bdUnShippingVO));
		orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
		orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
		orderInfo.setSource(BaseConstant.DIST);
		return orderInfoRepository.save(orderInfo);
	}

	/**
	 * 保存订单
	 *
	 * @param createOrderResp
	 * @param purchaseToken
	 * @return
	 */
	private OrderInfo saveOrderInfo(CreateOrderResp createOrderResp, MemberVoucher memberVoucher, String purchaseToken, String channel, PayTypeEnum payType) {
		// The pay status is not set here, so the record starts in OrderInfo's default state until
		// one of the updateOrder variants marks it paid.
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setType(payType);
		orderInfo.setUid(createOrderResp.getUid());
		orderInfo.setProductId(createOrderResp.getPid());
		orderInfo.setOrderId(createOrderResp.getOrderId());
		orderInfo.setPurchaseToken(purchaseToken);
		orderInfo.setPrice(createOrderResp.getPrice());
		orderInfo.setTitle(createOrderResp.getTitle());
		orderInfo.setSource(channel);

		// Voucher id and price are stored only when a discount was applied. updateOrder later uses
		// the id to retire the voucher.
		if (Objects.nonNull(memberVoucher)) {
			orderInfo.setVoucherId(memberVoucher.getId());
			orderInfo.setVoucherPrice(memberVoucher.getPrice());
		}

		return orderInfoRepository.save(orderInfo);
	}

	/**
	 * Checks that the product id is present and names an existing product, and that the channel
	 * code is known, before any remote order is created. A null from createOrder means the remote
	 * create failed.
	 */
	@Override
	public ApiResult create(CreateOrderReq createOrderReq) {
		if (Objects.isNull(createOrderReq.getProductId()) || Objects.isNull(productRepository.find(createOrderReq.getProductId()))) {
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		Channel channel = channelRepository.findByCode(createOrderReq.getChannel());
		if (Objects.isNull(channel)) {
			return ApiResult.error(ApiCode.NO_CHANNEL);
		}
		CreateOrderResp orderResp = createOrder(createOrderReq, createOrderReq.getChannel());
		if (Objects.isNull(orderResp)) {
			return ApiResult.error(ApiCode.OPERATION_FAIL);
		}
		orderResp.setChannel(channel);
		log.info("create order resp : {}", JSON.toJSONString(orderResp));
		return ApiResult.ok(orderResp);
	}

	/**
	 * 下订单
	 *
	 * @param createOrderReq
	 * @param channel
	 * @return
	 */
	private CreateOrderResp createOrder(CreateOrderReq createOrderReq, String channel) {
		// The product is loaded again here. create has already checked that it exists, so
		// createOrder depends on being called through create.
		Long productId = createOrderReq.getProductId();
		Product product = productRepository.find(productId);
		MemberVoucher memberVoucher = null;
		Long price = product.getPrice();
		// Only YEAR products take a voucher. The charged price is the list price minus the voucher
		// price, for example 9800 minus 2000 gives 7800.
		if (Objects.equals(product.getPayType(), PayTypeEnum.YEAR)) {
			memberVoucher = memberVoucherRepository.findByUidAndStatusAndEndTimeGreaterThan(createOrderReq.getUid(), BaseStatusEnum.NORMAL, new Date());
			if (Objects.nonNull(memberVoucher))
				price = price - memberVoucher.getPrice();
		}
		// The discounted price is sent to the remote service, and the product id goes as a string
		// pid.
		ApiResult apiResult = orderRepo.create(fillOrderParam(createOrderReq.getUid(), productId + "",
				price, product.getTitle(), product.getPayType(), product.getDays(), channel), channel);
		if (!apiResult.getSuccess()) {
			return null;
		}
		Map<String, Object> orderMap = (Map<String, Object>) apiResult.getData();
		String orderId = orderMap.get("id").toString();
		CreateOrderResp createOrderResp = new CreateOrderResp();
		createOrderResp.setUid(createOrderReq.getUid());
		createOrderResp.setPid(product.getId());
		createOrderResp.setTitle(product.getTitle());
		createOrderResp.setPrice(price);
		createOrderResp.setDesc(product.getTitle());
		createOrderResp.setOrderId(orderId);
		saveOrderInfo(createOrderResp, memberVoucher, createOrderReq.getPurchaseToken(), channel, product.getPayType());
		// A fully discounted order, such as price 2000 with a voucher of 2000, is marked paid at
		// once through updateOrder with an empty third-party id. That also retires the voucher.
		if (price == 0) {
			this.updateOrder(orderId, "");
		}
		return createOrderResp;
	}

	/**
	 * Marks a locally known order paid without calling the remote update. A missing local order
	 * gives DATA_ERROR rather than a remote update. Vouchers are not touched on this path.
	 */
	@Override
	public ApiResult updateEfunPayOrder(String orderId) {
		OrderInfo orderInfo = orderInfoRepository.find(orderId);
		if (Objects.isNull(orderInfo)) {
			return ApiResult.error(ApiCode.DATA_ERROR);
		}
		if (PayStatusEnum.SUCCESS.equals(orderInfo.getPayStatus())) {
			return ApiResult.ok();
		}
		// The sync status is set along with the pay status here, because no remote update result
		// is awaited.
		orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
		orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
		orderInfo = orderInfoRepository.update(orderInfo);
		if (Objects.isNull(orderInfo)) {
			return ApiResult.error(ApiCode.OPERATION_FAIL);
		}
		Product product = productRepository.find(orderInfo.getProductId());

		if (product.getPayType().name().equals("LIFELONG")) {
			Member member = memberRepository.getByUid(orderInfo.getUid());
			member.setVipType(1);
			memberRepository.update(member);
		}

		return ApiResult.ok();
	}

	@Override
	public ApiResult record(String uid) {
		// Builds the user's purchase history from paid orders, newest created first, each paired
		// with its product and an access end time.
		List<OrderInfo> orderInfoList = orderInfoRepository.findByUidAndPayStatusOrderByGmtCreatedDesc(uid, PayStatusEnum.SUCCESS);
		Date now = new Date();
		List<OrderInfoVO> orderInfoVOS = new ArrayList<>();

		List<Long> pids = new ArrayList<>();
		orderInfoList.forEach(info -> {
			pids.add(info.getProductId());
		});
		// All products are loaded in one query and indexed by id, so each order finds its product
		// in the map.
		List<Product> productList = productRepository.findByIds(pids);
		Map<Long, Product> productMap = productList.stream().collect(Collectors.toMap(Product::getId, product -> product));
		orderInfoList.forEach(info -> {
			OrderInfoVO orderInfoVO = new OrderInfoVO();
			orderInfoVO.setOrderInfo(info);
			orderInfoVO.setProduct(productMap.get(info.getProductId()));
			Date payTime = info.getGmtModified();
			// The end time is the last modification time plus the configured addDays. For example,
			// an order modified 10 days ago with addDays 30 ends in 20 days and is alive. A null
			// modification time would make DateUtils.addDays throw IllegalArgumentException.
			Date endTime = DateUtils.addDays(payTime, addDays);
			orderInfoVO.setEndTime(endTime);
			orderInfoVO.setAlive(now.before(endTime));
			orderInfoVOS.add(orderInfoVO);
		});
		return ApiResult.ok(orderInfoVOS);
	}

	/**
	 * Grants a free membership by creating a zero-price, already-paid remote order under channel
	 * "1006". No local OrderInfo is saved, and the remote result is returned as is.
	 */
	@Override
	public ApiResult giveFreeVip(String uid) {
		Map<String, Object> param = new HashMap<>();
		param.put("bizCode", BaseConstant.BIZ_CODE);
		param.put("uid", uid);
		param.put("pid", PayTypeEnum.YEAR.getPid());
		param.put("price", 0);
		param.put("title", "活动送会员");
		param.put("gid", PayTypeEnum.YEAR.getPid());
		param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
		// Grants MEMBER_FREE_DAYS days, both on the order and on its single auth row.
		param.put("addDays", MEMBER_FREE_DAYS);
		param.put("status", "2");
		param.put("insertAuth", "true");
		param.put("callbackUrl", "");
		param.put("passbackParams", "");

		Map<String, Object> authParam = new HashMap<>();
		authParam.put("bizCode", BaseConstant.BIZ_CODE);
		authParam.put("uid", uid);
		authParam.put("pid", PayTypeEnum.YEAR.getPid());
		authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
		authParam.put("title", "活动送会员");
		authParam.put("addDays", MEMBER_FREE_DAYS);
		param.put("authList", Collections.singletonList(authParam));

		return orderRepo.create(param, "1006");
	}

	/**
	 * Works like the two-argument updateOrder, but also records the purchase token and refuses to
	 * process a token that already appears on a stored order.
	 */
	@Override
	public ApiResult updateOrder(String orderId, String thirdPartOrderId, String purchaseToken) {
		log.info("order id : {}  ,purchaseToken : {}", orderId, purchaseToken);
		OrderInfo orderInfo = orderInfoRepository.find(orderId);
		if (Objects.isNull(orderInfo)) {
			return orderRepo.update(orderId, thirdPartOrderId);
		}
		// A non-blank token found on any stored order returns ok without changing this order. A
		// blank or null token skips the check.
		if (StringUtils.isNotBlank(purchaseToken)) {
			OrderInfo dbOrderInfo = orderInfoRepository.findByPurchaseToken(purchaseToken);
			if (Objects.nonNull(dbOrderInfo)) {
				return ApiResult.ok();
			}
		}
		if (PayStatusEnum.SUCCESS.equals(orderInfo.getPayStatus())) {
			return ApiResult.ok();
		}
		orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
		// The token is stored only together with a successful remote update, just as the
		// third-party id is.
		ApiResult apiResult = orderRepo.update(orderId, thirdPartOrderId);
		if (apiResult.getSuccess()) {
			orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
			orderInfo.setThirdPartOrderId(thirdPartOrderId);
			orderInfo.setPurchaseToken(purchaseToken);
		}
		orderInfo = orderInfoRepository.update(orderInfo);
		if (Objects.isNull(orderInfo)) {
			return ApiResult.error(ApiCode.OPERATION_FAIL);
		}
		Product product = productRepository.find(orderInfo.getProductId());

		if (product.getPayType().name().equals("LIFELONG")) {
			Member member = memberRepository.getByUid(orderInfo.getUid());
			member.setVipType(1);
			memberRepository.update(member);
		}

		if (Objects.nonNull(orderInfo.getVoucherId())) {
			updateVoucher(orderInfo.getVoucherId());
		}

		return ApiResult.ok();
	}

	/**
	 * Returns true when the user has at least one paid order of the given pay type, and false when
	 * the list is empty.
	 */
	@Override
	public ApiResult isBuy(String uid, PayTypeEnum payType) {
		List<OrderInfo> orderInfos = orderInfoRepository.findByUidAndPayStatusAndType(uid, PayStatusEnum.SUCCESS, payType);
		return ApiResult.ok(CollectionUtils.isNotEmpty(orderInfos));
	}

	/**
	 * Records a subscription paid on an outside platform. It creates the remote order through
	 * createIaasOrder and then saves a paid local record under source "2011".
	 */
	@Override
	public ApiResult createSubscriptionOrder(String uid, Long productId, String orderId) {
		Product product = productRepository.find(productId);

		if (Objects.isNull(product)) {
			return ApiResult.error(ApiCode.NOT_RESOURSE);
		}

		// The caller's order id is treated as the third-party id. A match means the subscription
		// was already recorded, and ok is returned without data.
		OrderInfo dbOrderInfo = orderInfoRepository.findByThirdPartOrderId(orderId);

		if (Objects.nonNull(dbOrderInfo)) {
			return ApiResult.ok();
		}

		ApiResult apiResult = createIaasOrder(uid, product, orderId);
		if (!apiResult.getSuccess()) {
			return apiResult;
		}

		Map<String, Object> orderMap = (Map<String, Object>) apiResult.getData();
		String iaasOrderId = orderMap.get("id").toString();

		// The local orderId holds the remote service's id, and the caller's id is kept as the
		// third-party id.
		return saveHuaWeiOrderInfo(orderId, uid, product, iaasOrderId);
	}


	/**
	 * Works like giveFreeVip, but uses BaseConstant.PRODUCT_ID for pid and gid, and takes the
	 * caller's title and day count.
	 */
	@Override
	public ApiResult giveVipDay(String uid, String title, Integer day) {

		Map<String, Object> param = new HashMap<>();
		param.put("bizCode", BaseConstant.BIZ_CODE);
		param.put("uid", uid);
		param.put("pid", BaseConstant.PRODUCT_ID);
		param.put("price", 0);
		param.put("title", title);
		param.put("gid", BaseConstant.PRODUCT_ID);
		param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
		param.put("addDays", day);
		param.put("status", "2");
		param.put("insertAuth", "true");
		param.put("callbackUrl", "");
		param.put("passbackParams", "");

		Map<String, Object> authParam = new HashMap<>();
		authParam.put("bizCode", BaseConstant.BIZ_CODE);
		authParam.put("uid", uid);
		authParam.put("pid", BaseConstant.PRODUCT_ID);
		authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
		authParam.put("title", title);
		authParam.put("addDays", day);
		param.put("authList", Collections.singletonList(authParam));

		return orderRepo.create(param, "1006");
	}

	/**
	 * Saves the paid local record for createSubscriptionOrder. A null from the repository is
	 * reported as DATA_ERROR.
	 */
	private ApiResult saveHuaWeiOrderInfo(String orderId, String uid, Product product, String iaasOrderId) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setUid(uid);
		orderInfo.setProductId(product.getId());
		orderInfo.setOrderId(iaasOrderId);
		orderInfo.setThirdPartOrderId(orderId);
		orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
		orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
		orderInfo.setPrice(product.getPrice());
		orderInfo.setTitle(product.getTitle());
		orderInfo.setType(product.getPayType());
		// Source "2011" matches the channel that createIaasOrder passes to the remote create.
		orderInfo.setSource("2011");

		orderInfo = orderInfoRepository.save(orderInfo);

		if (Objects.isNull(orderInfo)) {
			return ApiResult.error(ApiCode.DATA_ERROR);
		}

		return ApiResult.ok();
	}


	/**
	 * Creates an already-paid remote order for the product. Unlike fillOrderParam, the order-level
	 * pid is the product id, while gid and the auth row's pid come from the pay type.
	 */
	public ApiResult createIaasOrder(String uid, Product product, String orderId) {

		Map<String, Object> param = new HashMap<>();
		param.put("bizCode", BaseConstant.BIZ_CODE);
		param.put("uid", uid);
		param.put("pid", product.getId());
		param.put("price", product.getPrice());
		param.put("title", product.getTitle());
		param.put("gid", product.getPayType().getPid());
		param.put("type", product.getPayType().getOrderType());
		param.put("addDays", product.getDays());
		param.put("status", "2");
		param.put("insertAuth", "true");
		param.put("thirdPartOrderId", orderId);

		Map<String, Object> authParam = new HashMap<>();
		authParam.put("bizCode", BaseConstant.BIZ_CODE);
		authParam.put("uid", uid);
		authParam.put("pid", product.getPayType().getPid());
		authParam.put("type", product.getPayType().getOrderType());
		authParam.put("title", product.getTitle());
		authParam.put("addDays", product.getDays());
		// The access row carries the product's own channel code, not the "2011" channel the order
		// is created under.
		authParam.put("channelCode", product.getChannelCode());
		param.put("authList", Collections.singletonList(authParam));

		return orderRepo.create(param, "2011");
	}

	/**
	 * 构造下单请求参数
	 *
	 * @param uid      用户ID
	 * @param pid      ID
	 * @param price    价格
	 * @param title    名称
	 * @param payType  周期
	 * @param addDays  天数
	 * @param channel 渠道
	 * @return
	 */
	private Map<String, Object> fillOrderParam(String uid, String pid, Long price, String title, PayTypeEnum payType, Integer addDays, String channel) {
		// Builds the request for an unpaid order. Unlike the already-paid requests, it has no gid,
		// and its single auth row takes the pay type's pid and the caller's channel as
		// channelCode.
		Map<String, Object> param = new HashMap<>();
		param.put("bizCode", BaseConstant.BIZ_CODE);
		param.put("uid", uid);
		param.put("pid", pid);
		param.put("price", price);
		param.put("title", title);
		param.put("type", payType.getOrderType());
		param.put("addDays", addDays);
		// Status "0" creates the order as unpaid, where the outside-paid paths send "2".
		param.put("status", "0");
		param.put("insertAuth", "true");

		Map<String, Object> authParam = new HashMap<>();
		authParam.put("bizCode", BaseConstant.BIZ_CODE);
		authParam.put("uid", uid);
		authParam.put("pid", payType.getPid());
		authParam.put("type", payType.getOrderType());
		authParam.put("title", title);
		authParam.put("addDays", addDays);
		authParam.put("channelCode", channel);
		param.put("authList", Collections.singletonList(authParam));
		return param;
	}

}
