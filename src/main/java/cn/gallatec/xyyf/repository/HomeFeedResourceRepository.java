package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.HomeFeedResource;

import java.util.List;

/**
 * 首页资源仓库类
 */
public interface HomeFeedResourceRepository extends BasicRepository<HomeFeedResource> {
    /**
     * 根据feedId获取该feed的资源
     * @param homeFeedId
     * @return
     */
    List<HomeFeedResource> findByHomeFeedIdOrderBySort(Long homeFeedId);
}
