/*
 * Read-only statistics queries over daily event counts, members and orders. dayData and data
 * return repository rows unchanged. hotCourse adds up sixteen per-course counters over a date
 * range into one HotCourseStatisticsVO. memberInfo joins a member's successful orders with
 * products by id, and memberEventData pairs each day of a member's online time with that day's
 * event statistics. Every method wraps its result in ApiResult.ok, except memberInfo for an
 * unknown mobile number.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.EventStatistics;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberEventStatistics;
import cn.gallatec.xyyf.entity.MemberOnlineTime;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.repository.EventStatisticsRepository;
import cn.gallatec.xyyf.repository.MemberEventStatisticsRepository;
import cn.gallatec.xyyf.repository.MemberOnlineTimeRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.ProductRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DataAnalysisService;
import cn.gallatec.xyyf.vo.HotCourseStatisticsVO;
import cn.gallatec.xyyf.vo.MemberInfoVO;
import cn.gallatec.xyyf.vo.MemberOnlineTimeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DataAnalysisServiceImpl implements DataAnalysisService {
    @Autowired
    private EventStatisticsRepository eventStatisticsRepository;

    @Autowired
    private MemberEventStatisticsRepository memberEventStatisticsRepository;

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private OrderInfoRepository orderInfoRepository;

    @Autowired
    private ProductRepository productRepository;

    @Autowired
    private MemberOnlineTimeRepository memberOnlineTimeRepository;

    /**
     * 获取单天数据
     * @param day
     * @return
     */
    @Override
    public ApiResult dayData(String day) {
        // The result is ok even when no row exists for the day, so the payload may be null.
        EventStatistics eventStatistics = eventStatisticsRepository.findByDay(day);
        return ApiResult.ok(eventStatistics);
    }

    /**
     * 指定时间段内的数据
     * @param startDay
     * @param endDay
     * @return
     */
    @Override
    public ApiResult data(String startDay,String endDay){
        List<EventStatistics> data = eventStatisticsRepository.findData(startDay,endDay);
        return ApiResult.ok(data);
    }
    //统计指定时间段内的点播次数
    @Override
    public ApiResult hotCourse(String startDay,String endDay) {
        // Sixteen running totals, in two groups (VOne and VTwo), each holding four Chinese and
        // four math counters, all starting at 0 so an empty range returns zeros.
        List<EventStatistics> data = eventStatisticsRepository.findData(startDay,endDay);
        Integer chineseFirstVOne = 0;
        Integer chineseSecondVOne= 0;
        Integer chineseThirdVOne = 0;
        Integer chineseFourthVOne = 0;
        Integer mathFirstVOne = 0;
        Integer mathSecondVOne= 0;
        Integer mathThirdVOne = 0;
        Integer mathFourthVOne = 0;

        Integer chineseFirstVTwo = 0;
        Integer chineseSecondVTwo= 0;
        Integer chineseThirdVTwo = 0;
        Integer chineseFourthVTwo = 0;
        Integer mathFirstVTwo = 0;
        Integer mathSecondVTwo= 0;
        Integer mathThirdVTwo = 0;
        Integer mathFourthVTwo = 0;
        // Each counter is summed over every day's row; two days with chineseFirstVOne 3 and 5 give
        // 8. The += unboxes each getter's value, so a null counter in any row throws
        // NullPointerException.
        for (EventStatistics eventStatistics: data) {
            chineseFirstVOne+=eventStatistics.getChineseFirstVOne();
            chineseSecondVOne+=eventStatistics.getChineseSecondVOne();
            chineseThirdVOne+=eventStatistics.getChineseThirdVOne();
            chineseFourthVOne+=eventStatistics.getChineseFourthVOne();
            mathFirstVOne+=eventStatistics.getMathFirstVOne();
            mathSecondVOne+=eventStatistics.getMathSecondVOne();
            mathThirdVOne+=eventStatistics.getMathThirdVOne();
            mathFourthVOne+=eventStatistics.getMathFourthVOne();

            chineseFirstVTwo+=eventStatistics.getChineseFirstVTwo();
            chineseSecondVTwo+=eventStatistics.getChineseSecondVTwo();
            chineseThirdVTwo+=eventStatistics.getChineseThirdVTwo();
            chineseFourthVTwo+=eventStatistics.getChineseFourthVTwo();
            mathFirstVTwo+=eventStatistics.getMathFirstVTwo();
            mathSecondVTwo+=eventStatistics.getMathSecondVTwo();
            mathThirdVTwo+=eventStatistics.getMathThirdVTwo();
            mathFourthVTwo+=eventStatistics.getMathFourthVTwo();
        }

        // The setters run in a different order from the sums, but each one receives its matching
        // total.
        HotCourseStatisticsVO hotCourseStatisticsVO = new HotCourseStatisticsVO();

        hotCourseStatisticsVO.setChineseFirstVOne(chineseFirstVOne);
        hotCourseStatisticsVO.setChineseFirstVTwo(chineseFirstVTwo);
        hotCourseStatisticsVO.setChineseFourthVOne(chineseFourthVOne);
        hotCourseStatisticsVO.setChineseFourthVTwo(chineseFourthVTwo);
        hotCourseStatisticsVO.setChineseSecondVOne(chineseSecondVOne);
        hotCourseStatisticsVO.setChineseSecondVTwo(chineseSecondVTwo);
        hotCourseStatisticsVO.setChineseThirdVOne(chineseThirdVOne);
        hotCourseStatisticsVO.setChineseThirdVTwo(chineseThirdVTwo);

        hotCourseStatisticsVO.setMathFirstVOne(mathFirstVOne);
        hotCourseStatisticsVO.setMathFirstVTwo(mathFirstVTwo);
        hotCourseStatisticsVO.setMathSecondVOne(mathSecondVOne);
        hotCourseStatisticsVO.setMathSecondVTwo(mathSecondVTwo);
        hotCourseStatisticsVO.setMathThirdVOne(mathThirdVOne);
        hotCourseStatisticsVO.setMathThirdVTwo(mathThirdVTwo);
        hotCourseStatisticsVO.setMathFourthVOne(mathFourthVOne);
        hotCourseStatisticsVO.setMathFourthVTwo(mathFourthVTwo);

        return ApiResult.ok(hotCourseStatisticsVO);
    }

    /**
     * 查询用户信息和订单信息
     * @param mobileNo
     * @return
     */
    @Override
    public ApiResult memberInfo(String mobileNo) {
        Member member = memberRepository.findByMobile(mobileNo);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_MOBILE);
        }
        // Only orders with SUCCESS pay status are fetched, newest first by creation time, and that
        // order is kept in the output list.
        List<OrderInfo> orderInfos = orderInfoRepository.findByUidAndPayStatusOrderByGmtCreatedDesc(member.getUid(), PayStatusEnum.SUCCESS);

        MemberInfoVO memberInfoVO = new MemberInfoVO();
        List<MemberInfoVO.OrderInfoVO> orderInfoVOS =new ArrayList<>();
        // With no orders, products are never loaded and the order list in the result is empty
        // rather than null.
        if (!CollectionUtils.isEmpty(orderInfos)){
            // All products are loaded once and indexed by id, so each order's product is a map
            // lookup instead of a query. An order whose product id is not in the map gets a null
            // product, and toMap throws IllegalStateException if two products share an id.
            List<Product> products = productRepository.findAll();

            Map<Long,Product> productMap = products.stream().collect(Collectors.toMap(Product::getId,product -> product));
            orderInfos.forEach(orderInfo -> {
                MemberInfoVO.OrderInfoVO orderInfoVO = new MemberInfoVO.OrderInfoVO();
                orderInfoVO.setOrderInfo(orderInfo);
                orderInfoVO.setProduct(productMap.get(orderInfo.getProductId()));
                orderInfoVOS.add(orderInfoVO);
            });
        }
        memberInfoVO.setMember(member);
        memberInfoVO.setOrderInfoList(orderInfoVOS);
        return ApiResult.ok(memberInfoVO);
    }

    @Override
    public ApiResult memberEventData(String uid, String startDay, String endDay) {
        // Online-time rows are filtered by uid, while event statistics are fetched for the date
        // range only and then keyed by day.
        List<MemberOnlineTime> memberOnlineTimes = memberOnlineTimeRepository.findMemberData(uid,startDay,endDay);
        List<MemberEventStatistics> eventStatistics = memberEventStatisticsRepository.findData(startDay,endDay);
        // Collectors.toMap throws IllegalStateException on two rows with the same day, so the
        // range query must return at most one row per day.
        Map<String,MemberEventStatistics> statisticsMap = eventStatistics.stream()
            .collect(Collectors.toMap(MemberEventStatistics::getDay,memberEventStatistics -> memberEventStatistics));
        List<MemberOnlineTimeVO> memberOnlineTimeVOS = new ArrayList<>();
        memberOnlineTimes.forEach(memberOnlineTime -> {
            MemberOnlineTimeVO memberOnlineTimeVO = new MemberOnlineTimeVO();
            memberOnlineTimeVO.setDay(memberOnlineTime.getDay());
            memberOnlineTimeVO.setMemberOnlineTime(memberOnlineTime);
            // Days without a statistics row get an empty MemberEventStatistics instead of null.
            // Output order follows the online-time rows.
            memberOnlineTimeVO.setMemberEventStatistics(statisticsMap.getOrDefault(memberOnlineTime.getDay(),new MemberEventStatistics()));
            memberOnlineTimeVOS.add(memberOnlineTimeVO);
        });
        return ApiResult.ok(memberOnlineTimeVOS);
    }
}
