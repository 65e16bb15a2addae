package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Audio;

/**
 * 音频仓库类
 */
public interface AudioRepository extends BasicRepository<Audio> {
}
