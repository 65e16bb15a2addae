/*
 * Pairs a category with the list of its courses, so a caller receives both in one object.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.entity.CategoryCourse;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CategoryVO implements Serializable {

    private Category category;

    private List<CategoryCourse> courseList;

}
