/*
 * CRUD service for daily study records. list counts matching rows first and only queries for a
 * page when that count is non-zero. save stamps the creation time and NORMAL status before
 * persisting, and update passes the object straight to the repository after a null check.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.DailyStudyRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DailyStudyService;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DailyStudyServiceImpl implements DailyStudyService {
    @Autowired
    private DailyStudyRepository dailyStudyRepository;

    @Override
    public ApiResult list(DailyStudy dailyStudy, Integer pageNo, Integer pageSize) {
        // The count comes first so OnePage can derive the start offset from pageNo and pageSize.
        // With zero rows the empty page is returned without a second query.
        long count = dailyStudyRepository.count(dailyStudy);
        OnePage<DailyStudy> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<DailyStudy> dailyStudyList = dailyStudyRepository.find(dailyStudy, onePage.getStart(), onePage.getPageSize());
        onePage.setList(dailyStudyList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(DailyStudy dailyStudy) {
        // Creation time and status are always set here, overriding any values the caller supplied.
        dailyStudy.setGmtCreated(new Date());
        dailyStudy.setStatus(BaseStatusEnum.NORMAL);
        // The argument is replaced by what the repository returns, so the response carries the
        // saved instance.
        dailyStudy = dailyStudyRepository.save(dailyStudy);
        return ApiResult.ok(dailyStudy);
    }

    @Override
    public ApiResult update(DailyStudy dailyStudy) {
        if (Objects.isNull(dailyStudy)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        dailyStudyRepository.update(dailyStudy);
        return ApiResult.ok(dailyStudy);
    }


}
