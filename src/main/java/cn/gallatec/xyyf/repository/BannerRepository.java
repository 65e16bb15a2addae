/*
 * Looks up banners, using a derived query that filters by status and returns the highest sort
 * value first.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

/**
 * @director banner仓库类
 */
public interface BannerRepository extends BasicRepository<Banner> {

  /**
   * Descending sort means a banner with sort 9 comes before one with sort 2; an empty list is
   * returned when no banner has the status.
   */
  List<Banner> findBannerByStatusOrderBySortDesc(BaseStatusEnum status);

}
