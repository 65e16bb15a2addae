/*
 * Fetches the single card banner with status 0 that was created most recently.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CardBanner;

import org.springframework.data.jpa.repository.Query;

/**
 * 卡片banner仓库类
 */
public interface CardBannerRepository extends BasicRepository<CardBanner> {

    /**
     * Ordering by gmt_created descending with LIMIT 1 keeps only the newest matching row, and the
     * result is null when none match.
     */
    @Query(value = "select * from card_banner where status = 0 order by gmt_created desc LIMIT 1", nativeQuery = true)
    CardBanner getBannerOne();
}
