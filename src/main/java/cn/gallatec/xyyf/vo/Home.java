/*
 * Bundles a list of Banner entities with a list of Race entities; HomeVO embeds it as its home
 * field.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.entity.kt.Race;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Home implements Serializable {

    private static final long serialVersionUID = 1860322169595708143L;

    private List<Banner> bannerList;
    private List<Race> races;
}
