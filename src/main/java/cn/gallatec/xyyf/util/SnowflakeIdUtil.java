/*
 * Hands out 64-bit ids from one process-wide instance with worker id 1. nextId is synchronized, so
 * concurrent callers share sequence and lastTimestamp and never draw the same value.
 */
package cn.gallatec.xyyf.util;

/**
 * 雪花算法ID: 41 位毫秒时间戳, 10 位机器号, 12 位序列
 */
public class SnowflakeIdUtil {

    private static final long EPOCH = 1577836800000L;

    private static final SnowflakeIdUtil INSTANCE = new SnowflakeIdUtil(1L);

    private final long workerId;

    private long sequence = 0L;

    private long lastTimestamp = -1L;

    private SnowflakeIdUtil(long workerId) {
        this.workerId = workerId;
    }

    public static SnowflakeIdUtil getSnowflakeIdUtil() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        // If the clock steps back, the last timestamp is reused so ids keep increasing instead of
        // repeating.
        if (timestamp < lastTimestamp) {
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            // Masks to 12 bits. After 4095 ids in one millisecond the sequence wraps to 0, and the
            // loop below spins until the clock passes lastTimestamp.
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // The timestamp offset takes bits 22 and up, the worker id bits 12 to 21, and the sequence
        // bits 0 to 11. For example, offset 1 and sequence 3 give (1<<22)|(1<<12)|3 = 4198403.
        return ((timestamp - EPOCH) << 22) | (workerId << 12) | sequence;
    }
}
