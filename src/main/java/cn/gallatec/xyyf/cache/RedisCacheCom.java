/*
 * Builds Redis key names for per-user lesson and per-request answer records, and stores members in
 * sorted sets scored by write time, with each write refreshing the key's expiry.
 */
package cn.gallatec.xyyf.cache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Component;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Redis缓存: 答题记录的有序集合
 */
@Component
public class RedisCacheCom {

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * 用户某课程答对题目的键
     */
    public String getSum(String uid, Long lessonId) {
        return "xyyf:sum:" + uid + ":" + lessonId;
    }

    /**
     * 用户某次答题请求的键
     */
    public String getUuidStar(String uid, Long requestId) {
        return "xyyf:star:" + uid + ":" + requestId;
    }

    public void setZSetOperations(String key, String value, long timeout, TimeUnit unit) {
        // The score is the current epoch milliseconds, so re-adding an existing value moves it to
        // the latest time and reads return entries in write order.
        redisTemplate.opsForZSet().add(key, value, System.currentTimeMillis());
        redisTemplate.expire(key, timeout, unit);
    }

    public Set<ZSetOperations.TypedTuple<String>> getZSetOperations(String key) {
        return redisTemplate.opsForZSet().rangeWithScores(key, 0, -1);
    }
}
