/*
 * Pages, creates and updates Banner records through BannerRepository and wraps each result in an
 * ApiResult.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.BannerRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.BannerService;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BannerServiceImpl implements BannerService {

    @Autowired
    private BannerRepository bannerRepository;


    @Override
    public ApiResult list(Banner banner, Integer pageNo, Integer pageSize) {
        // Counting first lets an empty match return the page without a second query; otherwise the
        // page's start offset and size drive the fetch.
        long count = bannerRepository.count(banner);
        OnePage<Banner> onePage = new OnePage<Banner>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Banner> bannerList = bannerRepository.find(banner, onePage.getStart(), onePage.getPageSize());
        onePage.setList(bannerList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(Banner banner) {
        banner.setGmtCreated(new Date());
        // New banners start as BaseStatusEnum.ABNORMAL with the creation time set here, overriding
        // whatever the caller sent.
        banner.setStatus(BaseStatusEnum.ABNORMAL);
        banner = bannerRepository.save(banner);
        return ApiResult.ok(banner);
    }


    @Override
    public ApiResult update(Banner banner) {
        // Only a null banner is rejected; the input banner is returned, not a reloaded copy.
        if (Objects.isNull(banner)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        bannerRepository.update(banner);
        return ApiResult.ok(banner);
    }
}
