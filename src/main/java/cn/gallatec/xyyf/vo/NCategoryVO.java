/*
 * Groups one NCategory with an NCategoryRecord and a list of NCategoryItem entries named
 * courseList; HomeVO lists these as categoryList.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class NCategoryVO implements Serializable {

    private static final long serialVersionUID = 7568716983252688349L;

    private NCategory category;
    private NCategoryRecord categoryRecord;
    private List<NCategoryItem> courseList;
}
