/*
 * Builds a home-feed payload from a stored HomeFeed and its ordered resources, signs it and posts
 * it to a configured remote endpoint, and also offers paged listing plus save and update for feeds
 * and their resources. push reads the feed, then its resources sorted by sort, and maps them into
 * HomeFeedPushVO with one ResourceInfo each. It then computes a signature from the configured key
 * and the current time in seconds and sends both as URL variables. The list methods count first
 * and query only when rows exist, while save and update pass straight to the repositories and wrap
 * what they return.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.HomeFeed;
import cn.gallatec.xyyf.entity.HomeFeedResource;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.HomeFeedRepository;
import cn.gallatec.xyyf.repository.HomeFeedResourceRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.HomeFeedService;
import cn.gallatec.xyyf.util.MD5;
import cn.gallatec.xyyf.vo.HomeFeedPushVO;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class HomeFeedServiceImpl implements HomeFeedService {

    /**
     * Partner identifier copied into every pushed payload; this and the two values below are
     * injected from application properties, and Spring fails to create the bean if a placeholder
     * cannot be resolved.
     */
    @Value("${baidu.home.feed.push.partner}")
    private String bdPartner;
    @Value("${baidu.home.feed.push.url}")
    private String pushUrl;
    /**
     * Secret placed before the timestamp when pushCode builds the string to hash.
     */
    @Value("${baidu.home.feed.push.sign.key}")
    private String signKey;

    /**
     * Sent as the action of every resource link; only the applink differs from one resource to the
     * next.
     */
    private static final String SYSTEM_MAIN_ACTION = "com.edufound.mobile.xyyf.SPLASH";

    @Autowired
    private HomeFeedRepository homeFeedRepository;

    @Autowired
    private HomeFeedResourceRepository homeFeedResourceRepository;

    @Autowired
    private RestTemplate restTemplate;

    @Override
    public ApiResult push(Long hfId) {
        // An unknown id returns NOT_RESOURSE before any resource query or remote call is made.
        HomeFeed homeFeed = homeFeedRepository.find(hfId);
        if (Objects.isNull(homeFeed)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // Resources arrive ordered by sort, and both that order and the sort value (sent as index)
        // carry into list_info.
        List<HomeFeedResource> homeFeedResources = homeFeedResourceRepository.findByHomeFeedIdOrderBySort(hfId);
        HomeFeedPushVO homeFeedPushVO = new HomeFeedPushVO();
        homeFeedPushVO.setPartner(bdPartner);
        homeFeedPushVO.setBackground(homeFeed.getBackground());
        homeFeedPushVO.setResource_id(homeFeed.getId());
        homeFeedPushVO.setTemplate(homeFeed.getTemplate());
        homeFeedPushVO.setTitle(homeFeed.getTitle());
        homeFeedPushVO.setHint(homeFeed.getHint());
        List<HomeFeedPushVO.ResourceInfo> resourceInfos = new ArrayList<>();
        homeFeedResources.forEach(resInfo -> {
            HomeFeedPushVO.ResourceInfo info = new HomeFeedPushVO.ResourceInfo();
            info.setTitle(resInfo.getTitle());
            info.setImage_url(resInfo.getImageUrl());
            info.setWidth(resInfo.getWidth());
            info.setHeight(resInfo.getHeight());
            info.setIndex(resInfo.getSort());
            HomeFeedPushVO.ResourceInfo.LinkClickInfo linkClickInfo = new HomeFeedPushVO.ResourceInfo.LinkClickInfo();
            linkClickInfo.setAction(SYSTEM_MAIN_ACTION);
            linkClickInfo.setApplink(resInfo.getLinkClick());
            info.setUrl(linkClickInfo);
            resourceInfos.add(info);
        });
        homeFeedPushVO.setList_info(resourceInfos);
        // Seconds, not milliseconds: 1234567 ms becomes 1234. This one value is both hashed and
        // sent, so the signature and the transmitted time always match.
        long timestamp = System.currentTimeMillis() / 1000;
        System.out.println("t -> "+ timestamp);
        String code = pushCode(timestamp);
        System.out.println("code -> "+ code);
        System.out.println(JSON.toJSONString(homeFeedPushVO));
        // RestTemplate fills the placeholders in pushUrl from the trailing arguments in order, so
        // the URL template must name the signature first and the timestamp second; the VO goes out
        // as the request body through the configured message converters.
        ResponseEntity<String> pushResp = restTemplate.postForEntity(
                pushUrl,
                homeFeedPushVO,
                String.class,
                code,timestamp);
        System.out.println(pushResp.getBody());
        // The caller gets back the payload that was sent, not the remote response, whose body is
        // only printed.
        return ApiResult.ok(homeFeedPushVO);
    }

    @Override
    public ApiResult list(HomeFeed homeFeed, Integer pageNo, Integer pageSize) {
        // Counting first lets an empty filter result return an empty page without running the
        // paged query.
        long count = homeFeedRepository.count(homeFeed);
        OnePage<HomeFeed> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // LinkedHashMap keeps insertion order, so sort keys apply in the order they are put; here
        // the newest gmtCreated comes first.
        List<HomeFeed> homeFeedList = homeFeedRepository.find(homeFeed, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtCreated", BaseOrderEnum.DESC);
        }}));
        onePage.setList(homeFeedList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(HomeFeed homeFeed) {
        // Returns the entity handed back by the repository rather than the argument itself.
        homeFeed = homeFeedRepository.update(homeFeed);
        return ApiResult.ok(homeFeed);
    }

    @Override
    public ApiResult save(HomeFeed homeFeed) {
        homeFeed = homeFeedRepository.save(homeFeed);
        return ApiResult.ok(homeFeed);
    }

    @Override
    public ApiResult resourceList(HomeFeedResource homeFeedResource, Integer pageNo, Integer pageSize) {
        long count = homeFeedResourceRepository.count(homeFeedResource);
        OnePage<HomeFeedResource> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Same count-then-page flow as list, applied to resources and again sorted newest first.
        List<HomeFeedResource> homeFeedResourceList = homeFeedResourceRepository.find(homeFeedResource, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtCreated", BaseOrderEnum.DESC);
        }}));
        onePage.setList(homeFeedResourceList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult saveResource(HomeFeedResource resource) {
        resource = homeFeedResourceRepository.save(resource);
        return ApiResult.ok(resource);
    }

    @Override
    public ApiResult updateResource(HomeFeedResource resource) {
        resource = homeFeedResourceRepository.update(resource);
        return ApiResult.ok(resource);
    }

    /**
     * The signature is the MD5 of the key, a literal '#', and the seconds timestamp; with
     * timestamp 1234 the hashed string is the key followed by '#1234'.
     */
    private String pushCode(long timestamp) {
        String signStr = signKey + "#" + timestamp;
        return MD5.getMD5Str(signStr);
    }
}
