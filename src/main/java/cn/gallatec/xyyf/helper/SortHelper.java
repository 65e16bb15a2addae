/*
 * Converts an ordered map of property names to directions into a Spring Data Sort whose priority
 * follows the map's insertion order.
 */
package cn.gallatec.xyyf.helper;

import cn.gallatec.xyyf.enums.BaseOrderEnum;
import org.springframework.data.domain.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 排序辅助类
 */
public class SortHelper {

    /**
     * 按插入顺序把字段与方向转为排序
     */
    public static Sort sortMap2Sort(LinkedHashMap<String, BaseOrderEnum> sortMap) {
        List<Sort.Order> orders = new ArrayList<>();
        // Null or ASC gives ascending; only DESC sorts descending.
        sortMap.forEach((property, order) -> orders.add(BaseOrderEnum.DESC == order
                ? Sort.Order.desc(property) : Sort.Order.asc(property)));
        return Sort.by(orders);
    }
}
