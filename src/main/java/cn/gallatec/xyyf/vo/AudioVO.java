/*
 * Describes an audio clip by its path and its duration.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Objects;

@Data
public class AudioVO implements Serializable {

    private static final long serialVersionUID = 4359677343945980828L;

    /** 音频路径地址 */
    private String url;

    /** 时长 */
    private Integer totalTime;

    /**
     * Two clips are equal only when both url and totalTime match, with two nulls counting as a
     * match, and hashCode uses the same two fields so equal clips hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AudioVO audioVO = (AudioVO) o;
        return Objects.equals(url, audioVO.url) &&
                Objects.equals(totalTime, audioVO.totalTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, totalTime);
    }

}
